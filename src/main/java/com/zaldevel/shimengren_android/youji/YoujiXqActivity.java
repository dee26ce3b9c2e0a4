/*
 * Shows one travel article and lets the user react to it. The article id and screen title come
 * from the launching intent's extras. onCreate builds the views and then starts one background
 * request that fetches the article into beanXq. doResult fills in the author, date, follow button,
 * like count and HTML body. Every click handler reads beanXq, and the author, like, follow and
 * share handlers return early until it has loaded. The like and follow handlers post a change, and
 * only on success flip beanXq's flags and the button looks, so the next click sends the opposite
 * operation.
 */
package com.zaldevel.shimengren_android.youji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.http.HttpRequest;
import com.zaldevel.http.RelationService;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.friend.FriendSpaceMainActivity;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.entity.Youji_Xq;
import com.zaldevel.utils.ShareUtils;
import com.zaldevel.utils.Title;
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

import org.json.JSONObject;

/**
 * Detail screen for one article; beanXq stays null until the fetch in initViewData finishes, and
 * all later state changes go through it.
 */
public class YoujiXqActivity extends Activity {
	private WebView wv;
	private Youji_Xq beanXq;
	private String articleId;
	private ImageView imgPortrait;
	private TextView tvName;
	private TextView tvTime;
	private Button btnGz;
	private TextView btnComment;
	private TextView btnGood;
	private TextView btnShare;
	/**
	 * Share controller reused by every share click; each click replaces the per-platform content
	 * it holds before opening the share panel.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Share platforms are configured here, before the superclass onCreate and before any view
		// exists.
		ShareUtils.configPlatforms(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_youji_xq);
		// The launching intent must carry extras with "title" and "articleId", or getExtras()
		// yields nothing to read from.
		String title = getIntent().getExtras().getString("title");
		new Title(this, title);
		myInit();
	}

	/**
	 * Order matters: views must be found before initViewData's result writes to them, and
	 * articleId must be read before the request URL is built.
	 */
	private void myInit() {
		initView();
		initData();
		initViewData();
		initListener();
	}

	private void initView() {
		wv = (WebView) findViewById(R.id.yj_wv_xq);
		WebSettings ws = wv.getSettings();
		// Single-column layout makes the WebView fit the article HTML to the screen width.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		imgPortrait = (ImageView) findViewById(R.id.img_art_details_portrait);
		tvName = (TextView) findViewById(R.id.tv_art_details_name);
		tvTime = (TextView) findViewById(R.id.tv_art_details_time);
		btnGz = (Button) findViewById(R.id.btn_youjixq_gz);
		btnGood = (TextView) findViewById(R.id.art_detail_good);
		btnComment = (TextView) findViewById(R.id.art_detail_comment);
		btnShare = (TextView) findViewById(R.id.art_detail_share);
	}

	private void initData() {
		articleId = getIntent().getExtras().getString("articleId");
	}

