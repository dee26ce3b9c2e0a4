/*
 * Supplies the rows of a travel note's comment list: avatar, commenter name, time and comment
 * text. When a comment is a reply, its text is prefixed with "回复" and the replied-to user's name
 * in a colored font. The whole string is then rendered through Html.fromHtml. The Vector is shared
 * with the owning activity, which fills it and calls notifyDataSetChanged. Tapping an avatar opens
 * that commenter's space, or the login screen when no user is logged in.
 */
package com.zaldevel.shimengren_android.youji;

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
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.entity.Youji_Pl;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.asyncimageloader.AsyncBitmapLoader;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.util.Vector;

/**
 *
 *游记 详情页面 的 评论Adapter
 * 
 * 此adapter为 游记 详情页面中的评论信息的适配器
 */
public class YoujiPlAdapter extends BaseAdapter {
	
	private Context context;
	private Vector<Youji_Pl> vPl;
	private PullToRefreshListView lvYjpl;
	private AsyncBitmapLoader asyncImageLoader;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public YoujiPlAdapter(Context context,Vector<Youji_Pl> vPl,PullToRefreshListView lvYjpl){
		this.context=context;
		if (vPl==null) {
			// A null argument is replaced through the parameter itself. The assignment after the
			// if then stores either the caller's Vector or the new empty one.
			vPl=new Vector<Youji_Pl>();
		}else {
			this.vPl=vPl;
		}
		this.vPl=vPl;
		this.lvYjpl=lvYjpl;
		asyncImageLoader=new AsyncBitmapLoader();
		imageLoader=ImageLoader.getInstance();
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
		return vPl.get(position).getCOMMENT_ID();
	}

	@SuppressLint("NewApi") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder viewHolder=null;
		if (convertView==null) {
			// The holder is set as the tag before its fields are filled. The same object is
			// stored, so filling it afterwards still reaches the tag.
			convertView=LayoutInflater.from(context).inflate(R.layout.tab_youji_xq_pl_item, null);
			viewHolder=new viewHolder();
			convertView.setTag(viewHolder);
			viewHolder.imTx=(ImageView) convertView.findViewById(R.id.yj_pl_tx);
			viewHolder.tvPlr=(TextView) convertView.findViewById(R.id.yj_pl_plr);
			viewHolder.tvSj=(TextView) convertView.findViewById(R.id.yj_pl_sj);
			viewHolder.tvPl=(TextView) convertView.findViewById(R.id.yj_pl_pl);
		}else {
			viewHolder=(viewHolder) convertView.getTag();
		}
		
		if (viewHolder!=null) {
			final Youji_Pl bean=vPl.get(position);
			// The avatar path is appended to a fixed server base and shown with the options
			// variant built with 180.
			String url="http://www.travelnotes.example/FileServer"+bean.getSMALL_USER_PIC();
			options=((SmrApplication)context.getApplicationContext()).getImageOptions(180);
			imageLoader.displayImage(url, viewHolder.imTx, options);
			viewHolder.tvPlr.setText(bean.getUSER_NAME());
			viewHolder.tvSj.setText(bean.getCREATE_TIME());
			StringBuilder sb=new StringBuilder();
			// Example: a reply to user A that reads hi becomes 回复 <font
			// color='#66CCFF'>A：</font>hi before HTML parsing. Without a reply name only the text
			// is used. The comment text is parsed as HTML too, so any markup in it is interpreted.
			if(!Utils.obj2Str(bean.getREPLY_USER_NAME()).isEmpty()){
				sb.append("回复 <font color='#66CCFF'>"+bean.getREPLY_USER_NAME()+"："+"</font>");
			}
			sb.append(bean.getTEXT());
			@SuppressWarnings("deprecation")
			Spanned spanned=Html.fromHtml(sb.toString());
			viewHolder.tvPl.setText(spanned);
			
// 点击图像 跳转到用户主页	
			viewHolder.imTx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(User.user==null||Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()){
						Intent intent=new Intent(context, LoginActivity.class);
						// context 可能不是 Activity
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ; 
						context.startActivity(intent);	
					}else {
						Intent intent=new Intent(context, FriendSpaceMainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ; 
						// The profile opened belongs to the commenter, identified by CREATE_BY and
						// passed as the tagUserId extra.
						intent.putExtra("tagUserId", bean.getCREATE_BY());
						context.startActivity(intent);	
					}
				}
			});
		}
		
		return convertView;
	}

	private class viewHolder{
		//游记页面
		private ImageView imTx;
		private TextView tvPlr,tvSj,tvPl;
		
	}
}
