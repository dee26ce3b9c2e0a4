/*
 * Binds activity summaries to list rows: a cover image, title, start date, view count and sign-up
 * limit. The caller can swap in a new list through notify, which replaces the backing list and
 * asks the list view to redraw. Cover images are loaded by the ImageLoader singleton, with display
 * options taken from the application object.
 */
package com.zaldevel.shimengren_android.huodong;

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
import com.zaldevel.shimengren_android.huodong.entity.Huodong;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class HuodongAdapter extends BaseAdapter {

	private ArrayList<Huodong> vHd;
	private Context mContext;
	private DisplayImageOptions options;
	
	private ImageLoader imageLoader; //图片加载
	
	public HuodongAdapter(Context context,ArrayList<Huodong> vHd,PullToRefreshListView lvHd)
	{
		this.mContext = context;
		// A null list becomes an empty one, so the count is 0. notify applies the same rule.
		if(vHd != null){
			this.vHd = vHd;
		}else{
			this.vHd = new ArrayList<Huodong>();
		}
		imageLoader = ImageLoader.getInstance();
		
	}
	
	/**
	 * Replaces the backing list with the one passed in. notifyDataSetChanged then makes the list
	 * view call getCount and getView again with the new data.
	 */
	public void notify(ArrayList<Huodong> vHd)
	{
		if(vHd != null){
			this.vHd = vHd;
		}else{
			this.vHd = new ArrayList<Huodong>();
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return vHd.size();
	}

	@Override
	public Object getItem(int position) {
		return vHd.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The activity id serves as the row id.
		return vHd.get(position).getACT_ID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_huodong_item, null);
			holder.imgHd = (ImageView) convertView.findViewById(R.id.img_huodong);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_huodong_title);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tv_huodong_day);
			holder.tvViews = (TextView) convertView.findViewById(R.id.tv_huodong_views);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_huodong_count);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Huodong hd = vHd.get(position);
		
		if (hd != null) {
			//取网络图片
			String picUrl = "http://www.tripclub.example/FileServer" + hd.getBIG_DEFAULT_PIC();
			options = ((SmrApplication)mContext.getApplicationContext()).getImageOptions();
			imageLoader.displayImage(picUrl, holder.imgHd, options);
			
			// Both branches set text. A missing name shows "未知" and a missing start time shows
			// "出发日期：待定", so a recycled row never keeps the title or date of its previous item.
			if (hd.getACT_NAME() != null) {
				holder.tvTitle.setText(hd.getACT_NAME());
			}else {
				holder.tvTitle.setText("未知");
			}
			
			if (hd.getACT_START_TIME() != null) {
				holder.tvDay.setText("出发日期："+hd.getACT_START_TIME());
			}else {
				holder.tvDay.setText("出发日期：待定");
			}
			
			// The limit and view count are joined to their labels by string concatenation; for
			// example, a limit of 20 shows "召集人数：20".
			holder.tvCount.setText("召集人数："+hd.getCOUNT_LIMIT());
			holder.tvViews.setText("关注度："+hd.getVIEWS());
			
		}
		
		return convertView;
	}
	
	class ViewHolder {
		private ImageView imgHd;// 活动图片
		private TextView tvTitle;// 活动标题
		private TextView tvDay;// 活动出发时间
		private TextView tvViews;// 活动关注度
		private TextView tvCount;// 召集人数
	}

}
