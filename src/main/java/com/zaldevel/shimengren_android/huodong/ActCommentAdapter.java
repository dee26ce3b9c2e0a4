/*
 * Fills a pull-to-refresh list with activity comments, one row per entry of the Vector passed in.
 * getView inflates a row or reuses one, caches its four child views in a viewHolder stored as the
 * view's tag, then binds the commenter's avatar, name, time and text. The avatar is fetched by the
 * shared ImageLoader singleton. Tapping the avatar opens the login screen when no user is signed
 * in, and otherwise opens the commenter's friend space.
 */
package com.zaldevel.shimengren_android.huodong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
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
import com.zaldevel.shimengren_android.friend.FriendSpaceMainActivity;
import com.zaldevel.shimengren_android.huodong.entity.ActComment;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.asyncimageloader.AsyncBitmapLoader;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.util.Vector;

/**
 * 活动圈子的评论列表
 */
public class ActCommentAdapter extends BaseAdapter {

	private PullToRefreshListView lvActComment;
	private Context context;
	private Vector<ActComment> vPl;
	private AsyncBitmapLoader asyncImageLoader;//异步图片加载
	private DisplayImageOptions options;

	private ImageLoader imageLoader; //图片加载
	
	public ActCommentAdapter(Context context, Vector<ActComment> vPl,
			PullToRefreshListView lvActComment) {
		super();
		this.context = context;
		// A null list becomes a new empty Vector, so getCount returns 0 instead of failing. A
		// non-null list is kept by reference, so changes the caller makes to it show after
		// notifyDataSetChanged.
		if (vPl == null) {
			vPl = new Vector<ActComment>();
		} else {
			this.vPl = vPl;
		}
		this.vPl = vPl;
		this.lvActComment = lvActComment;
		
		asyncImageLoader = new AsyncBitmapLoader();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return vPl.size();
	}

	@Override
	public Object getItem(int position) {
		return vPl.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The comment id is used as the row id, so each row id follows its comment rather than its
		// position.
		return vPl.get(position).getCOMMENT_ID();
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		// Inflation only happens for a fresh row. A recycled row already carries its holder in the
		// tag, which saves the findViewById lookups on each scroll.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tab_youji_xq_pl_item, null);// 填充布局
			holder = new viewHolder();
			convertView.setTag(holder);
			
			holder.imTx = (ImageView) convertView.findViewById(R.id.yj_pl_tx);
			holder.tvPlr = (TextView)convertView.findViewById(R.id.yj_pl_plr);
			holder.tvSj = (TextView)convertView.findViewById(R.id.yj_pl_sj);
			holder.tvPl = (TextView)convertView.findViewById(R.id.yj_pl_pl);
			
		} else {
			holder = (viewHolder)convertView.getTag();
		}
		if(holder != null){
			final ActComment bean = vPl.get(position);
			// The stored small avatar path is appended to the fixed file-server prefix to form the
			// image address.
			String picUrl = "http://www.tripclub.example/FileServer" + bean.getSMALL_USER_PIC();
			options = ((SmrApplication)context.getApplicationContext()).getImageOptions(180);
			imageLoader.displayImage(picUrl, holder.imTx, options);
			holder.tvPlr.setText(bean.getUSER_NAME());
			holder.tvSj.setText(bean.getCREATE_TIME());
			StringBuilder sb = new StringBuilder();
			// When obj2Str of the reply user name is non-empty, the text gets a coloured prefix.
			// For example, reply user A and text "ok" give "回复 <font color='#66CCFF'>A：</font>ok",
			// which Html.fromHtml renders with the name in that colour.
			if(!Utils.obj2Str(bean.getREPLY_USER_NAME()).isEmpty()){
				sb.append("回复 <font color='#66CCFF'>" + bean.getREPLY_USER_NAME() + "：</font>");
			}
			sb.append(bean.getTEXT());
			Spanned spanned = Html.fromHtml(sb.toString());
			holder.tvPl.setText(spanned);
			// A new listener is attached on every bind so the click uses this position's comment,
			// even when the row view was recycled from another position.
			holder.imTx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A missing user object or an empty user name counts as signed out, and the
					// tap goes to the login screen instead of a profile.
					if(User.user == null || Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()){
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context , FriendSpaceMainActivity.class);
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's
						// context is not an Activity. The target user id is the comment's creator.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("tagUserId", bean.getCREATE_BY());
						context.startActivity(intent);
					}
					
				}
			});
		}
		return convertView;
	}
	
	private class viewHolder{
		
		private ImageView imTx;
		private TextView tvPlr;
		private TextView tvSj;
		private TextView tvPl;
		
	}

}
