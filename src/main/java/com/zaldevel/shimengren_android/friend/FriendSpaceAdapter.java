/*
 * Binds a list of user dynamic entries to the rows of a friend space feed and picks either an
 * activity block or an article block for each entry based on its TYPE code. getView reuses rows
 * through a ViewHolder kept as the view tag, loads images through the shared ImageLoader with
 * options from the application, and fills in the counts and the up icon. Tapping up sends an add
 * or cancel request through ProgressExecutor and, on success, updates both the button and the
 * entry's UPS and IS_UP fields. The comment button opens the matching comment screen, and the
 * share button loads the entry into the adapter's single share controller before opening the share
 * panel.
 */
package com.zaldevel.shimengren_android.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zaldevel.shimengren_android.friend.entity.UserDynamicInfo;
import com.zaldevel.shimengren_android.huodong.ActCommentActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.YoujiPlActivity;
import com.zaldevel.utils.ShareUtils;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.asyncimageloader.AsyncBitmapLoader;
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
 * 好友空间的适配器
 */
public class FriendSpaceAdapter extends BaseAdapter{

	/**
	 * Held by reference and never null after the constructor or notify, so getCount and getItem
	 * can read it without checks.
	 */
	private List<UserDynamicInfo> vUserDynamicInfos;
	
	/**
	 * Also used to start activities and is cast to Activity for the share panel, so it must be an
	 * Activity context.
	 */
	private Context mContext;
	
	private AsyncBitmapLoader asyncImageLoader;
	
	private ImageLoader imageLoader;
	
	/**
	 * Overwritten before each image load: the 180 variant is used for portraits and the default
	 * variant for cover pictures.
	 */
	private DisplayImageOptions options;
	
