/*
 * Binds each Fans entry to a row with an avatar, a name and a line of activity and article counts.
 * Tapping the avatar or the button opens that user's space, or the login screen when nobody is
 * logged in. The adapter reads the Vector given by its creator directly, so the owner changes that
 * Vector and calls notifyDataSetChanged to update the rows.
 */
package com.zaldevel.shimengren_android.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.friend.entity.Fans;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.asyncimageloader.AsyncBitmapLoader;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.util.Vector;

/***
 * 
 * 好友空间，粉丝列表适配器
 *
 */
@SuppressLint("ResourceAsColor") public class FriendFansAdapter extends BaseAdapter {
	private Context mContext;
	/** 粉丝集合 */
	private Vector<Fans> vFansInfos;
	// 下拉刷新的ListView
	private PullToRefreshListView lvFriend;
	//异步加载图片
	private AsyncBitmapLoader asyncImageLoader;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public FriendFansAdapter(Context context, Vector<Fans> vFansInfos,
			PullToRefreshListView lvFriend) {
		this.mContext = context;
		// A null list is replaced with an empty Vector, so getCount returns 0 instead of throwing.
		if(vFansInfos != null){
			this.vFansInfos = vFansInfos;
		}
		else
		{
			this.vFansInfos = new Vector<Fans>();
		}
		this.lvFriend = lvFriend;
		asyncImageLoader = new AsyncBitmapLoader();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return vFansInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return vFansInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions; they do not follow a user when the list changes.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated once and their child views cached in a ViewHolder tag. Recycled rows
		// reuse that holder, so every field below is set on each bind to overwrite the previous
		// user's values.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_friend_fans_item, null);
			holder.imgUserPic = (ImageView)convertView.findViewById(R.id.img_search_friend_user_pic);
			holder.tvUserName = (TextView)convertView.findViewById(R.id.tv_search_friend_user_name);
			holder.tvUserTotal = (TextView)convertView.findViewById(R.id.tv_search_friend_user_total);
			holder.btnAtt = (ImageView)convertView.findViewById(R.id.btn_friend_fans_go);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		// fans is final so the click listeners below capture this row's user; because they are set
		// again on every bind, a recycled row opens the user it now shows.
		final Fans fans = vFansInfos.get(position);
		
		//用户头像地址
		String userImgUrl = "http://www.travel-community.example/FileServer" + fans.getMIDDLE_USER_PIC();
		//设置图片
		options = ((SmrApplication) mContext.getApplicationContext()).getImageOptions(180);
		imageLoader.displayImage(userImgUrl,holder.imgUserPic,options);

		holder.tvUserName.setText(fans.getUSER_NAME());
		// Each part appears only for a positive count. For example, ACTIVITY 2 and ARTICLE 0 gives
		// just the activity phrase with 2, and both zero gives an empty string, which still clears
		// text left over from a recycled row.
		String strTotal = "";
		if(fans.getACTIVITY() > 0)
		{
			strTotal = "\u53c2\u52a0"+fans.getACTIVITY()+"\u6b21\u6d3b\u52a8  ";
		}
		if(fans.getARTICLE() > 0)
		{
			strTotal += "\u53d1\u5e03"+fans.getARTICLE()+"\u7bc7\u6e38\u8bb0";
		}
		// 设置活动、游记次数
		holder.tvUserTotal.setText(strTotal);
		
		
		// 查看用户空间
		holder.imgUserPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged in here means User.user exists with a non-empty name; only then is the
				// target user's id passed to the space screen.
				if(User.user != null 
						&& !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty())
				{
					Intent intent = new Intent(mContext, FriendSpaceMainActivity.class);
					intent.putExtra("tagUserId", fans.getUSER_ID());
					mContext.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		
		// 查看用户空间
		holder.btnAtt.setOnClickListener(new View.OnClickListener() {
			// Same action as the avatar click: the button also opens this user's space.
			@Override
			public void onClick(View v) {
				if(User.user != null 
						&& !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty())
				{
					Intent intent = new Intent(mContext, FriendSpaceMainActivity.class);
					intent.putExtra("tagUserId", fans.getUSER_ID());
					mContext.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		private ImageView imgUserPic;
		private TextView tvUserName;
		private TextView tvUserTotal;
		private ImageView btnAtt;
		private LinearLayout layoutFriend;
	}
}
