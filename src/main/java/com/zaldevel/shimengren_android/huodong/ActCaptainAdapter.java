/*
 * Feeds a list view with activity captain rows, one per ActCaptainInfo, showing the name, the
 * IS_PASS_DETAIL text and the mobile number. The list passed to the constructor is kept as it is,
 * not copied, so the caller can add to it and then call notifyDataSetChanged. Row views are reused
 * through a ViewHolder stored in each view's tag.
 */
package com.zaldevel.shimengren_android.huodong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.entity.ActCaptainInfo;

import java.util.ArrayList;
import java.util.List;

public class ActCaptainAdapter extends BaseAdapter {
	private Context mContext;
	private List<ActCaptainInfo> actCaptainInfos;

	public ActCaptainAdapter(Context context, List<ActCaptainInfo> al) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (al != null)
			actCaptainInfos = al;
		else
			actCaptainInfos = new ArrayList<ActCaptainInfo>();
	}

	@Override
	public int getCount() {
		return actCaptainInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return actCaptainInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the captain's user id rather than the position, so two rows for the same
		// user share an id.
		return actCaptainInfos.get(position).getUSER_ID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and have their TextViews looked up; recycled rows get the
		// holder back from the tag, which skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_huodong_chengyuan_lingdui_item, null);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_hdcy_ld_nc);
			holder.tvDetail = (TextView) convertView
					.findViewById(R.id.tv_hdcy_ld_js);
			holder.tvMobile = (TextView) convertView
					.findViewById(R.id.tv_hdcy_ld_sj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ActCaptainInfo actCaptainInfo = actCaptainInfos.get(position);
		holder.tvName.setText(actCaptainInfo.getNAME());
		holder.tvDetail.setText(actCaptainInfo.getIS_PASS_DETAIL());
		holder.tvMobile.setText(actCaptainInfo.getMOBILE());
		return convertView;
	}

	class ViewHolder {
		private TextView tvName;
		private TextView tvDetail;
		private TextView tvMobile;
	}

}
