/*
 * Binds a list of user dynamic entries to rows of one recycled layout. Each row shows an activity
 * block (TYPE "H"), a travel-note block (TYPE "Y") or neither, with a shared header and like,
 * comment and share buttons. getView reuses a ViewHolder cached in the row's tag, so every branch
 * resets the visibility and listeners it depends on. A like click builds a ProgressExecutor whose
 * execute sends the add or cancel request and whose doResult changes the entry's UPS and IS_UP and
 * the button only when that request succeeded. Comment clicks open a per-type activity, and share
 * clicks load per-platform content into the single mController before opening its share panel.
 */
package com.zaldevel.shimengren_android.wode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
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
import com.zaldevel.http.HttpRequest;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.ActCommentActivity;
import com.zaldevel.shimengren_android.wode.entity.UserDynamicInfo;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.YoujiPlActivity;
import com.zaldevel.utils.ShareUtils;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的空间adapter
 */
public class MySpaceAdapter extends BaseAdapter{
	/**
	 * One social service shared by every row. Each share click overwrites its per-platform content
	 * before opening the panel, so the panel always carries the content of the row clicked last.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	/**
	 * Never null, because both the constructor and notify replace a null list with an empty one,
	 * so getCount then returns 0 instead of failing.
	 */
	private List<UserDynamicInfo> vUserDynamicInfos;
	private Context mContext;
	/**
	 * Reassigned in getView before each image load, so it only holds the options of the latest
	 * load and is not a per-row setting.
	 */
	private DisplayImageOptions options;

	/**
	 * Keeps the caller's list reference itself, configures the share platforms through ShareUtils,
	 * and takes the ImageLoader singleton that every getView call uses.
	 */
	public MySpaceAdapter(Context context , List<UserDynamicInfo> vUserDynamicInfos){
		this.mContext = context;
		if(vUserDynamicInfos!= null){
			this.vUserDynamicInfos = vUserDynamicInfos;
		}else{
			this.vUserDynamicInfos = new ArrayList<UserDynamicInfo>();
		}
		ShareUtils.configPlatforms(mContext);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Replaces the backing list, with null becoming an empty list, then asks the attached list
	 * view to rebind its rows.
	 */
	public void notify(List<UserDynamicInfo> vUserDynamicInfos){
		if(vUserDynamicInfos!= null){
			this.vUserDynamicInfos = vUserDynamicInfos;
		}else{
			this.vUserDynamicInfos = new ArrayList<UserDynamicInfo>();
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return vUserDynamicInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return vUserDynamicInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when notify supplies
		// a reordered list.
		return position;
	}

	/**
	 * Caches a row's child views so that findViewById runs only when a row is first inflated. The
	 * portrait, name, time and button views are used by every TYPE; the art and act views belong
	 * to one block each.
	 */
	class ViewHolder {
		private LinearLayout layoutArt;// 游记框架
		private ImageView imgPortrait;// 头像
		private TextView tvName;// 名字
		private TextView tvTime;// 发布时间
		private TextView tvArtTitle;// 文章标题
		private TextView tvArt;// 文章内容
		private ImageView imgPic;// 上传的图片
		private TextView btnGood;// 赞按钮
		private TextView btnComment;// 评论按钮
		private TextView btnShare;// 分享按钮

		private LinearLayout layoutAct;// 活动框架
		private ImageView imgActPic;// 活动图片
		private TextView tvActTitle;// 活动标题
		private TextView tvActTime;// 活动出发时间
		private TextView tvActState;// 活动报名状态
	}

	/**
	 * Set in the constructor; getView uses it for every portrait and content image.
	 */
	private ImageLoader imageLoader;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout params declared on the item root are not
			// resolved against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_space_item, null);
			// 游记框架
			holder.layoutArt = (LinearLayout) convertView.findViewById(R.id.layout_myspace_art);
			// 头像
			holder.imgPortrait = (ImageView) convertView.findViewById(R.id.img_myspace_item_portrait);
			// 名字
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_myspace_item_name);
			// 发布时间
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_myspace_item_time);
			// 文章标题
			holder.tvArtTitle = (TextView) convertView.findViewById(R.id.tv_myspace_item_art_tiele);
			// 文章内容
			holder.tvArt = (TextView) convertView.findViewById(R.id.tv_myspace_item_art);
			// 上传的图片
			holder.imgPic = (ImageView) convertView.findViewById(R.id.img_myspace_item_art_pic);
			// 赞按钮
			holder.btnGood = (TextView) convertView.findViewById(R.id.btn_myspace_item_good);
			// 评论按钮
			holder.btnComment = (TextView) convertView.findViewById(R.id.btn_myspace_item_comment);
			// 分享按钮
			holder.btnShare = (TextView) convertView.findViewById(R.id.btn_myspace_item_share);