    /**友盟分享*/
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param userDynamicAllInfos 动态信息列表
	 */
	public FriendSpaceAdapter(Context context, List<UserDynamicInfo> userDynamicAllInfos) {
		super();
		this.mContext = context;
		// A null list becomes an empty one, so the feed shows zero rows instead of throwing in
		// getCount.
		if(userDynamicAllInfos != null)
			vUserDynamicInfos = userDynamicAllInfos;
		else
			vUserDynamicInfos = new ArrayList<UserDynamicInfo>();
		asyncImageLoader = new AsyncBitmapLoader();
		//配置分享平台
		ShareUtils.configPlatforms(mContext);
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * 替换数据并刷新列表
	 */
	public void notify(List<UserDynamicInfo> userDynamicAllInfos) {
		// The caller's list is kept, not copied, so later edits to it appear on the next
		// notifyDataSetChanged.
		if(userDynamicAllInfos != null)
			vUserDynamicInfos = userDynamicAllInfos;
		else
			vUserDynamicInfos = new ArrayList<UserDynamicInfo>();
		this.notifyDataSetChanged();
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
		// Position doubles as the id, so ids do not stay with an entry when notify swaps in a
		// different list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated and looked up only when the list has no recycled view to offer.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_space_item, null);
			//文章
			holder.layoutArt = (LinearLayout) convertView.findViewById(R.id.layout_myspace_art);
			holder.imgPortrait = (ImageView) convertView.findViewById(R.id.img_myspace_item_portrait);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_myspace_item_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_myspace_item_time);
			holder.tvArtTitle = (TextView) convertView.findViewById(R.id.tv_myspace_item_art_tiele);
			holder.tvArt = (TextView) convertView.findViewById(R.id.tv_myspace_item_art);
			holder.imgPic = (ImageView) convertView.findViewById(R.id.img_myspace_item_art_pic);
			holder.btnGood = (TextView) convertView.findViewById(R.id.btn_myspace_item_good);
			holder.btnComment = (TextView) convertView.findViewById(R.id.btn_myspace_item_comment);
			holder.btnShare = (TextView) convertView.findViewById(R.id.btn_myspace_item_share);
			//活动
			holder.layoutAct = (LinearLayout) convertView.findViewById(R.id.layout_myspace_act);
			holder.imgActPic = (ImageView) convertView.findViewById(R.id.img_myspace_item_act_pic);
			holder.tvActTitle = (TextView) convertView.findViewById(R.id.tv_myspace_item_act_title);
			holder.tvActTime = (TextView) convertView.findViewById(R.id.tv_myspace_item_act_time);
			holder.tvActState = (TextView) convertView.findViewById(R.id.tv_myspace_item_act_state);
			// Storing the holder lets a recycled row skip every findViewById call on later binds.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final UserDynamicInfo userDynamicInfo = vUserDynamicInfos.get(position);
		// The constant goes first so a null TYPE gives false instead of throwing; a null TYPE
		// falls through to the final else branch.
		if("H".equals(userDynamicInfo.getTYPE()))
		{
			holder.layoutAct.setVisibility(View.VISIBLE);
			holder.layoutArt.setVisibility(View.GONE);
			if(userDynamicInfo != null)
			{
				// Server paths are appended to a fixed file-server base URL to form the full image
				// address.
				String userImgUrl = "http://www.travelapp.example/FileServer" + userDynamicInfo.getMIDDLE_USER_PIC();
				
				options = ((SmrApplication)mContext.getApplicationContext()).getImageOptions(180);
				imageLoader.displayImage(userImgUrl, holder.imgPortrait,options);
				
				holder.tvName.setText(userDynamicInfo.getUSER_NAME());
				String timeStr = userDynamicInfo.getCREATE_TIME() + " 参加了活动";
				holder.tvTime.setText(timeStr);
				
				// Only the first entry of PIC_LIST is read, so each entry of this type is expected
				// to carry at least one picture.
				String picUrl = "http://www.travelapp.example/FileServer" + userDynamicInfo.getPIC_LIST().get(0).getSMALL_PIC();
				options = ((SmrApplication)mContext.getApplicationContext()).getImageOptions();
				imageLoader.displayImage(picUrl, holder.imgActPic,options);
				int isOver = userDynamicInfo.getIS_OVER();
				// Any value of 0 or below shows the red not-started state; only a positive value
				// shows the grey ended state.
				if(isOver > 0)
				{
					holder.tvActState.setText("已结束");
					holder.tvActState.setTextColor(Color.parseColor("#999999"));
					holder.tvActState.setBackgroundResource(R.drawable.act_end_status_btn);
				}
				else
				{
					holder.tvActState.setText("未开始");
					holder.tvActState.setBackgroundResource(R.drawable.act_start_status_btn);
					holder.tvActState.setTextColor(Color.parseColor("#F74545"));
				}
				String actStr = userDynamicInfo.getACT_START_TIME() + "出发"; 
				holder.tvActTime.setText(actStr);
				holder.tvActTitle.setText(userDynamicInfo.getTITLE());
				
				holder.btnComment.setText("   " + userDynamicInfo.getCOMMENTS());
				holder.btnGood.setText("   " + userDynamicInfo.getUPS());
				int isUp = userDynamicInfo.getIS_UP();
				// A positive IS_UP means the current user has already upped the entry, so the
				// green icon is shown.
				if(isUp > 0)
				{
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.up_24_green);
					// setCompoundDrawables draws with the drawable's own bounds, so without this
					// call the icon would have zero size.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null, null);
				}
				else
				{
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.ups_24);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null, null);
				}
				// Looks up the same view as holder.btnGood; the click callbacks below capture it
				// as a final local.
				final TextView btnGoods = (TextView) convertView.findViewById(R.id.btn_myspace_item_good);
				// The listener is replaced on every bind, so it always captures the entry for the
				// current position and not one left over from a recycled row.
				holder.btnGood.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The field initialisers of this anonymous executor run when it is built,
						// which happens on the click, so isUp records the up state at the moment
						// of tapping.
						final ProgressExecutor<Object[]> btnGoodP = new ProgressExecutor<Object[]>(FriendSpaceAdapter.this.mContext) {
							String id = userDynamicInfo.getCONTENT_ID();
							String userId = User.user.getUSER_ID() + "";
							int isUp = userDynamicInfo.getIS_UP();
							String securityPassword = User.user.getLOGIN_PASSWORD();
							boolean isOk = false;
							
							@Override
							public Object[] execute() throws Exception {
								// The recorded state picks the request: already upped sends
								// CANCLE, otherwise ADD.
								if(isUp > 0)
								{
									isOk = HttpRequest.operActGoods(id, userId, securityPassword, "CANCLE");
								}
								else
								{
									isOk = HttpRequest.operActGoods(id, userId, securityPassword, "ADD");
								}
								return null;
							}
	
							@Override
							public void doResult(Object[] t) {
								// When the request reports failure, the button and the entry stay
								// as they were.
								if(isOk)
								{
									// Example: UPS 5 and IS_UP 0 sends ADD, and success shows "
									// 6" with the green icon and stores UPS 6 and IS_UP 1; a
									// second tap then sends CANCLE and goes back to 5 and 0.
									if(isUp > 0)
									{
										btnGoods.setText("   " + (userDynamicInfo.getUPS() - 1));
										Drawable drawable = FriendSpaceAdapter.this.mContext.getResources().getDrawable(R.drawable.ups_24);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
										btnGoods.setCompoundDrawables(drawable, null, null, null);
										userDynamicInfo.setUPS(userDynamicInfo.getUPS()-1);
										userDynamicInfo.setIS_UP(0);
										
									}
									else
									{
										btnGoods.setText("   " + (userDynamicInfo.getUPS() + 1));
										Drawable drawable = FriendSpaceAdapter.this.mContext.getResources().getDrawable(R.drawable.up_24_green);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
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
				holder.btnComment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Empty content ids are skipped; a non-empty id must be numeric, because
						// Integer.valueOf throws on anything else.
						if(userDynamicInfo!=null && !Utils.obj2Str(userDynamicInfo.getCONTENT_ID()).isEmpty()){
							Intent intent =new Intent(mContext,ActCommentActivity.class);
							// The activity comment screen receives the id under the key actId,
							// while the article branch uses artId.
							intent.putExtra("actId",Integer.valueOf(userDynamicInfo.getCONTENT_ID()).intValue());
							mContext.startActivity(intent);
						}
					}
				});
			}
		}
		else if("Y".equals(userDynamicInfo.getTYPE()))
		{
			// Reverses the visibility of the activity branch so a recycled row does not keep
			// showing the activity block.
			holder.layoutAct.setVisibility(View.GONE);
			holder.layoutArt.setVisibility(View.VISIBLE);
			if(userDynamicInfo != null)
			{
				String picUrl = "http://www.travelapp.example/FileServer" + userDynamicInfo.getMIDDLE_USER_PIC();
				options = ((SmrApplication)mContext.getApplicationContext()).getImageOptions(180);
				imageLoader.displayImage(picUrl, holder.imgPortrait,options);
				// Same first-picture precondition as the activity branch, with the cover going to
				// the article image view.
				String picCoverUrl = "http://www.travelapp.example/FileServer" + userDynamicInfo.getPIC_LIST().get(0).getSMALL_PIC();
				options = ((SmrApplication)mContext.getApplicationContext()).getImageOptions();
				imageLoader.displayImage(picCoverUrl, holder.imgPic,options);
				holder.tvName.setText(userDynamicInfo.getUSER_NAME());
				String timeStr = userDynamicInfo.getCREATE_TIME() + " 发布了游记";
				holder.tvTime.setText(timeStr);
				holder.tvArtTitle.setText(userDynamicInfo.getTITLE());
				holder.tvArt.setText(userDynamicInfo.getCONTENT());
				
				holder.btnComment.setText("   " + userDynamicInfo.getCOMMENTS());
				holder.btnGood.setText("   " + userDynamicInfo.getUPS());
				int isUp = userDynamicInfo.getIS_UP();
				if(isUp > 0)
				{
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.up_24_green);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null, null);
				}
				else
				{
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.ups_24);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null, null);
				}
				
				// Follows the same up flow as the activity branch, with the request going through
				// operArtGoods instead.
				final TextView btnGoods = (TextView) convertView.findViewById(R.id.btn_myspace_item_good);
				holder.btnGood.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final ProgressExecutor<Object[]> btnGoodP = new ProgressExecutor<Object[]>(FriendSpaceAdapter.this.mContext) {
							String id = userDynamicInfo.getCONTENT_ID();
							String userId = User.user.getUSER_ID() + "";
							int isUp = userDynamicInfo.getIS_UP();
							String securityPassword = User.user.getLOGIN_PASSWORD();
							boolean isOk = false;
							
							@Override
							public Object[] execute() throws Exception {
								if(isUp > 0)
								{
									isOk = HttpRequest.operArtGoods(id, userId, securityPassword, "CANCLE");
								}
								else
								{
									isOk = HttpRequest.operArtGoods(id, userId, securityPassword, "ADD");
								}
								return null;
							}
	
							@Override
							public void doResult(Object[] t) {
								if(isOk)
								{
									if(isUp > 0)
									{
										// The displayed count is built from UPS before the model
										// is updated, so the text and the stored value agree.
										btnGoods.setText("   " + (userDynamicInfo.getUPS() - 1));
										Drawable drawable = FriendSpaceAdapter.this.mContext.getResources().getDrawable(R.drawable.ups_24);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
										btnGoods.setCompoundDrawables(drawable, null, null, null);
										userDynamicInfo.setUPS(userDynamicInfo.getUPS()-1);
										userDynamicInfo.setIS_UP(0);
										
									}
									else
									{
										btnGoods.setText("   " + (userDynamicInfo.getUPS() + 1));
										Drawable drawable = FriendSpaceAdapter.this.mContext.getResources().getDrawable(R.drawable.up_24_green);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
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
				holder.btnComment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(userDynamicInfo!=null && !Utils.obj2Str(userDynamicInfo.getCONTENT_ID()).isEmpty()){
							// The article comment screen receives the numeric content id under
							// artId, with the same empty and numeric rules as above.
							Intent intent =new Intent(mContext,YoujiPlActivity.class);
							intent.putExtra("artId",Integer.valueOf(userDynamicInfo.getCONTENT_ID()).intValue());
							mContext.startActivity(intent);
						}
					}
				});
			}
		}
		else
		{
			// "F" 等其他类型：隐藏两块，不沿用复用视图里上一行的内容和点击
			holder.layoutAct.setVisibility(View.GONE);
			holder.layoutArt.setVisibility(View.GONE);
			imageLoader.displayImage("http://www.travelapp.example/FileServer" + userDynamicInfo.getMIDDLE_USER_PIC(),
					holder.imgPortrait, ((SmrApplication)mContext.getApplicationContext()).getImageOptions(180));
			holder.tvName.setText(userDynamicInfo.getUSER_NAME());
			holder.tvTime.setText(userDynamicInfo.getCREATE_TIME());
			holder.btnComment.setText("   " + userDynamicInfo.getCOMMENTS());
			holder.btnGood.setText("   " + userDynamicInfo.getUPS());
			// Entries of other types still show the correct icon for their up state, but their
			// buttons get no click handlers.
			Drawable drawable = mContext.getResources().getDrawable(userDynamicInfo.getIS_UP() > 0 ? R.drawable.up_24_green : R.drawable.ups_24);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.btnGood.setCompoundDrawables(drawable, null, null, null);
			holder.btnGood.setOnClickListener(null);
			holder.btnComment.setOnClickListener(null);
		}
		// Set for every entry type, including the final else branch, so sharing works even when
		// both content blocks are hidden.
		holder.btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share image comes from the PIC field, not from PIC_LIST, and every
				// platform's content reuses this single UMImage.
				UMImage urlImage = new UMImage(mContext, "http://www.travelapp.example/FileServer" + userDynamicInfo.getPIC());
				
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.setShareContent(userDynamicInfo.getCONTENT());
				weixinContent.setTitle(userDynamicInfo.getTITLE());
				weixinContent.setTargetUrl(userDynamicInfo.getSOURCE());
				weixinContent.setShareMedia(urlImage);
				// Each setShareMedia call stores the content for one platform on the shared
				// controller, so each click replaces whatever the previously shared row had set.
				mController.setShareMedia(weixinContent);
				// 设置朋友圈分享的内容
			    CircleShareContent circleMedia = new CircleShareContent();
			    circleMedia.setShareContent(userDynamicInfo.getCONTENT());
				circleMedia.setTitle(userDynamicInfo.getTITLE());
			    circleMedia.setShareMedia(urlImage);
				circleMedia.setTargetUrl(userDynamicInfo.getSOURCE());
			    mController.setShareMedia(circleMedia);
				//空间分享
			    QZoneShareContent qzone = new QZoneShareContent();

			    qzone.setShareContent(userDynamicInfo.getCONTENT());
			    qzone.setTargetUrl(userDynamicInfo.getSOURCE());
			    qzone.setTitle(userDynamicInfo.getTITLE());
				qzone.setShareMedia(urlImage);
			    mController.setShareMedia(qzone);
			    //腾讯微博
			    TencentWbShareContent tencent = new TencentWbShareContent();
			    // The title is set separately, and the source link is also appended to the body
			    // text for this platform.
			    tencent.setShareContent(userDynamicInfo.getCONTENT()+"  "+userDynamicInfo.getSOURCE());
				tencent.setTargetUrl(userDynamicInfo.getSOURCE());
				tencent.setTitle(userDynamicInfo.getTITLE());
				tencent.setShareMedia(urlImage);
				tencent.setAppWebSite(userDynamicInfo.getSOURCE());
			    mController.setShareMedia(tencent);
				//新浪微博
				SinaShareContent sinaContent = new SinaShareContent();
				sinaContent.setShareContent(userDynamicInfo.getCONTENT());
				sinaContent.setTargetUrl(userDynamicInfo.getSOURCE());
				sinaContent.setTitle(userDynamicInfo.getTITLE());
				sinaContent.setShareMedia(urlImage);
				// This platform gets the image both as share media and as share image.
				sinaContent.setShareImage(urlImage);
				mController.setShareMedia(sinaContent);
				//QQ分享
				
				QQShareContent qqShareContent = new QQShareContent();
			    qqShareContent.setShareContent(userDynamicInfo.getCONTENT());
			    qqShareContent.setTitle(userDynamicInfo.getTITLE());
			    qqShareContent.setShareMedia(urlImage);
			    qqShareContent.setTargetUrl(userDynamicInfo.getSOURCE());
			    mController.setShareMedia(qqShareContent);
				// Limits the share panel to the six platforms configured above.
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,
							SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
				// The cast throws a ClassCastException unless the adapter was built with an
				// Activity context.
				mController.openShare((Activity)mContext, false);
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the child views of one row; an entry fills either the article fields or the activity
	 * fields, while the shared header and button fields are filled for every type.
	 */
	class ViewHolder
	{
		//文章
		private ImageView imgPortrait,imgPic;
		private TextView tvName,tvTime,tvArtTitle,tvArt;
		private LinearLayout layoutArt;
		private TextView btnGood,btnComment,btnShare;
		//活动
		private LinearLayout layoutAct;
		private ImageView imgActPic;
		private TextView tvActTitle,tvActTime,tvActState;
	}
}
