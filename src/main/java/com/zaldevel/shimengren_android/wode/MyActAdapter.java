/*
 * Binds a list of the user's signed-up activities to rows showing a picture, name, date range,
 * status and user name. The list is held by reference, so its owner adds items and then calls
 * notifyDataSetChanged. Rows are recycled through a ViewHolder kept in each row's tag, and each
 * picture is loaded through the shared ImageLoader with display options taken from the application
 * object.
 */
package com.zaldevel.shimengren_android.wode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.entity.MySignActInfo;
import com.zaldevel.view.asyncimageloader.AsyncBitmapLoader;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MyActAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MySignActInfo> vMyacts;
	private PullToRefreshListView lvHd;
	private AsyncBitmapLoader asyncImageLoader;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	public MyActAdapter(Context context, ArrayList<MySignActInfo> vMyacts,
			PullToRefreshListView lvHd) {
		mContext = context;
		// A null list becomes a new empty list held only by the adapter, so getCount returns 0
		// instead of failing.
		if (vMyacts != null) {
			this.vMyacts = vMyacts;
		} else {
			this.vMyacts = new ArrayList<MySignActInfo>();
		}
		this.lvHd = lvHd;
		asyncImageLoader = new AsyncBitmapLoader();
		imageLoader=ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return vMyacts.size();
	}

	@Override
	public Object getItem(int position) {
		return vMyacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the activity id rather than the position.
		return vMyacts.get(position).getACT_ID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// from its tag and skips the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.myact_item, null);
			holder.imgHd = (ImageView) convertView.findViewById(R.id.img_myact);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_myact_title);
			holder.tvHdzt = (TextView) convertView
					.findViewById(R.id.tv_myact_hdzt);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_myact_hdsj);
			holder.tvZzr = (TextView) convertView
					.findViewById(R.id.tv_myact_zzr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MySignActInfo mySignActInfo = vMyacts.get(position);
		if (mySignActInfo != null) {
			// The item's picture path is appended to a fixed file server prefix to form the full
			// image URL.
			String picUrl = "http://www.travelclub.example/FileServer"
					+ mySignActInfo.getDEFAULT_PIC();

			// 图片异步加载
			holder.imgHd.setTag(picUrl);
			// The cast requires the application object to be a SmrApplication, and the options are
			// fetched from it on every bind.
			options=((SmrApplication)mContext.getApplicationContext()).getImageOptions();
			imageLoader.displayImage(picUrl, holder.imgHd,options);
			holder.tvTitle.setText(mySignActInfo.getACT_NAME());
			holder.tvTime.setText(" "
					+ mySignActInfo.getACT_START_DATE_NEW()
					+ " - "
					+ mySignActInfo.getACT_END_DATE_NEW());
			// Adding an empty string turns the status value into its text form.
			holder.tvHdzt.setText(mySignActInfo.getIS_PASS_DETAIL() + "");
			holder.tvZzr.setText(" " + mySignActInfo.getUSER_NAME());
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvTitle, tvTime, tvZzr, tvHdzt;
		private ImageView imgHd;
	}

}
