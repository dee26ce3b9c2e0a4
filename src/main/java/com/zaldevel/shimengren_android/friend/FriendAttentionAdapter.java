/*
 * Feeds a list view of followed users' activity: each entry becomes one recycled row whose layout
 * depends on the entry's TYPE, showing an activity block, a travel-note block or just the author.
 * getView binds a cached ViewHolder, loads images through the shared image loader, and attaches
 * click handlers that send a like or unlike request in the background, open a comment screen, open
 * the author's space or the login screen, or fill the social share panel. Like results are written
 * back into the same entry objects the list holds, so a later rebind shows the new count. notify
 * swaps in a new list and redraws.
 */
package com.zaldevel.shimengren_android.friend;

import android.annotation.SuppressLint;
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
import android.widget.Button;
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
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.YoujiPlActivity;
import com.zaldevel.utils.ShareUtils;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.asyncimageloader.AsyncBitmapLoader;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;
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

@SuppressLint("NewApi")
public class FriendAttentionAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Never null: both the constructor and notify swap a null argument for an empty list, so
	 * getCount reports 0 instead of throwing.
	 */
	private List<UserDynamicInfo> vUserDynamicInfos;
	private ImageLoader imageLoader;
	/**
	 * Overwritten inside getView before each displayImage call, switching between the sized
	 * portrait options and the default picture options, so its value between calls carries no
	 * meaning.
	 */
	private DisplayImageOptions options;
	private PullToRefreshListView lvFriendDynamic;
	private AsyncBitmapLoader asyncImageLoader;
	/**
	 * One share controller for the whole adapter; each share click overwrites the content for
	 * every platform on it before opening the panel, so the panel shows the row just clicked.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	public FriendAttentionAdapter(Context pContext,
			List<UserDynamicInfo> pUserDynamicInfos,
			PullToRefreshListView pLvFriendDynamic) {
		mContext = pContext;
		if (pUserDynamicInfos != null) {
			vUserDynamicInfos = pUserDynamicInfos;
		} else {
			vUserDynamicInfos = new ArrayList<UserDynamicInfo>();
		}
		lvFriendDynamic = pLvFriendDynamic;
		asyncImageLoader = new AsyncBitmapLoader();
		// Runs platform setup once per adapter instance, before any share click can reach
		// mController.
		ShareUtils.configPlatforms(mContext);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Keeps the caller's list by reference, not a copy, so later edits the caller makes to it show
	 * up on the next redraw; notifyDataSetChanged makes the list view call getView again for the
	 * visible rows.
	 */
	public void notify(List<UserDynamicInfo> pUserDynamicInfos) {
		if (pUserDynamicInfos != null) {
			vUserDynamicInfos = pUserDynamicInfos;
		} else {
			vUserDynamicInfos = new ArrayList<UserDynamicInfo>();
		}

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
		// The id is just the position, so it does not follow an entry when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored as its tag, so every field must be set again on each call or the previous row's
		// values stay visible.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_friend_attention_item, null);
			// 头像
			holder.imgPortrait = (ImageView) convertView
					.findViewById(R.id.img_friend_att_dynamic_portrait);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_friend_att_dynamic_name);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_friend_att_dynamic_time);
			// 游记
			holder.layoutArt = (LinearLayout) convertView
					.findViewById(R.id.layout_friend_att_art);
			holder.tvArtTitle = (TextView) convertView
					.findViewById(R.id.tv_friend_att_dynamic_art_tiele);
			holder.tvArt = (TextView) convertView
					.findViewById(R.id.tv_friend_att_dynamic_art_intro);
			holder.imgPic = (ImageView) convertView
					.findViewById(R.id.img_friend_att_dynamic_art_pic);
			// footer
			holder.btnGood = (TextView) convertView
					.findViewById(R.id.btn_friend_att_dynamic_good);
			holder.btnComment = (TextView) convertView
					.findViewById(R.id.btn_friend_att_dynamic_comment);
			holder.btnShare = (TextView) convertView
					.findViewById(R.id.btn_friend_att_dynamic_share);
			// 活动
			holder.layoutAct = (LinearLayout) convertView
					.findViewById(R.id.layout_friend_att_act);
			holder.imgActPic = (ImageView) convertView
					.findViewById(R.id.img_friend_att_dynamic_act_pic);
			holder.tvActTitle = (TextView) convertView
					.findViewById(R.id.tv_friend_att_dynamic_act_title);
			holder.tvActTime = (TextView) convertView
					.findViewById(R.id.tv_friend_att_dynamic_act_time);
			holder.tvActState = (Button) convertView
					.findViewById(R.id.tv_friend_att_dynamic_act_state);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserDynamicInfo userDynamicInfo = vUserDynamicInfos.get(position);
		// Each row is laid out by the TYPE code: "H" fills the activity block, "Y" the travel-note
		// block. Any other code, "F" included, hides both blocks and shows only the author.
		if ("H".equals(userDynamicInfo.getTYPE())) {
			// Both blocks' visibility is reset here because a recycled view may come from a row of
			// the other type.
			holder.layoutAct.setVisibility(View.VISIBLE);
			holder.layoutArt.setVisibility(View.GONE);
			if (userDynamicInfo != null) {
				String userImgUrl = "http://www.app-host.example/FileServer"
						+ userDynamicInfo.getMIDDLE_USER_PIC();
				options = ((SmrApplication) mContext.getApplicationContext())
						.getImageOptions(180);
				imageLoader.displayImage(userImgUrl,
						holder.imgPortrait, options);
				holder.tvName.setText(userDynamicInfo.getUSER_NAME());
				// The time text gets a suffix that differs between activity and note rows; the
				// third branch shows the bare time.
				holder.tvTime.setText(userDynamicInfo.getCREATE_TIME() + " 参加了活动");

				// Only the first entry of PIC_LIST is shown, so activity and note rows need at
				// least one picture.
				String picUrl1 = "http://www.app-host.example/FileServer"
						+ userDynamicInfo.getPIC_LIST().get(0).getSMALL_PIC();
				options = ((SmrApplication) mContext.getApplicationContext())
						.getImageOptions();
				imageLoader.displayImage(picUrl1, holder.imgActPic,
						options);

				// Any positive IS_OVER picks the ended label with grey text and its background;
				// zero or negative picks the other label with red text and background.
				int isOver = userDynamicInfo.getIS_OVER();
				if (isOver > 0) {
					holder.tvActState.setText("已结束");
					holder.tvActState.setTextColor(Color.parseColor("#999999"));
					holder.tvActState.setBackgroundResource(R.drawable.act_end_status_btn);
				} else {
					holder.tvActState.setText("未开始");
					holder.tvActState.setBackgroundResource(R.drawable.act_start_status_btn);
					holder.tvActState.setTextColor(Color.parseColor("#F74545"));
				}

				holder.tvActTime.setText(userDynamicInfo.getACT_START_TIME()
						+ "出发");
				holder.tvActTitle.setText(userDynamicInfo.getTITLE());

				holder.btnComment.setText("   " + userDynamicInfo.getCOMMENTS());
				holder.btnGood.setText("   " + userDynamicInfo.getUPS());

				// IS_UP above zero means the current user already liked the entry and gets the
				// green icon, otherwise the plain one; setBounds is needed because
				// setCompoundDrawables draws with the bounds already set on the drawable.
				int isUp = userDynamicInfo.getIS_UP();
				if (isUp > 0) {
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.up_24_green);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null,
							null);
				} else {
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.ups_24);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null,
							null);

				}

				// The same view as holder.btnGood, held in a final local so the background result
				// can update it.
				final TextView btnGoods = (TextView) convertView
						.findViewById(R.id.btn_friend_att_dynamic_good);
				holder.btnGood.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The executor's fields are evaluated when it is built at click time, so
						// isUp, the user id and the password are a snapshot taken before the
						// request; doResult reads that snapshot, not the entry's later state.
						ProgressExecutor<Object[]> btnGoodP = new ProgressExecutor<Object[]>(
								mContext) {

							String id = userDynamicInfo.getCONTENT_ID();
							String userId = "" + User.user.getUSER_ID();
							int isUp = userDynamicInfo.getIS_UP();
							String securityPassword = User.user
									.getLOGIN_PASSWORD();
							boolean isOk = false;

							@Override
							public Object[] execute() throws Exception {
								// Sends the cancel action when already liked and the add action
								// otherwise; isOk keeps the request's boolean result for doResult.
								if (isUp > 0) {
									isOk = HttpRequest.operActGoods(id, userId,
											securityPassword, "CANCLE");
								} else {
									isOk = HttpRequest.operActGoods(id, userId,
											securityPassword, "ADD");
								}
								return null;
							}

							@Override
							public void doResult(Object[] t) {
								// The label, icon and entry change only when the request
								// succeeded. Example: UPS 5 and IS_UP 0; a successful click shows
								// 6 with the green icon and stores UPS 6, IS_UP 1; the next
								// successful click shows 5 again and stores IS_UP 0.
								if (isOk) {
									if (isUp > 0) {
										btnGoods.setText("   "
												+ (userDynamicInfo.getUPS() - 1));
										Drawable drawable = mContext
												.getResources()
												.getDrawable(R.drawable.ups_24);
										drawable.setBounds(
												0,
												0,
												drawable.getMinimumWidth(),
												drawable.getMinimumHeight());
										btnGoods.setCompoundDrawables(drawable,
												null, null, null);
										userDynamicInfo.setUPS(userDynamicInfo
												.getUPS() - 1);
										userDynamicInfo.setIS_UP(0);
									} else {
										btnGoods.setText("   "
												+ (userDynamicInfo.getUPS() + 1));
										Drawable drawable = mContext
												.getResources()
												.getDrawable(
														R.drawable.up_24_green);
										drawable.setBounds(
												0,
												0,
												drawable.getMinimumWidth(),
												drawable.getMinimumHeight());
										btnGoods.setCompoundDrawables(drawable,
												null, null, null);
										userDynamicInfo.setUPS(userDynamicInfo
												.getUPS() + 1);
										userDynamicInfo.setIS_UP(1);
									}
								}
							}
						};
						btnGoodP.start();
					}
				});

				// Opens the activity comment screen with the content id as an int extra; the id is
				// a String, so it must be non-empty and numeric or Integer.valueOf throws
				// NumberFormatException.
				holder.btnComment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (userDynamicInfo != null
								&& !Utils.obj2Str(
										userDynamicInfo.getCONTENT_ID())
										.isEmpty()) {

							// 跳转到评论
							Intent intent = new Intent(mContext,
									ActCommentActivity.class);
							// 把点击的活动id传过去
							intent.putExtra("actId", Integer
									.valueOf(userDynamicInfo.getCONTENT_ID())
									.intValue());
							mContext.startActivity(intent);
						}
					}
				});

			}
		} else if ("Y".equals(userDynamicInfo.getTYPE())) {
			// Binds the same header and footer as the activity branch, but with the title and text
			// block, the note like endpoint and the note comment screen.
			holder.layoutAct.setVisibility(View.GONE);
			holder.layoutArt.setVisibility(View.VISIBLE);
			if (userDynamicInfo != null) {
				String userPicUrl = "http://www.app-host.example/FileServer"
						+ userDynamicInfo.getMIDDLE_USER_PIC();
				// The URL tag sits on the image view itself, not on convertView, so it does not
				// disturb the holder stored there.
				holder.imgPortrait.setTag(userPicUrl);
				options = ((SmrApplication) mContext.getApplicationContext())
						.getImageOptions(180);
				imageLoader.displayImage(userPicUrl,
						holder.imgPortrait, options);
				
				String contextPicUrl = "http://www.app-host.example/FileServer"
						+ userDynamicInfo.getPIC_LIST().get(0).getSMALL_PIC();
				holder.imgPic.setTag(contextPicUrl);
				options = ((SmrApplication) mContext.getApplicationContext())
						.getImageOptions();
				imageLoader.displayImage(contextPicUrl, holder.imgPic,
						options);

				holder.tvName.setText(userDynamicInfo.getUSER_NAME());
				holder.tvTime.setText(userDynamicInfo.getCREATE_TIME() + " 发布了游记");
				holder.tvArtTitle.setText(userDynamicInfo.getTITLE());
				holder.tvArt.setText(userDynamicInfo.getCONTENT());
				holder.btnComment.setText("   " + userDynamicInfo.getCOMMENTS());
				holder.btnGood.setText("   " + userDynamicInfo.getUPS());

				int isUp = userDynamicInfo.getIS_UP();
				if (isUp > 0) {
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.up_24_green);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null,
							null);
				} else {
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.ups_24);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.btnGood.setCompoundDrawables(drawable, null, null,
							null);

				}

				final TextView btnGoods = (TextView) convertView
						.findViewById(R.id.btn_friend_att_dynamic_good);
				holder.btnGood.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						ProgressExecutor<Object[]> btnGoodP = new ProgressExecutor<Object[]>(
								mContext) {

							String id = userDynamicInfo.getCONTENT_ID();
							String userId = "" + User.user.getUSER_ID();
							int isUp = userDynamicInfo.getIS_UP();
							String securityPassword = User.user
									.getLOGIN_PASSWORD();
							boolean isOk = false;

							@Override
							public Object[] execute() throws Exception {
								// Same add or cancel choice as the activity branch, sent to the
								// note endpoint instead.
								if (isUp > 0) {
									isOk = HttpRequest.operArtGoods(id, userId,
											securityPassword, "CANCLE");
								} else {
									isOk = HttpRequest.operArtGoods(id, userId,
											securityPassword, "ADD");
								}
								return null;
							}

							@Override
							public void doResult(Object[] t) {
								if (isOk) {
									if (isUp > 0) {
										btnGoods.setText("   "
												+ (userDynamicInfo.getUPS() - 1));
										Drawable drawable = mContext
												.getResources()
												.getDrawable(R.drawable.ups_24);
										drawable.setBounds(
												0,
												0,
												drawable.getMinimumWidth(),
												drawable.getMinimumHeight());
										btnGoods.setCompoundDrawables(drawable,
												null, null, null);
										userDynamicInfo.setUPS(userDynamicInfo
												.getUPS() - 1);
										userDynamicInfo.setIS_UP(0);
									} else {
										btnGoods.setText("   "
												+ (userDynamicInfo.getUPS() + 1));
										Drawable drawable = mContext
												.getResources()
												.getDrawable(
														R.drawable.up_24_green);
										drawable.setBounds(
												0,
												0,
												drawable.getMinimumWidth(),
												drawable.getMinimumHeight());
										btnGoods.setCompoundDrawables(drawable,
												null, null, null);
										userDynamicInfo.setUPS(userDynamicInfo
												.getUPS() + 1);
										userDynamicInfo.setIS_UP(1);
									}
								}
							}
						};
						btnGoodP.start();
					}
				});

				// Note comments go to a different screen, under a different extra key, than
				// activity comments.
				holder.btnComment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (userDynamicInfo != null
								&& !Utils.obj2Str(
										userDynamicInfo.getCONTENT_ID())
										.isEmpty()) {

							// 跳转到评论
							Intent intent = new Intent(mContext,
									YoujiPlActivity.class);
							// 把点击的游记id传过去
							intent.putExtra("artId", Integer
									.valueOf(userDynamicInfo.getCONTENT_ID())
									.intValue());
							mContext.startActivity(intent);
						}
					}
				});
			}
		} else {
			// 其他类型（"F" 等）：隐藏两块，不沿用复用视图里上一行的内容和点击
			holder.layoutAct.setVisibility(View.GONE);
			holder.layoutArt.setVisibility(View.GONE);
			// Only the author's portrait, name and time are bound here; the picture views inside
			// the hidden blocks keep whatever they showed before.
			imageLoader.displayImage("http://www.app-host.example/FileServer"
					+ userDynamicInfo.getMIDDLE_USER_PIC(), holder.imgPortrait,
					((SmrApplication) mContext.getApplicationContext()).getImageOptions(180));
			holder.tvName.setText(userDynamicInfo.getUSER_NAME());
			holder.tvTime.setText(userDynamicInfo.getCREATE_TIME());
			holder.btnComment.setText("   " + userDynamicInfo.getCOMMENTS());
			holder.btnGood.setText("   " + userDynamicInfo.getUPS());
			// Same icon rule as the other branches; the like count is shown but cannot be changed
			// from this row.
			Drawable drawable = mContext.getResources().getDrawable(userDynamicInfo.getIS_UP() > 0 ? R.drawable.up_24_green : R.drawable.ups_24);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.btnGood.setCompoundDrawables(drawable, null, null, null);
			holder.btnGood.setOnClickListener(null);
			holder.btnComment.setOnClickListener(null);
		}
		// 头像点击
		holder.imgPortrait.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A current user with a non-empty name counts as logged in; only then is the
				// author's space opened with the author's id parsed to int, otherwise the login
				// screen opens.
				if (User.user != null
						&& !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					// 跳转到个人空间
					Intent intent = new Intent(mContext,
							FriendSpaceMainActivity.class);
					intent.putExtra("tagUserId", Integer
							.valueOf(userDynamicInfo.getUSER_ID()).intValue());
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}

			}
		});

		// Set for every row type, including rows where neither block is shown.
		holder.btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 图片地址
				UMImage urlImage = new UMImage(mContext,
						"http://www.app-host.example/FileServer" + userDynamicInfo.getPIC());
				// 设置微信好友分享内容
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				// 设置分享文字
				weixinContent.setShareContent(userDynamicInfo.getCONTENT());
				// 设置title
				weixinContent.setTitle(userDynamicInfo.getTITLE());
				// 设置分享内容跳转URL
				weixinContent.setTargetUrl(userDynamicInfo.getSOURCE());
				// 设置分享图片
				weixinContent.setShareMedia(urlImage);
				// Each setShareMedia call registers the content for one platform on the shared
				// controller; image, title and target link are the same for all of them, and only
				// the text differs per platform.
				mController.setShareMedia(weixinContent);
				// 设置朋友圈分享内容
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent(userDynamicInfo.getCONTENT());
				// 设置朋友圈title
				circleMedia.setTitle(userDynamicInfo.getTITLE());
				circleMedia.setShareMedia(urlImage);
				circleMedia.setTargetUrl(userDynamicInfo.getSOURCE());
				mController.setShareMedia(circleMedia);
				// 设置QQ空间分享内容
				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setShareContent(userDynamicInfo.getCONTENT());
				qzone.setTargetUrl(userDynamicInfo.getSOURCE());
				qzone.setTitle(userDynamicInfo.getTITLE());
				qzone.setShareMedia(urlImage);
				mController.setShareMedia(qzone);
				// 设置腾讯微博分享内容
				TencentWbShareContent tencent = new TencentWbShareContent();
				// Text is the content, two spaces, then the source link; with content "abc" and
				// source "s" this gives "abc  s", while the next platform below joins them with no
				// space, giving "abcs".
				tencent.setShareContent(userDynamicInfo.getCONTENT() + "  "
						+ userDynamicInfo.getSOURCE());
				tencent.setTargetUrl(userDynamicInfo.getSOURCE());
				tencent.setTitle(userDynamicInfo.getTITLE());
				// 设置分享图片
				tencent.setShareMedia(urlImage);

				// 设置APP地址被点击后的链接地址
				tencent.setAppWebSite(userDynamicInfo.getSOURCE());
				mController.setShareMedia(tencent);

				// 设置新浪微博分享内容
				SinaShareContent sinaContent = new SinaShareContent();
				sinaContent.setShareContent(userDynamicInfo.getCONTENT()
						+ userDynamicInfo.getSOURCE());
				sinaContent.setTargetUrl(userDynamicInfo.getSOURCE());
				sinaContent.setTitle(userDynamicInfo.getTITLE());
				sinaContent.setShareMedia(urlImage);
				sinaContent.setShareImage(urlImage);
				mController.setShareMedia(sinaContent);

				// 设置QQ分享内容
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareContent(userDynamicInfo.getCONTENT());
				qqShareContent.setTitle(userDynamicInfo.getTITLE());
				qqShareContent.setShareMedia(urlImage);
				qqShareContent.setTargetUrl(userDynamicInfo.getSOURCE());
				mController.setShareMedia(qqShareContent);

				// 设置分享面板显示的平台
				mController.getConfig().setPlatforms(
						SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,
						SHARE_MEDIA.TENCENT);
				// openShare needs an Activity, so the context passed to the constructor must be
				// one or this cast throws ClassCastException.
				mController.openShare((Activity) mContext, false);
			}
		});

		// The same convertView comes back whether it was inflated or recycled.
		return convertView;
	}

	/**
	 * Caches each row's child views so a recycled row skips findViewById; there is one holder per
	 * inflated view, stored as its tag.
	 */
	class ViewHolder {
		// 个人
		private ImageView imgPortrait;
		private TextView tvName;
		private TextView tvTime;
		// 游记
		private LinearLayout layoutArt;
		private TextView tvArtTitle;
		private TextView tvArt;
		private ImageView imgPic;
		// footer
		private TextView btnGood;
		private TextView btnComment;
		private TextView btnShare;
		// 活动
		private LinearLayout layoutAct;
		private ImageView imgActPic;
		private TextView tvActTitle;
		private TextView tvActTime;
		/**
		 * Declared as Button, so the layout's state view must be a Button or the cast in getView
		 * fails.
		 */
		private Button tvActState;
	}

}