	/**
	 * Loads the article once: execute does the HTTP call and JSON parsing, and doResult only
	 * touches views with the parsed bean.
	 */
	private void initViewData() {
		ProgressExecutor<Void> pg = new ProgressExecutor<Void>(
				YoujiXqActivity.this) {

			@Override
			public Void execute() throws Exception {
				String url = "http://www.sample.example:82/art/detail/getArtInfoByArtId?artId="
						+ articleId;
				// The user id is sent only when positive, so the reply can report this user's like
				// and follow state; e.g. id 15 appends "&userId=15", while id 0 sends no userId.
				int userId = User.user.getUSER_ID();
				if (userId > 0) {
					url += "&userId=" + userId;
				}
				String str = HttpFactory.getHttp().getUrlContext(url);
				// The reply wraps the article in an "artInfo" member, whose JSON text Gson then
				// maps onto Youji_Xq.
				String artInfo = new JSONObject(str).getString("artInfo");
				Gson gson = new Gson();
				beanXq = gson.fromJson(artInfo, Youji_Xq.class);

				return null;
			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void doResult(Void t) {
				tvName.setText(beanXq.getUSER_NAME() + "");
				tvTime.setText(beanXq.getCREATE_DATE() + "");
				int isFan = beanXq.getIS_FAN();
				// Only the already-followed case restyles the button; otherwise the follow look
				// from the layout is kept.
				if (isFan > 0) {
					btnGz.setText("取消关注");
					btnGz.setTextColor(Color.parseColor("#CCCCCC"));
					btnGz.setBackgroundResource(R.drawable.cancel_btn);
				}

				String picUrl = "http://www.sample.example/FileServer"
						+ beanXq.getSMALL_USER_PIC();
				imgPortrait.setTag(picUrl);
				ImageLoader imageLoader = ImageLoader.getInstance();
				DisplayImageOptions options = ((SmrApplication) getApplicationContext())
						.getImageOptions(180);
				imageLoader.displayImage(picUrl, imgPortrait, options);
				String mimeType = "text/html";
				String encoding = "utf-8";
				// The article body is raw HTML, loaded with empty base and history URLs and
				// decoded as UTF-8.
				wv.loadDataWithBaseURL("", beanXq.getTEXT(), mimeType, encoding,
						"");
				wv.setVerticalScrollBarEnabled(true);

				btnGood.setText("    " + beanXq.getUPS());
				int isUp = beanXq.getIS_UP();
				Drawable drawable;
				// A positive IS_UP shows the green icon for a like this user already gave; zero or
				// less shows the plain icon.
				if (isUp > 0) {
					drawable = getResources().getDrawable(R.drawable.up_24_green);
					// setCompoundDrawables draws using the drawable's own bounds, so the bounds
					// are set first or the icon would not appear.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					btnGood.setCompoundDrawables(drawable, null, null, null);
				} else {
					drawable = getResources().getDrawable(R.drawable.ups_24);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					btnGood.setCompoundDrawables(drawable, null, null, null);
				}
				btnComment.setText("    " + beanXq.getCOMMENTS());
			}

		};
		pg.start();

	}

	@SuppressLint("NewApi")
	private void initListener() {
		btnComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Comments open only once the article is loaded with a non-empty id; otherwise the
				// click does nothing.
				if (beanXq == null
						|| Utils.obj2Str(beanXq.getARTICLE_ID()).isEmpty()) {

				} else {
					Intent intent = new Intent(YoujiXqActivity.this,
							YoujiPlActivity.class);
					intent.putExtra("artId", beanXq.getARTICLE_ID());
					startActivity(intent);
				}
			}
		});
		imgPortrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 游记还没加载到时不能操作
				if (beanXq == null) {
					return;
				}
				// A missing user or empty user name counts as logged out and sends the user to the
				// login screen instead of the author's space.
				if (User.user == null
						|| Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					Intent intent = new Intent(YoujiXqActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(YoujiXqActivity.this,
							FriendSpaceMainActivity.class);
					intent.putExtra("tagUserId", beanXq.getUSER_ID());
					startActivity(intent);
				}
			}
		});


		// The same view as btnGood, fetched again as a final local so the inner executor can
		// update it.
		final TextView btnGoods = (TextView) findViewById(R.id.art_detail_good);
		btnGood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 游记还没加载到时不能操作
				if (beanXq == null) {
					return;
				}
				// Logged-out users go to login; logged-in users toggle their like on the server.
				if (User.user == null
						|| Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					Intent intent = new Intent(YoujiXqActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					ProgressExecutor<Object[]> btnGoodP = new ProgressExecutor<Object[]>(
							YoujiXqActivity.this) {
						// These fields are set when the executor is built at click time, so isUp
						// is the like state the request is based on.
						String id = beanXq.getARTICLE_ID() + "";
						String userId = User.user.getUSER_ID() + "";
						int isUp = beanXq.getIS_UP();
						String securityPassword = User.user.getLOGIN_PASSWORD();
						boolean isOk = false;

						@Override
						public Object[] execute() throws Exception {
							// A current like sends "CANCLE" to remove it, otherwise "ADD"; isOk
							// holds the server's answer for doResult.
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
							// Nothing changes on failure. On success the count and icon flip; e.g.
							// UPS 10 with IS_UP 0 shows 11 with the green icon, and IS_UP becomes
							// 1 so the next click cancels.
							if (isOk) {
								if (isUp > 0) {
									btnGoods.setText("   "
											+ (beanXq.getUPS() - 1) );
									Drawable drawable = getResources()
											.getDrawable(R.drawable.ups_24);
									drawable.setBounds(0, 0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									btnGoods.setCompoundDrawables(drawable,
											null, null, null);
									// Writing the new count and flag back keeps beanXq in step
									// with the screen for later clicks.
									beanXq.setUPS(beanXq.getUPS() - 1);
									beanXq.setIS_UP(0);
								} else {
									btnGoods.setText("   "
											+ (beanXq.getUPS() + 1) );
									Drawable drawable = getResources()
											.getDrawable(
													R.drawable.up_24_green);
									drawable.setBounds(0, 0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									btnGoods.setCompoundDrawables(drawable,
											null, null, null);
									beanXq.setUPS(beanXq.getUPS() + 1);
									beanXq.setIS_UP(1);
								}
							}
						}
					};
					btnGoodP.start();
				}
			}

		});

		btnGz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 游记还没加载到时不能操作
				if (beanXq == null) {
					return;
				}
				if (User.user == null
						|| Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					Intent intent = new Intent(YoujiXqActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					ProgressExecutor<Object[]> btnGzPe = new ProgressExecutor<Object[]>(
							YoujiXqActivity.this) {
						// The author's id is the follow target; isFan is taken at click time and
						// picks the operation.
						int userId = User.user.getUSER_ID();
						int isFan = beanXq.getIS_FAN();
						int attId = beanXq.getUSER_ID();
						String securityPassword = User.user
								.getLOGIN_PASSWORD();
						boolean isOk = false;

						@Override
						public Object[] execute() throws Exception {
							// Already following sends "CANCLE", otherwise "ADD", with the user's
							// stored password.
							if (isFan > 0) {
								isOk = RelationService.operAttention(userId,
										attId, securityPassword, "CANCLE");
							} else {
								isOk = RelationService.operAttention(userId,
										attId, securityPassword, "ADD");
							}
							return null;
						}

						@SuppressLint("ResourceAsColor")
						@Override
						public void doResult(Object[] t) {
							// On success the button switches between the green follow style and
							// the grey cancel style, and IS_FAN is flipped to match; on failure
							// nothing changes.
							if (isOk) {
								if (isFan > 0) {
									btnGz.setText("+ 关注");
									btnGz.setBackgroundResource(R.drawable.att_btn);
									btnGz.setTextColor(Color
											.parseColor("#63a219"));
									beanXq.setIS_FAN(0);
								} else {
									btnGz.setText("取消关注");
									btnGz.setBackgroundResource(R.drawable.cancel_btn);
									btnGz.setTextColor(Color
											.parseColor("#CCCCCC"));
									beanXq.setIS_FAN(1);
								}
							}
						}

					};
					btnGzPe.start();
				}

			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 游记还没加载到时不能操作
				if (beanXq == null) {
					return;
				}
				// All platforms share this image, built from the article's CONTENT_IMG path on the
				// file server.
				UMImage urlImage = new UMImage(YoujiXqActivity.this,
						"http://www.sample.example/FileServer" + beanXq.getCONTENT_IMG());
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.setShareContent(beanXq.getINTRO());
				weixinContent.setTitle(beanXq.getTITLE());
				weixinContent.setTargetUrl(beanXq.getART_URL());
				weixinContent.setShareMedia(urlImage);
				mController.setShareMedia(weixinContent);

				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent(beanXq.getINTRO());
				circleMedia.setTitle(beanXq.getTITLE());
				circleMedia.setShareMedia(urlImage);
				circleMedia.setTargetUrl(beanXq.getART_URL());
				mController.setShareMedia(circleMedia);

				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setShareContent(beanXq.getINTRO());
				qzone.setTargetUrl(beanXq.getART_URL());
				qzone.setTitle(beanXq.getTITLE());
				qzone.setShareMedia(urlImage);
				mController.setShareMedia(qzone);

				TencentWbShareContent tencent = new TencentWbShareContent();
				// Here the text carries the article URL, with two spaces before it, as well as the
				// target URL.
				tencent.setShareContent(beanXq.getINTRO() + "  "
						+ beanXq.getART_URL());
				tencent.setTargetUrl(beanXq.getART_URL());
				tencent.setTitle(beanXq.getTITLE());
				tencent.setShareMedia(urlImage);
				tencent.setAppWebSite(beanXq.getART_URL());
				mController.setShareMedia(tencent);

				SinaShareContent sinaContent = new SinaShareContent();
				// Here the URL is joined straight onto the intro text, with no separator.
				sinaContent.setShareContent(beanXq.getINTRO()
						+ beanXq.getART_URL());
				sinaContent.setTargetUrl(beanXq.getART_URL());
				sinaContent.setTitle(beanXq.getTITLE());
				sinaContent.setShareMedia(urlImage);
				sinaContent.setShareImage(urlImage);
				mController.setShareMedia(sinaContent);

				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareContent(beanXq.getINTRO());
				qqShareContent.setTitle(beanXq.getTITLE());
				qqShareContent.setShareMedia(urlImage);
				qqShareContent.setTargetUrl(beanXq.getART_URL());
				mController.setShareMedia(qqShareContent);

				// Limits the share panel to the six platforms filled in above.
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,
						SHARE_MEDIA.TENCENT);
				mController.openShare(YoujiXqActivity.this, false);
			}
		});
	}

}
