/*
 * Supplies the rows of a pull-to-refresh list of travel notes. Each row shows a large cover image,
 * the author's small avatar, "by " plus the author name, and the title. The rows read from a
 * Vector shared with the caller, so the owner fills that Vector and then calls
 * notifyDataSetChanged. Images load through the shared ImageLoader instance, using display options
 * taken from the application object. Tapping an avatar opens the author's space for a logged-in
 * user and the login screen otherwise.
 */
package com.zaldevel.shimengren_android.youji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.zaldevel.shimengren_android.youji.entity.Youji;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.asyncimageloader.AsyncBitmapLoader;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.util.Vector;

/**
 *游记相关的主页面 的Adapter
 *
 */
public class YoujiAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * This is the Vector the caller passed in, held by reference. A null argument is replaced by
	 * an empty Vector, so getCount and getView never see null.
	 */
	private Vector<Youji> vYj;
	private PullToRefreshListView lvYj;
	private AsyncBitmapLoader asyncImageLoader;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public YoujiAdapter(Context context,Vector<Youji> vYj,PullToRefreshListView lvYj){
		this.context=context;
		if (vYj==null) {
			this.vYj=new Vector<Youji>();
		}else {
			this.vYj=vYj;
		}
		this.lvYj=lvYj;
		asyncImageLoader=new AsyncBitmapLoader();
		imageLoader=ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return vYj.size();
	}

	@Override
	public Object getItem(int position) {
		return vYj.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the article id of the item at that position.
		return vYj.get(position).getARTICLE_ID();
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder viewHolder=null;
		// Views are inflated and looked up only when no recycled row is given. The holder stored
		// as the tag lets later binds skip findViewById.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.tab_youji_item, null);
			viewHolder=new viewHolder();
			viewHolder.ivYj=(ImageView) convertView.findViewById(R.id.yj_iv);
			viewHolder.imgZz= (ImageView) convertView.findViewById(R.id.yj_user_img);
			viewHolder.tvZz=(TextView) convertView.findViewById(R.id.yj_tv_zz);
			viewHolder.tvBt=(TextView) convertView.findViewById(R.id.yj_tv_bt);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(viewHolder) convertView.getTag();
		}
		if (viewHolder!=null) {
			final Youji bean=vYj.get(position);

			// The image path from the item is appended to a fixed server base. By Java string
			// concatenation, a null path becomes the text "null".
			String url="http://www.travelnotes.example/FileServer"+bean.getLARGE_CONTENT_IMG();
			// Options are fetched for each image. The cover uses the default options and the
			// avatar uses the variant built with 180, so the shared options field ends up holding
			// whichever was set last.
			options=((SmrApplication)context.getApplicationContext()).getImageOptions();
			imageLoader.displayImage(url, viewHolder.ivYj, options);
			
			String url2="http://www.travelnotes.example/FileServer"+bean.getSMALL_USER_PIC();
			options=((SmrApplication)context.getApplicationContext()).getImageOptions(180);
			imageLoader.displayImage(url2, viewHolder.imgZz, options);
			viewHolder.tvZz.setText("by "+bean.getNAME());
			viewHolder.tvBt.setText(bean.getTITLE());
			
		
// 点击图像 跳转到用户主页	
			viewHolder.imgZz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The user counts as logged out when the static user is null or when its user
					// name converts to an empty string.
					if(User.user==null||Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()){
						Intent intent=new Intent(context, LoginActivity.class);
						context.startActivity(intent);	
					}else {
						Intent intent=new Intent(context, FriendSpaceMainActivity.class);
						intent.putExtra("tagUserId", bean.getUSER_ID());
						context.startActivity(intent);	
					}
				}
			});
		}
		return convertView;
	}
	
	private class viewHolder{
		//游记页面
		private ImageView ivYj;
		private TextView tvZz;
		private TextView tvBt;
		private ImageView imgZz;
		
	}
}
