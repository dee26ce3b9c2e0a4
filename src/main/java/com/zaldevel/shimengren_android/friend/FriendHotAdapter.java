/*
 * Turns a list of user feed entries into list rows and picks a section for each row by the entry's
 * type code: "H" entries show the activity block, "Y" entries show the travel-note block, and any
 * other entry hides both. getView inflates a row or reuses one, fills the shared header and the
 * chosen block, and attaches click handlers. These handlers open another screen, or call the
 * server through a ProgressExecutor to toggle a like or a follow and then patch both the row and
 * the entry, or fill the shared share controller and open its panel. The entries are the state
 * that rows and handlers share. A successful toggle writes IS_UP/UPS or IS_FAN back into the
 * entry, so a later rebind of that position shows the new state.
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
import com.zaldevel.http.RelationService;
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

/**
 * Backs a list view of feed entries; getCount, getItem and getView all read vUserDynamicInfos,
 * which the constructor and notify both keep non-null.
 */
@SuppressLint("ResourceAsColor")
public class FriendHotAdapter extends BaseAdapter {

	/**
	 * Caches the child views of one inflated row so findViewById runs once per inflation; it is
	 * stored as the row's tag and read back when the list hands the row in again for another
	 * position.
	 */
	class ViewHolder {

		private Button btnAtt;
		private TextView tvName, tvTime;
		private ImageView imgPortrait;
		private LinearLayout layoutArt;
		private TextView tvArtTitle;
		private TextView tvArt;
		private ImageView imgPic;
		private TextView btnGood;
		private TextView btnComment;
		private TextView btnShare;
		private LinearLayout layoutAct;
		private ImageView imgActPic;
		private TextView tvActTitle;
		private TextView tvActTime;
		private TextView tvActState;

	}

	private Context mContext;
	/**
	 * Held by reference, not copied; handlers below mutate its entries in place, and those changes
	 * survive rebinding.
	 */
	private List<UserDynamicInfo> vUserDynamicInfos;
	private AsyncBitmapLoader asyncImageLoader;
	private PullToRefreshListView lvFriendDynamic;

	/**
	 * One share service for every row; each share click overwrites its contents before opening the
	 * panel, so the panel always carries the last clicked entry.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL); 
	/**
	 * Reassigned before each displayImage call, because portraits and content pictures use
	 * different option sets from the application.
	 */
	private DisplayImageOptions options ; 
	private ImageLoader imageLoader; 

