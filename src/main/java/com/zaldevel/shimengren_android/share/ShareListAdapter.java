/*
 * Adapts a Vector of shares to list rows and loads avatars lazily, acting also as the list's
 * scroll listener. getView tags each avatar ImageView with its image URL and shows a cached bitmap
 * or a placeholder; downloads start only from showImage, once on the first scroll callback that
 * reports visible rows and then each time scrolling stops, and any scroll movement cancels pending
 * downloads. The scroll callbacks save the first visible position and visible count in fields that
 * showImage reads.
 */
package com.zaldevel.shimengren_android.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.share.entity.ShareInfo;
import com.zaldevel.view.asyncimageloader.ImageDownLoader;

import java.util.Vector;

public class ShareListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private Vector<ShareInfo> vShare;
	private Context mContext;
	private ListView lvShare;

	/**
	 * The adapter registers itself as lvShare's scroll listener, so lvShare must be non-null and
	 * any listener set on it earlier is replaced.
	 */
	public ShareListAdapter(Context context, Vector<ShareInfo> vShare,
			ListView lvShare) {
		mContext = context;

		if (vShare != null) {
			this.vShare = vShare;
		} else {
			this.vShare = new Vector<ShareInfo>();
		}
		this.lvShare = lvShare;
		// Created before the listener is registered, because scroll callbacks call showImage,
		// which uses the downloader.
		mImageDownLoader = new ImageDownLoader(context);
		this.lvShare.setOnScrollListener(this);
	}

	public int getCount() {
		return vShare.size();
	}

	public Object getItem(int position) {
		return vShare.get(position);
	}

	public long getItemId(int position) {
		return vShare.get(position).getSNS_SHARE_ID();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_share_item, null);

			holder.shareUserPic = (ImageView) convertView
					.findViewById(R.id.share_user_pic);
			holder.userName = (TextView) convertView
					.findViewById(R.id.share_user_name);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.share_create_time);
			holder.shareDetail = (TextView) convertView
					.findViewById(R.id.share_detail);
			holder.shareGps = (TextView) convertView
					.findViewById(R.id.share_gps);
			holder.shareViews = (TextView) convertView
					.findViewById(R.id.share_views);
			holder.shareComments = (TextView) convertView
					.findViewById(R.id.share_comments);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShareInfo shareInfo = vShare.get(position);
		if (shareInfo!= null) {
			String mImageUrl="http://www.smr-app.example/FileServer"+shareInfo.getUSER_PIC();
			// The URL tag is what showImage searches for with findViewWithTag to find the
			// ImageView of an on-screen row.
			holder.shareUserPic.setTag(mImageUrl);
			/**
			 * 获取图片中内存中的缓存图片
			 */
			Bitmap bitmap = mImageDownLoader.showCacheBitmap(mImageUrl
					.replaceAll("[^\\w]", ""));
			if (bitmap != null) {
				holder.shareUserPic.setImageBitmap(bitmap);
			} else {
				// With no cached bitmap the launcher icon stands in until showImage fetches the
				// real picture.
				holder.shareUserPic.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_launcher));
			}
			holder.userName.setText(shareInfo.getUSER_NAME());
			// Appending "" hands setText a string; a null value shows as "null".
			holder.createTime.setText(shareInfo.getCREATE_TIME()+"");
			holder.shareDetail.setText(shareInfo.getSNS_SHARE_DETAIL()+"");
			holder.shareGps.setText("我在："+shareInfo
					.getSNS_SHARE_GPS());
			holder.shareViews.setText("关注度：\n		"+shareInfo
					.getVIEWS());
			holder.shareComments.setText("点评数：\n		"+shareInfo
					.getCOMMENTS());
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView shareUserPic;
		private TextView userName;
		private TextView createTime;
		private TextView shareDetail;
		private TextView shareGps;
		private TextView shareViews;
		private TextView shareComments;
	}

	private ImageDownLoader mImageDownLoader;
	/**
	 * True until onScroll first sees visible rows; that call starts the first image load and
	 * clears it.
	 */
	private boolean isFirstEnter = true;
	private int mFirstVisibleItem;// 当前第一个可见的item的位置
	private int mVisibleItemCount; // 当前一页可见的item项

	/**
	 * 显示当前可见范围内的图片，滑动时不显示图片，停止滑动才获取图片
	 */
	private void showImage(int mFirstVisibleItem, int mVisibleItemCount) {
		// 可见的每一行（首行和末行在内），只取列表里有的行
		for (int i = mFirstVisibleItem; i < (mFirstVisibleItem
				+ mVisibleItemCount) && i < vShare.size(); i++) {
			String mImageUrl = "http://www.smr-app.example/FileServer" + vShare.get(i)
					.getUSER_PIC();

			// Looked up before the download starts; it is null when no on-screen row carries that
			// URL tag.
			final ImageView mImageView = (ImageView) lvShare
					.findViewWithTag(mImageUrl);

			mImageDownLoader.downloadImage(mImageUrl,
					new ImageDownLoader.onImageLoaderListener() {
						public void onImageLoader(Bitmap bitmap, String url) {
							// The callback skips the update when no row was found or the bitmap is
							// null.
							if (mImageView != null && bitmap != null) {
								mImageView.setImageBitmap(bitmap);
							}
						}
					});
		}

	}

	/**
	 * 停止下载线程
	 */
	public void cancelTask() {
		mImageDownLoader.cancelTask();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		// 下载的任务应该由onScrollStateChanged里调用，但首次进入程序时onScrollStateChanged并不会调用，
		// 因此在这里为首次进入程序开启下载任务。
		if (isFirstEnter && visibleItemCount > 0) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 仅当ListView静止时才去下载图片，ListView滑动时取消所有正在下载的任务
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} else {
			cancelTask();
		}

	}

}
