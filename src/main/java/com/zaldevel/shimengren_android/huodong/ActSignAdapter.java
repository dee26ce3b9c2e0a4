/*
 * Shows the people who signed up for an activity, one row per ActSign, with a running number, the
 * user name and the approval status text. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.zaldevel.shimengren_android.huodong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.entity.ActSign;

import java.util.ArrayList;
import java.util.List;

public class ActSignAdapter extends BaseAdapter {

	private List<ActSign> actSignInfos;
	private Context mContext;

	public ActSignAdapter(Context context,List<ActSign> actSigns)
	{
		this.mContext = context;
		// A null list is replaced by an empty ArrayList, so getCount returns 0 and the list shows
		// no rows.
		if(actSigns != null){
			this.actSignInfos = actSigns;
		}else{
			this.actSignInfos = new ArrayList<ActSign>();
		}
	}
	@Override
	public int getCount() {
		return actSignInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return actSignInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return actSignInfos.get(position).getSIGN_ID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_huodong_chengyuan_canyuzhe_item, null);
			holder.tvXh = (TextView) convertView.findViewById(R.id.tv_hdcy_cyz_xh);
			holder.tvNc = (TextView) convertView.findViewById(R.id.tv_hdcy_cyz_nc);
			holder.tvZt = (TextView) convertView.findViewById(R.id.tv_hdcy_cyz_zt);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ActSign actSign = actSignInfos.get(position);
		// The number is 1-based and turned into a String first, so position 0 shows "1". Passing
		// the bare int would make setText look it up as a string resource id.
		holder.tvXh.setText(position+1+"");
		holder.tvNc.setText(actSign.getUSER_NAME());
		holder.tvZt.setText(actSign.getIS_PASS_DETAIL());
		return convertView;
	}

	class ViewHolder {
		private TextView tvXh;
		private TextView tvNc;
		private TextView tvZt;
	}

}