	public FriendHotAdapter(Context context,
			List<UserDynamicInfo> vUserDynamicInfos,
			PullToRefreshListView lvFriendDynamic) {
		mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (vUserDynamicInfos != null) {
			this.vUserDynamicInfos = vUserDynamicInfos;
		} else {
			this.vUserDynamicInfos = new ArrayList<UserDynamicInfo>();
		}
		this.lvFriendDynamic = lvFriendDynamic;
		asyncImageLoader = new AsyncBitmapLoader();
		
		// 配置需要分享的相关平台
		ShareUtils.configPlatforms(mContext);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Applies the same null rule as the constructor, keeps the given list itself, and asks the
	 * list view to rebind its visible rows.
	 */
	public void notify(List<UserDynamicInfo> vUserDynamicInfos) {
		if (vUserDynamicInfos != null) {
			this.vUserDynamicInfos = vUserDynamicInfos;
		} else {
			this.vUserDynamicInfos = new ArrayList<UserDynamicInfo>();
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
		// Uses the position as the id, so an id names a slot rather than an entry and changes
		// after notify reorders the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled, so every branch below must set each text, icon, visibility and
		// listener it relies on; anything left unset keeps the previous entry's value.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_friend_hot_item, null);

			holder.imgPortrait = (ImageView) convertView
					.findViewById(R.id.img_friend_hot_dynamic_portrait);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_friend_hot_dynamic_name);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_friend_hot_dynamic_time);
			holder.btnAtt = (Button) convertView
					.findViewById(R.id.btn_friend_hot_dynamic_btn_att);
			
			// section for art
			holder.layoutArt = (LinearLayout) convertView.findViewById(R.id.layout_friend_hot_art);
			holder.tvArtTitle = (TextView) convertView
					.findViewById(R.id.tv_friend_hot_dynamic_art_tiele);
			holder.tvArt = (TextView) convertView
					.findViewById(R.id.tv_friend_hot_dynamic_art_intro);
			holder.imgPic = (ImageView) convertView
					.findViewById(R.id.img_friend_hot_dynamic_art_pic);
			holder.btnGood = (TextView) convertView
					.findViewById(R.id.btn_friend_hot_dynamic_good);
			holder.btnComment = (TextView) convertView
					.findViewById(R.id.btn_friend_hot_dynamic_comment);
			holder.btnShare = (TextView) convertView
					.findViewById(R.id.btn_friend_hot_dynamic_share);
			
			// section for act
			holder.layoutAct = (LinearLayout) convertView.findViewById(R.id.layout_friend_hot_act);
			holder.imgActPic = (ImageView) convertView
					.findViewById(R.id.img_friend_hot_dynamic_act_pic);
			holder.tvActTitle = (TextView) convertView
					.findViewById(R.id.tv_friend_hot_dynamic_act_title);
			holder.tvActTime = (TextView) convertView
					.findViewById(R.id.tv_friend_hot_dynamic_act_time);
			holder.tvActState = (TextView) convertView
					.findViewById(R.id.tv_friend_hot_dynamic_act_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// get the data source for each flow
		final UserDynamicInfo userDynamicInfo = vUserDynamicInfos.get(position);
		// according to userDynamicInfo display different view 
		if("H".equals(userDynamicInfo.getTYPE())) {	// act
			// Visibility is set both ways because a recycled row may last have shown the
			// travel-note block.
			holder.layoutAct.setVisibility(View.VISIBLE);
			holder.layoutArt.setVisibility(View.GONE);
			if(userDynamicInfo != null) {
				// The portrait URL is the file-server prefix joined to the entry's relative
				// picture path.
				final String userImgUrl = "http://files.travel-app.example/FileServer" + userDynamicInfo.getMIDDLE_USER_PIC();
				options = ((SmrApplication) mContext.getApplicationContext()).getImageOptions(180);
				imageLoader.displayImage(userImgUrl, holder.imgPortrait, options); 
				
				holder.tvName.setText(userDynamicInfo.getUSER_NAME());	//用户名
				holder.tvTime.setText(userDynamicInfo.getCREATE_TIME() + " " + "参加了活动");		//创建时间
				// Only the first picture is shown as the cover, so the entry must carry at least
				// one picture or get(0) throws.
				final String picUrl1 = "http://files.travel-app.example/FileServer" + userDynamicInfo.getPIC_LIST().get(0).getSMALL_PIC();
				options = ((SmrApplication) mContext.getApplicationContext()).getImageOptions();
				imageLoader.displayImage(picUrl1, holder.imgActPic, options); 
				int isOver = userDynamicInfo.getIS_OVER();
				// IS_OVER above zero shows the ended label in grey on the end background; zero or
				// below shows the not-started label in red.
				if(isOver > 0) {
					holder.tvActState.setText("已结束");
					holder.tvActState.setTextColor(Color.parseColor("#999999"));
					holder.tvActState.setBackgroundResource(R.drawable.act_end_status_btn);
				} else {
					holder.tvActState.setText("未开始");
					holder.tvActState.setBackgroundResource(R.drawable.act_start_status_btn);
					holder.tvActState.setTextColor(Color.parseColor("#F74545"));
				}
				holder.tvActTime.setText(userDynamicInfo.getACT_START_TIME() + "出发");
				holder.tvActTitle.setText(userDynamicInfo.getTITLE());
				// Counts are drawn as three spaces followed by the number, with the icon set as
				// the left compound drawable.
				holder.btnComment.setText("   "+userDynamicInfo.getCOMMENTS());
				holder.btnGood.setText("   "+userDynamicInfo.getUPS());
				// The icon follows IS_UP: above zero gives the green icon, otherwise the plain
				// one.
				int isUp = userDynamicInfo.getIS_UP();
				if(isUp > 0) {
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.up_24_green);
					// setCompoundDrawables draws with the drawable's current bounds, so without
					// this setBounds the icon would have zero size.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
					holder.btnGood.setCompoundDrawables(drawable, null, null, null); 
					
				} else {
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.ups_24);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
					holder.btnGood.setCompoundDrawables(drawable, null, null, null);
				}
				
				// controlling the btnUp
				final TextView btnGoods = (TextView) convertView
						.findViewById(R.id.btn_friend_hot_dynamic_good);
				// Like toggle: the executor's fields are read when it is built inside the click,
				// so they snapshot the entry at click time, not at bind time.
				holder.btnGood.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ProgressExecutor<Object[]> btnGoodP = new ProgressExecutor<Object[]>(mContext) {
							String id = userDynamicInfo.getCONTENT_ID();
							// User.user is dereferenced here, so it must be set before the like
							// button is clicked.
							String userId = "" + User.user.getUSER_ID();
							int isUp = userDynamicInfo.getIS_UP();
							String securityPassword = User.user.getLOGIN_PASSWORD();
							boolean isOk = false;
							@Override
							public Object[] execute() throws Exception {
								// isUp above zero sends "CANCLE", otherwise "ADD"; the boolean
								// reply goes into isOk, which carries the outcome to doResult.
								if(isUp > 0) {	//cancel
									isOk = HttpRequest.operActGoods(id, userId, securityPassword, "CANCLE");
								} else {	//add
									isOk = HttpRequest.operActGoods(id, userId, securityPassword, "ADD");
								}
								return null;
							}
							
							@Override
							public void doResult(Object[] t) {
								// Only on success are the view and the entry changed, and they
								// change together: with UPS 5 and IS_UP 0 the request is "ADD",
								// the text becomes "   6", the icon turns green, UPS becomes 6 and
								// IS_UP becomes 1; a second click sends "CANCLE" and returns to 5.
								// On failure nothing changes.
								if(isOk) {
									if(isUp > 0) {
										btnGoods.setText("   "+ (userDynamicInfo.getUPS() - 1));
										Drawable drawable= mContext.getResources().getDrawable(R.drawable.ups_24);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
										btnGoods.setCompoundDrawables(drawable, null, null, null); 
										userDynamicInfo.setUPS(userDynamicInfo.getUPS() -1);
										userDynamicInfo.setIS_UP(0);
									} else {
										btnGoods.setText("   "+ (userDynamicInfo.getUPS() + 1));
										Drawable drawable= mContext.getResources().getDrawable(R.drawable.up_24_green);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
										btnGoods.setCompoundDrawables(drawable, null, null, null);
										userDynamicInfo.setUPS(userDynamicInfo.getUPS() +1);
										userDynamicInfo.setIS_UP(1);
									}
								}
							}
						};
						btnGoodP.start();
					}
				});
				// controlling the btnComments
				holder.btnComment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Acts only when the content id converts to a non-empty string;
						// Integer.valueOf then throws NumberFormatException if that id is not
						// numeric.
						if(userDynamicInfo != null && !Utils.obj2Str(userDynamicInfo.getCONTENT_ID()).isEmpty()) {
							Intent intent = new Intent(mContext, ActCommentActivity.class);
							intent.putExtra("actId", Integer.valueOf(userDynamicInfo.getCONTENT_ID()).intValue());
							mContext.startActivity(intent);
						}
					}
				});
				// 关注按钮判断
				int isFan = userDynamicInfo.getIS_FAN();
				// The follow button follows IS_FAN: above zero shows the cancel label in light
				// grey, otherwise the follow label in green.
				if(isFan > 0) {
					holder.btnAtt.setText("取消关注");
					holder.btnAtt.setTextColor(Color.parseColor("#CCCCCC"));
					holder.btnAtt.setBackgroundResource(R.drawable.cancel_btn);
				} else {
					holder.btnAtt.setText("+ 关注");
					holder.btnAtt.setBackgroundResource(R.drawable.att_btn);
					holder.btnAtt.setTextColor(Color.parseColor("#63a219"));
					// Any value of zero or below is stored back as 0, so a later toggle sees a
					// clean not-following state.
					userDynamicInfo.setIS_FAN(0);
				}
				final TextView btnAtt = (TextView) convertView
						.findViewById(R.id.btn_friend_hot_dynamic_btn_att);
				holder.btnAtt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// With no current user, or an empty user name, the login screen opens
						// instead of sending a request.
						if(User.user == null || Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
							Intent intent = new Intent(mContext, LoginActivity.class);
							mContext.startActivity(intent);
						} else {
							
							//开始关注或者取消关注
							ProgressExecutor<Object[]> btnGzPe = new ProgressExecutor<Object[]>(mContext) {
								// Snapshot taken at click time; attId is parsed from the entry's
								// USER_ID string, which must be numeric.
								int userId = User.user.getUSER_ID();
								int isFan = userDynamicInfo.getIS_FAN();
								int attId = Integer.valueOf(userDynamicInfo.getUSER_ID());
								String securityPassword = User.user.getLOGIN_PASSWORD();
								boolean isOk = false;
								@Override
								public Object[] execute() throws Exception {
									//关注的逻辑
									if(isFan > 0) {	//just cancel
										// Same pattern as the like toggle: IS_FAN above zero sends
										// "CANCLE", otherwise "ADD", and the result is kept in
										// isOk.
										isOk = RelationService.operAttention(userId, attId, securityPassword, "CANCLE");
									} else {	//add a friend
										isOk = RelationService.operAttention(userId, attId, securityPassword, "ADD");
									}
									return null;
								}
								
								@SuppressLint("ResourceAsColor")
								@Override
								public void doResult(Object[] t) {
									// On success the label, background and colour swap and IS_FAN
									// is written back; for example IS_FAN 1 sends "CANCLE", the
									// button shows "+ 关注" in green and IS_FAN becomes 0.
									if(isOk) {
										if(isFan > 0) {
											btnAtt.setText("+ 关注");
											btnAtt.setBackgroundResource(R.drawable.att_btn);
											btnAtt.setTextColor(Color.parseColor("#63a219"));
											userDynamicInfo.setIS_FAN(0);
										} else {
											btnAtt.setText("取消关注");
											btnAtt.setBackgroundResource(R.drawable.cancel_btn);
											btnAtt.setTextColor(Color.parseColor("#CCCCCC"));
											userDynamicInfo.setIS_FAN(1);
										}
									}
								}
							};
							btnGzPe.start();
						}
					}
				});
			}
		} else if("Y".equals(userDynamicInfo.getTYPE())) {	// art
			
			// Mirrors the "H" branch, but it shows the travel-note block and uses the travel-note
			// endpoints and screens.
			holder.layoutAct.setVisibility(View.GONE);
			holder.layoutArt.setVisibility(View.VISIBLE);
			if(userDynamicInfo != null) {
				String userPicUrl = "http://files.travel-app.example/FileServer" + userDynamicInfo.getMIDDLE_USER_PIC();
				// The URL is also stored as the image view's tag, alongside the loader call.
				holder.imgPortrait.setTag(userPicUrl);
				options = ((SmrApplication) mContext.getApplicationContext()).getImageOptions(180);
				imageLoader.displayImage(userPicUrl, holder.imgPortrait, options); 
				
				// As in the activity branch, the entry must carry at least one picture for get(0).
				String contextPicUrl = "http://files.travel-app.example/FileServer"
						+ userDynamicInfo.getPIC_LIST().get(0).getSMALL_PIC();
				holder.imgPic.setTag(contextPicUrl);
				options = ((SmrApplication) mContext.getApplicationContext()).getImageOptions();
				imageLoader.displayImage(contextPicUrl, holder.imgPic, options); 
				
				holder.tvName.setText(userDynamicInfo.getUSER_NAME());		//用户名
				holder.tvTime.setText(userDynamicInfo.getCREATE_TIME() + " " + "发布了游记");		//创建时间
				holder.tvArtTitle.setText(userDynamicInfo.getTITLE());		//游记标题
				// The body text comes straight from CONTENT with no trimming.
				holder.tvArt.setText(userDynamicInfo.getCONTENT());			//游记内容
				holder.btnComment.setText("   "+userDynamicInfo.getCOMMENTS());
				holder.btnGood.setText("   "+userDynamicInfo.getUPS());
				int isUp = userDynamicInfo.getIS_UP();
				if(isUp > 0) {
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.up_24_green);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
					holder.btnGood.setCompoundDrawables(drawable, null, null, null); 
					
				} else {
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.ups_24);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
					holder.btnGood.setCompoundDrawables(drawable, null, null, null);
				}
				
				
				// controlling the btnUp
				final TextView btnGoods = (TextView) convertView
						.findViewById(R.id.btn_friend_hot_dynamic_good);
				holder.btnGood.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ProgressExecutor<Object[]> btnGoodP = new ProgressExecutor<Object[]>(mContext) {
							String id = userDynamicInfo.getCONTENT_ID();
							String userId = "" + User.user.getUSER_ID();
							int isUp = userDynamicInfo.getIS_UP();
							String securityPassword = User.user.getLOGIN_PASSWORD();
							boolean isOk = false;
							@Override
							public Object[] execute() throws Exception {
								if(isUp > 0) {	//cancel
									// Same snapshot and toggle rules as the activity like, sent
									// through operArtGoods instead of operActGoods.
									isOk = HttpRequest.operArtGoods(id, userId, securityPassword, "CANCLE");
								} else {	//add
									isOk = HttpRequest.operArtGoods(id, userId, securityPassword, "ADD");
								}
								return null;
							}
							
							@Override
							public void doResult(Object[] t) {
								if(isOk) {
									if(isUp > 0) {
										btnGoods.setText("   "+ (userDynamicInfo.getUPS() - 1));
										Drawable drawable= mContext.getResources().getDrawable(R.drawable.ups_24);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
										btnGoods.setCompoundDrawables(drawable, null, null, null); 
										userDynamicInfo.setUPS(userDynamicInfo.getUPS() -1);
										userDynamicInfo.setIS_UP(0);
									} else {
										btnGoods.setText("   "+ (userDynamicInfo.getUPS() + 1));
										Drawable drawable= mContext.getResources().getDrawable(R.drawable.up_24_green);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
										btnGoods.setCompoundDrawables(drawable, null, null, null);
										userDynamicInfo.setUPS(userDynamicInfo.getUPS() +1);
										userDynamicInfo.setIS_UP(1);
									}
								}
							}
						};
						btnGoodP.start();
					}
				});
				// controlling the btnComments
				holder.btnComment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the travel-note comment screen with the parsed content id as
						// "artId"; the same numeric-id rule applies.
						if(userDynamicInfo != null && !Utils.obj2Str(userDynamicInfo.getCONTENT_ID()).isEmpty()) {
							Intent intent = new Intent(mContext, YoujiPlActivity.class);
							intent.putExtra("artId", Integer.valueOf(userDynamicInfo.getCONTENT_ID()).intValue());
							mContext.startActivity(intent);
						}
					}
				});
				
				// 关注按钮判断
				int isFan = userDynamicInfo.getIS_FAN();
				// Unlike the activity branch, zero or below is not written back to IS_FAN here.
				if(isFan > 0) {
					holder.btnAtt.setText("取消关注");
					// The cancel state takes its colour from a colour resource at bind time, while
					// doResult below sets "#CCCCCC" after a successful follow.
					holder.btnAtt.setTextColor(mContext.getResources().getColor(R.color.art_detail_header_cancle));
					holder.btnAtt.setBackgroundResource(R.drawable.cancel_btn);
				} else {
					holder.btnAtt.setText("+ 关注");
					holder.btnAtt.setBackgroundResource(R.drawable.att_btn);
					holder.btnAtt.setTextColor(Color.parseColor("#63a219"));
				}
				final TextView btnAtt = (TextView) convertView
						.findViewById(R.id.btn_friend_hot_dynamic_btn_att);
				holder.btnAtt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(User.user == null || Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
							Intent intent = new Intent(mContext, LoginActivity.class);
							mContext.startActivity(intent);
						} else {
							
							//开始关注或者取消关注
							ProgressExecutor<Object[]> btnGzPe = new ProgressExecutor<Object[]>(mContext) {
								int userId = User.user.getUSER_ID();
								int isFan = userDynamicInfo.getIS_FAN();
								int attId = Integer.valueOf(userDynamicInfo.getUSER_ID());
								String securityPassword = User.user.getLOGIN_PASSWORD();
								boolean isOk = false;
								@Override
								public Object[] execute() throws Exception {
									//关注的逻辑
									if(isFan > 0) {	//just cancel
										// Same follow toggle and success handling as the activity
										// branch.
										isOk = RelationService.operAttention(userId, attId, securityPassword, "CANCLE");
									} else {	//add a friend
										isOk = RelationService.operAttention(userId, attId, securityPassword, "ADD");
									}
									return null;
								}
								
								@SuppressLint("ResourceAsColor")
								@Override
								public void doResult(Object[] t) {
									if(isOk) {
										if(isFan > 0) {
											btnAtt.setText("+ 关注");
											btnAtt.setBackgroundResource(R.drawable.att_btn);
											btnAtt.setTextColor(Color.parseColor("#63a219"));
											userDynamicInfo.setIS_FAN(0);
										} else {
											btnAtt.setText("取消关注");
											btnAtt.setBackgroundResource(R.drawable.cancel_btn);
											btnAtt.setTextColor(Color.parseColor("#CCCCCC"));
											userDynamicInfo.setIS_FAN(1);
										}
									}
								}
							};
							btnGzPe.start();
						}
					}
				});
			}
		} else {	// fri 等其他类型：隐藏两块，不沿用复用视图里上一行的内容和点击
			// The header still shows the entry's portrait, name, counts and like/follow state, and
			// the time is shown without a suffix.
			holder.layoutAct.setVisibility(View.GONE);
			holder.layoutArt.setVisibility(View.GONE);
			imageLoader.displayImage("http://files.travel-app.example/FileServer" + userDynamicInfo.getMIDDLE_USER_PIC(),
					holder.imgPortrait, ((SmrApplication) mContext.getApplicationContext()).getImageOptions(180));
			holder.tvName.setText(userDynamicInfo.getUSER_NAME());
			holder.tvTime.setText(userDynamicInfo.getCREATE_TIME());
			holder.btnComment.setText("   "+userDynamicInfo.getCOMMENTS());
			holder.btnGood.setText("   "+userDynamicInfo.getUPS());
			// The same IS_UP rule as the other branches picks the icon.
			Drawable drawable = mContext.getResources().getDrawable(userDynamicInfo.getIS_UP() > 0 ? R.drawable.up_24_green : R.drawable.ups_24);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.btnGood.setCompoundDrawables(drawable, null, null, null);
			holder.btnGood.setOnClickListener(null);
			holder.btnComment.setOnClickListener(null);
			// 关注按钮显示本行作者的关注状态
			boolean isFan = userDynamicInfo.getIS_FAN() > 0;
			holder.btnAtt.setText(isFan ? "取消关注" : "+ 关注");
			holder.btnAtt.setTextColor(Color.parseColor(isFan ? "#CCCCCC" : "#63a219"));
			holder.btnAtt.setBackgroundResource(isFan ? R.drawable.cancel_btn : R.drawable.att_btn);
			holder.btnAtt.setOnClickListener(null);
		}

		// Attached for every type; with a signed-in user it opens the author's space, passing
		// USER_ID parsed to an int as "tagUserId".
		holder.imgPortrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(User.user == null || Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					// open the user's space
					Intent intent = new Intent(mContext, FriendSpaceMainActivity.class);
					intent.putExtra("tagUserId", Integer.valueOf(userDynamicInfo.getUSER_ID()).intValue());
					mContext.startActivity(intent);
				}
			}
		});

		// Attached for every type. It builds one share content per platform from the same entry
		// fields and the same image, and sets each one on the shared controller.
		holder.btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 根据不同的平台设置不同的分享内容

				// 设置分享图片
				UMImage urlImage =new UMImage(mContext,
						"http://files.travel-app.example/FileServer"+userDynamicInfo.getPIC());

				// 微信分享
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.setShareContent(userDynamicInfo.getCONTENT());
				weixinContent.setTitle(userDynamicInfo.getTITLE());
				weixinContent.setTargetUrl(userDynamicInfo.getSOURCE());
				weixinContent.setShareMedia(urlImage);
				mController.setShareMedia(weixinContent);

				// 设置朋友圈分享的内容
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent(userDynamicInfo.getCONTENT());
				circleMedia.setTitle(userDynamicInfo.getTITLE());
				circleMedia.setShareMedia(urlImage);
				circleMedia.setTargetUrl(userDynamicInfo.getSOURCE());
				mController.setShareMedia(circleMedia);

				// 添加qq空间分享
				// 设置QQ空间分享内容
				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setShareContent(userDynamicInfo.getCONTENT());
				qzone.setTargetUrl(userDynamicInfo.getSOURCE());
				qzone.setTitle(userDynamicInfo.getTITLE());
				qzone.setShareMedia(urlImage);
				mController.setShareMedia(qzone);

				// 腾讯微博分享
				TencentWbShareContent tencent = new TencentWbShareContent();
				// This text is the content, two spaces, then the source link.
				tencent.setShareContent(userDynamicInfo.getCONTENT() + "  " + userDynamicInfo.getSOURCE());
				tencent.setTargetUrl(userDynamicInfo.getSOURCE());
				tencent.setTitle(userDynamicInfo.getTITLE());
				tencent.setShareMedia(urlImage);
				tencent.setAppWebSite(userDynamicInfo.getSOURCE());
				mController.setShareMedia(tencent);

				// 新浪微博分享
				SinaShareContent sinaContent = new SinaShareContent();
				// Unlike the other platforms, the source is appended straight onto the content
				// with no separator.
				sinaContent.setShareContent(userDynamicInfo.getCONTENT() + userDynamicInfo.getSOURCE());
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

				// Limits the share panel to the six platforms whose content was set above.
				mController
						.getConfig()
						.setPlatforms(SHARE_MEDIA.WEIXIN,
								SHARE_MEDIA.WEIXIN_CIRCLE,
								SHARE_MEDIA.QQ,
								SHARE_MEDIA.QZONE,
								SHARE_MEDIA.SINA,
								SHARE_MEDIA.TENCENT);
				// mContext is cast to Activity here, so the adapter must be built with an Activity
				// context or sharing throws ClassCastException.
				mController.openShare((Activity) mContext, false);
			}

		});

		// Returns the row, either newly inflated or reused, now bound to this position's entry.
		return convertView;
	}
	

}