			// 活动框架
			holder.layoutAct = (LinearLayout) convertView.findViewById(R.id.layout_myspace_act);
			// 活动图片
			holder.imgActPic = (ImageView) convertView.findViewById(R.id.img_myspace_item_act_pic);
			// 活动标题
			holder.tvActTitle = (TextView) convertView.findViewById(R.id.tv_myspace_item_act_title);
			// 活动出发时间
			holder.tvActTime = (TextView) convertView.findViewById(R.id.tv_myspace_item_act_time);
			// 活动报名状态
			holder.tvActState = (TextView) convertView.findViewById(R.id.tv_myspace_item_act_state);
			// getView reads the holder back from this tag when a view is recycled; without it the
			// holder would be null on reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Log.i("TAG", "vUserDynamicInfos="+vUserDynamicInfos.size());
		Log.i("TAG", "position="+position);
		final UserDynamicInfo userDynamicInfo = vUserDynamicInfos.get(position);
		// TYPE selects the block: "H" is an activity, "Y" a travel note, and any other value falls
		// to the last branch. convertView may still carry another row's text, images and
		// listeners, so each branch must set everything it shows.
		if ("H".equals(userDynamicInfo.getTYPE())) {//活动
			holder.layoutAct.setVisibility(View.VISIBLE);
			holder.layoutArt.setVisibility(View.GONE);
			if(null != userDynamicInfo){
				// The entry holds only a path, so the URL is the fixed file-server prefix followed
				// by MIDDLE_USER_PIC.
				String userImgUrl = "http://www.travelsite.example/FileServer"+userDynamicInfo.getMIDDLE_USER_PIC();
				// Activity portraits use getImageOptions(180); content pictures here, and
				// portraits in the travel-note branch, use the no-argument variant.
				options = ((SmrApplication)mContext.getApplicationContext()).getImageOptions(180);
				imageLoader.displayImage(userImgUrl, holder.imgPortrait, options);
				holder.tvName.setText(userDynamicInfo.getUSER_NAME());
				holder.tvTime.setText(userDynamicInfo.getCREATE_TIME()+" 参加了活动");
				// Only the first entry of PIC_LIST is displayed, so an "H" entry needs at least
				// one picture or get(0) throws.
				String picUrl = "http://www.travelsite.example/FileServer"+userDynamicInfo.getPIC_LIST().get(0).getSMALL_PIC();
				options = ((SmrApplication)mContext.getApplicationContext()).getImageOptions();
				imageLoader.displayImage(picUrl, holder.imgActPic, options);
				// Any IS_OVER above zero shows the ended label with the end-style colour and
				// background; zero or a negative value shows the not-started label.
				int isOver = userDynamicInfo.getIS_OVER();
				if(isOver>0){
					holder.tvActState.setText("已结束");
					holder.tvActState.setTextColor(Color.parseColor("#999999"));
					holder.tvActState.setBackgroundResource(R.drawable.act_end_status_btn);
				}else{
					holder.tvActState.setText("未开始");
					holder.tvActState.setBackgroundResource(R.drawable.act_start_status_btn);
					holder.tvActState.setTextColor(Color.parseColor("#F74545"));
				}
				holder.tvActTime.setText(userDynamicInfo.getACT_START_TIME()+"出发");
				holder.tvActTitle.setText(userDynamicInfo.getTITLE());
				// 点赞
				holder.btnComment.setText("   "+userDynamicInfo.getCOMMENTS());
				holder.btnGood.setText("   "+userDynamicInfo.getUPS());
				// IS_UP above zero means the current user already liked the entry, shown with the
				// green icon. setCompoundDrawables draws nothing without bounds, hence setBounds
				// to the drawable's own minimum size.
				int isUp = userDynamicInfo.getIS_UP();
				if(isUp>0){
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.up_24_green);
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null, null);
				}else{
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.ups_24);
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null, null);
				}
				// The same view as holder.btnGood, held in a final local so the executor's
				// callback can update it.
				final TextView btnGoods= (TextView) convertView.findViewById(R.id.btn_myspace_item_good);
				holder.btnGood.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The executor's fields copy the content id, user id, password and IS_UP
						// when the click happens, so doResult applies the same add-or-cancel
						// choice that execute sent. User.user must already be set, or reading its
						// id fails.
						ProgressExecutor<Object[]> btnGoodP = new ProgressExecutor<Object[]>(mContext) {
							String id = userDynamicInfo.getCONTENT_ID();
							String userId = User.user.getUSER_ID()+"";
							int isUp =userDynamicInfo.getIS_UP();
							String securityPassword = User.user.getLOGIN_PASSWORD();
							boolean isOk = false;
							@Override
							public Object[] execute() throws Exception {
								if(isUp>0){
									isOk =HttpRequest.operActGoods(id, userId, securityPassword, "CANCLE");
								}else{
									isOk = HttpRequest.operActGoods(id, userId, securityPassword, "ADD");
								}
								return null;
							}

							@Override
							public void doResult(Object[] t) {
								if(isOk){
									if(isUp>0){
										btnGoods.setText("   "+(userDynamicInfo.getUPS()-1));
										Drawable drawable= mContext.getResources().getDrawable(R.drawable.ups_24);
								        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
										btnGoods.setCompoundDrawables(drawable, null, null, null);
										userDynamicInfo.setUPS(userDynamicInfo.getUPS()-1);
										userDynamicInfo.setIS_UP(0);
									}else{
										btnGoods.setText("   "+(userDynamicInfo.getUPS()+1));
										Drawable drawable= mContext.getResources().getDrawable(R.drawable.up_24_green);
								        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
										btnGoods.setCompoundDrawables(drawable, null, null, null);
										userDynamicInfo.setUPS(userDynamicInfo.getUPS()+1);
										userDynamicInfo.setIS_UP(1);
									}
								}
							}
						};
						btnGoodP.start();
					}

				});
 				/*点击事件*/
 				holder.btnComment.setOnClickListener(new View.OnClickListener() {
 		 			 @SuppressLint("NewApi")
 					@Override
 					public void onClick(View v) {
 						 // Needs a non-empty CONTENT_ID. Integer.valueOf then parses it, so a
 						 // non-numeric id throws NumberFormatException inside the click.
 						 if(userDynamicInfo != null && !Utils.obj2Str(userDynamicInfo.getCONTENT_ID()).isEmpty() ){
 							Intent intent = new Intent(mContext,ActCommentActivity.class);
 							// ActCommentActivity receives the content id as an int under the
 							// "actId" extra.
 							intent.putExtra("actId", Integer.valueOf(userDynamicInfo.getCONTENT_ID()).intValue());
 							mContext.startActivity(intent);
 						 }
 					}
 				});
			}
		} else if ("Y".equals(userDynamicInfo.getTYPE())) {//游记
			// Follows the activity branch, but shows the title and content text, uses the
			// no-argument image options for the portrait, and sends likes through operArtGoods.
			holder.layoutAct.setVisibility(View.GONE);
			holder.layoutArt.setVisibility(View.VISIBLE);
			if(null != userDynamicInfo){
				String picUrl = "http://www.travelsite.example/FileServer"+userDynamicInfo.getMIDDLE_USER_PIC();
				options = ((SmrApplication)mContext.getApplicationContext()).getImageOptions();
				imageLoader.displayImage(picUrl, holder.imgPortrait, options);
				// As for activities, only the first PIC_LIST entry is shown, so this list must not
				// be empty either.
				String bigPicUrl = "http://www.travelsite.example/FileServer"+userDynamicInfo.getPIC_LIST().get(0).getSMALL_PIC();
	 			options = ((SmrApplication)mContext.getApplicationContext()).getImageOptions();
				imageLoader.displayImage(bigPicUrl, holder.imgPic, options);
 				holder.tvName.setText(userDynamicInfo.getUSER_NAME());
 				holder.tvTime.setText(userDynamicInfo.getCREATE_TIME()+" 发布了游记");
 				holder.tvArtTitle.setText(userDynamicInfo.getTITLE());
 				holder.tvArt.setText(userDynamicInfo.getCONTENT());
 				// 点赞
 				holder.btnComment.setText("   "+userDynamicInfo.getCOMMENTS());
 				holder.btnGood.setText("   "+userDynamicInfo.getUPS());
 				int isUp = userDynamicInfo.getIS_UP();
 				if(isUp>0){
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.up_24_green);
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null, null);
				}else{
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.ups_24);
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null, null);
				}

 				// Captured as a final local for the like callback, as in the activity branch.
 				final TextView btnGoods= (TextView) convertView.findViewById(R.id.btn_myspace_item_good);
 				holder.btnGood.setOnClickListener(new View.OnClickListener(){
 					@Override
 					public void onClick(View v) {
 						ProgressExecutor<Object[]> btnGoodP = new ProgressExecutor<Object[]>(mContext) {
 							String id = userDynamicInfo.getCONTENT_ID();
 							String userId = User.user.getUSER_ID()+"";
 							int isUp =userDynamicInfo.getIS_UP();
 							String securityPassword = User.user.getLOGIN_PASSWORD();
 							boolean isOk = false;
 							@Override
 							public Object[] execute() throws Exception {
 								if(isUp>0){
 									isOk =HttpRequest.operArtGoods(id, userId, securityPassword, "CANCLE");
 								}else{
 									isOk = HttpRequest.operArtGoods(id, userId, securityPassword, "ADD");
 								}
 								return null;
 							}

 							@Override
 							public void doResult(Object[] t) {
 								if(isOk){
 									// Same success-only update as the activity like: IS_UP above
 									// zero means this tap cancelled the like, so the count goes
 									// down by one.
 									if(isUp>0){
 										btnGoods.setText("   "+(userDynamicInfo.getUPS()-1));
 										Drawable drawable= mContext.getResources().getDrawable(R.drawable.ups_24);
 								        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
 										btnGoods.setCompoundDrawables(drawable, null, null, null);
 										userDynamicInfo.setUPS(userDynamicInfo.getUPS()-1);
 										userDynamicInfo.setIS_UP(0);
 									}else{
 										btnGoods.setText("   "+(userDynamicInfo.getUPS()+1));
 										Drawable drawable= mContext.getResources().getDrawable(R.drawable.up_24_green);
 								        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
 										btnGoods.setCompoundDrawables(drawable, null, null, null);
 										userDynamicInfo.setUPS(userDynamicInfo.getUPS()+1);
 										userDynamicInfo.setIS_UP(1);
 									}
 								}
 							}
 						};
 						btnGoodP.start();
 					}

 				});

 				/*点击事件*/
 				holder.btnComment.setOnClickListener(new View.OnClickListener() {
 		 			 @SuppressLint("NewApi")
 					@Override
 					public void onClick(View v) {
 						 if(userDynamicInfo != null && !Utils.obj2Str(userDynamicInfo.getCONTENT_ID()).isEmpty() ){
 							Intent intent = new Intent(mContext,YoujiPlActivity.class);
 							// YoujiPlActivity receives the content id as an int under the "artId"
 							// extra.
 							intent.putExtra("artId", Integer.valueOf(userDynamicInfo.getCONTENT_ID()).intValue());
 							mContext.startActivity(intent);
 						 }
 					}
 				});
 				
			}
		} else {//约伴等其他类型：隐藏两块，不沿用复用视图里上一行的内容和点击
			// Fills only the shared header and counters. Clearing both listeners stops taps from
			// running the closure of whichever "H" or "Y" row last used this view.
			holder.layoutAct.setVisibility(View.GONE);
			holder.layoutArt.setVisibility(View.GONE);
			imageLoader.displayImage("http://www.travelsite.example/FileServer"+userDynamicInfo.getMIDDLE_USER_PIC(),
					holder.imgPortrait, ((SmrApplication)mContext.getApplicationContext()).getImageOptions(180));
			holder.tvName.setText(userDynamicInfo.getUSER_NAME());
			holder.tvTime.setText(userDynamicInfo.getCREATE_TIME());
			holder.btnComment.setText("   "+userDynamicInfo.getCOMMENTS());
			holder.btnGood.setText("   "+userDynamicInfo.getUPS());
			// Chooses the like icon in one expression, with the same rule as the other branches:
			// green when IS_UP is above zero.
			Drawable drawable = mContext.getResources().getDrawable(userDynamicInfo.getIS_UP() > 0 ? R.drawable.up_24_green : R.drawable.ups_24);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.btnGood.setCompoundDrawables(drawable, null, null, null);
			holder.btnGood.setOnClickListener(null);
			holder.btnComment.setOnClickListener(null);
		}
		// The share listener is set for every row, whatever its TYPE. This includes "F" and
		// unknown types.
		holder.btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		 		// Sharing uses PIC rather than PIC_LIST, and the same UMImage goes to every
		 		// platform's content.
		 		UMImage urlImage = new UMImage(mContext, "http://www.travelsite.example/FileServer"+userDynamicInfo.getPIC());
 				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.setShareContent(userDynamicInfo.getCONTENT());
				weixinContent.setTitle(userDynamicInfo.getTITLE());
				// SOURCE is the target link on every platform. The Tencent text also appends it
				// after two spaces, and the Sina text appends it directly.
				weixinContent.setTargetUrl(userDynamicInfo.getSOURCE());
				weixinContent.setShareMedia(urlImage);
				mController.setShareMedia(weixinContent);
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent(userDynamicInfo.getCONTENT());
				circleMedia.setTitle(userDynamicInfo.getTITLE());
				circleMedia.setShareMedia(urlImage);
				circleMedia.setTargetUrl(userDynamicInfo.getSOURCE());
				mController.setShareMedia(circleMedia);
				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setShareContent(userDynamicInfo.getCONTENT());
				qzone.setTargetUrl(userDynamicInfo.getSOURCE());
				qzone.setTitle(userDynamicInfo.getTITLE());
				qzone.setShareMedia(urlImage);
				mController.setShareMedia(qzone);
				TencentWbShareContent tencent = new TencentWbShareContent();
				tencent.setShareContent(userDynamicInfo.getCONTENT()+"  "+userDynamicInfo.getSOURCE());
				tencent.setTargetUrl(userDynamicInfo.getSOURCE());
				tencent.setTitle(userDynamicInfo.getTITLE());
				tencent.setShareMedia(urlImage);
				tencent.setAppWebSite(userDynamicInfo.getSOURCE());
				mController.setShareMedia(tencent);
				SinaShareContent sinaContent =new SinaShareContent();
				sinaContent.setShareContent(userDynamicInfo.getCONTENT()+userDynamicInfo.getSOURCE());
				sinaContent.setTargetUrl(userDynamicInfo.getSOURCE());
				sinaContent.setTitle(userDynamicInfo.getTITLE());
				sinaContent.setShareMedia(urlImage);
				sinaContent.setShareImage(urlImage);
				mController.setShareMedia(sinaContent);

				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareContent(userDynamicInfo.getCONTENT());
				qqShareContent.setTitle(userDynamicInfo.getTITLE());
				qqShareContent.setShareMedia(urlImage);
				qqShareContent.setTargetUrl(userDynamicInfo.getSOURCE());
				mController.setShareMedia(qqShareContent);

				// Limits the panel to the six platforms filled above. openShare needs an Activity,
				// so mContext must be one or the cast throws ClassCastException.
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
			            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
			    mController.openShare((Activity)mContext, false);
			}
		});

		// Returns the inflated or recycled view, now bound to this position's entry.
		return convertView;
	}


}
