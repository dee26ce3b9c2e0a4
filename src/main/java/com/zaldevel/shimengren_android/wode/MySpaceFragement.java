/*
 * Shows the signed-in user's personal space: name, following and fan counts, avatar, and a list of
 * their recent activity loaded over HTTP, with tabs that open their joined activities and travel
 * notes. The root view is inflated once and reused, and loading is gated in lazyLoad by
 * isPrepared, the base class's isVisible and mHasLoadedOnce, so onCreateView and onResume can both
 * trigger it. Login state is read from the shared static User.user each time, where "signed in"
 * means a non-null user whose name is not empty after Utils.obj2Str. When signed out, the page
 * shows default values. Tapping the activity or travel-note tab then opens login and clears
 * mHasLoadedOnce, so the next resume reloads the page.
 */
package com.zaldevel.shimengren_android.wode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.friend.FriendFansActivity;
import com.zaldevel.shimengren_android.huodong.HuodongXqMainActivity;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Xq;
import com.zaldevel.shimengren_android.huodong.entity.MySignActInfo;
import com.zaldevel.shimengren_android.wode.entity.UserDynamicInfo;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.YoujiXqActivity;
import com.zaldevel.shimengren_android.youji.entity.Youji;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.PictureUtil;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.scrollbottomscrollview.ScrollBottomScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人空间页面
 */
@SuppressLint("NewApi")
public class MySpaceFragement extends BaseFragment {

	/**
	 * Cached root view, kept across onCreateView calls so the fragment keeps its widgets and data
	 * when the view is recreated.
	 */
	private View mFragmentView;
	// 是否被创建过
	private boolean mHasLoadedOnce;
	/**
	 * Set only after inflation; lazyLoad checks it so it never runs findViewById on a view that
	 * does not exist yet.
	 */
	private boolean isPrepared;

	private LinearLayout llMyspaceAtt;
	private LinearLayout llMyspaceFans;
	private TextView tvName;
	private Button btnFollow;
	private ImageView imgPortrait;
	private TextView tvDynamic;
	private TextView tvAttention;
	private TextView tvFans;
	private TextView tvAct;
	private TextView tvArt;
	private ListView lvMyspace;
	private List<UserDynamicInfo> userDynamicAllInfos;
	private MySpaceAdapter adapter;
	private ScrollBottomScrollView scrollBottomSv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and the first lazyLoad happen only once; later calls return the same view
		// without reloading here.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.my_space, container,
					false);

			isPrepared = true;
			lazyLoad();
		}
		// The cached view can still be attached to the container from a previous pass, and adding
		// a view that already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@Override
	protected void lazyLoad() {
		// Loads only when the view exists, the fragment is visible, and no earlier load has been
		// recorded.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// 已登录时记下已加载，免得 onResume 再加载一次；未登录时等登录后再加载
		mHasLoadedOnce = User.user != null && !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty();
		// initView must run first because initViewData and initListener both use the fields it
		// fills.
		initView();
		initViewData();
		initListener();
	}

	private void initView() {

		tvAttention = (TextView) mFragmentView
				.findViewById(R.id.tv_myspace_attention);
		tvFans = (TextView) mFragmentView.findViewById(R.id.tv_myspace_fans);
		llMyspaceAtt = (LinearLayout) mFragmentView
				.findViewById(R.id.ll_myspace_att);
		llMyspaceFans = (LinearLayout) mFragmentView
				.findViewById(R.id.ll_myspace_fans);
		tvName = (TextView) mFragmentView.findViewById(R.id.tv_myspace_name);
		btnFollow = (Button) mFragmentView.findViewById(R.id.btn_myspace_follow);
		// 本人不能关注
		btnFollow.setVisibility(View.GONE);
		imgPortrait = (ImageView) mFragmentView
				.findViewById(R.id.img_myspace_portrait);
		tvDynamic = (TextView) mFragmentView
				.findViewById(R.id.tv_myspace_dynamic);
		tvAct = (TextView) mFragmentView.findViewById(R.id.tv_myspace_act);
		tvArt = (TextView) mFragmentView.findViewById(R.id.tv_myspace_art);
		lvMyspace = (ListView) mFragmentView.findViewById(R.id.lv_myspace);
		scrollBottomSv = (ScrollBottomScrollView) mFragmentView
				.findViewById(R.id.sv_myspace);
	}

	/**
	 * Re-run on every load and also from the scroll-to-top listener. Each run rebinds the header,
	 * creates a new list and adapter and starts a fresh fetch, so reloads replace the data rather
	 * than append to it.
	 */
	private void initViewData() {
		// 如果用户已经登陆，就显示个人信息
		if (User.user != null && !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
			tvName.setText(User.user.getUSER_NAME() + "");
			tvAttention.setText(User.user.getFANTO() + "");
			tvFans.setText(User.user.getBEFAN() + "");
			llMyspaceAtt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							FriendFansActivity.class);
					// Both header rows open the same screen for the user's own id: the following
					// row sends type 0 and the fans row (below) sends type 1.
					intent.putExtra("tagUserId",
							User.user.getUSER_ID());
					intent.putExtra("type", 0);
					startActivity(intent);
				}
			});
			llMyspaceFans.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							FriendFansActivity.class);
					intent.putExtra("tagUserId",
							User.user.getUSER_ID());
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			});
			// 设置头像
			String picUrl = "http://www.dreamapp.example/FileServer"
					+ User.user.getBIG_USER_PIC();
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = ((SmrApplication) getActivity()
					.getApplicationContext()).getImageOptions(180);
			imageLoader.displayImage(picUrl, imgPortrait, options);

			// The adapter keeps this same list instance, and doResult clears and refills it, so
			// the list and adapter must be created together.
			userDynamicAllInfos = new ArrayList<UserDynamicInfo>();
			adapter = new MySpaceAdapter(getActivity(), userDynamicAllInfos);
			lvMyspace.setAdapter(adapter);
			// 设置头部颜色
			tvDynamic.setTextColor(getResources().getColor(R.color.app_color));
			tvAct.setTextColor(getResources().getColor(R.color.black));
			tvArt.setTextColor(getResources().getColor(R.color.black));
			// 获取用户动态列表
			ProgressExecutor<Void> getDynamic = new ProgressExecutor<Void>(
					getActivity()) {
				/** 取到的动态，在主线程放进列表 */
				private Vector<UserDynamicInfo> vData;

				@Override
				public Void execute() {
					Gson gson = new Gson();
					// The user's own id is sent both as userId and as tagUserId, so the server
					// returns this user's own activity.
					String dynamicListUrl = "http://www.dreamapp.example:82"
							+ "/sns/relation/list/qryUserDynamicInfoListPage?userId="
							+ User.user.getUSER_ID() + "&securityPassword="
							+ User.user.getLOGIN_PASSWORD() + "&tagUserId="
							+ User.user.getUSER_ID();
					String dynamicListStr = HttpFactory.getHttp().getUrlContext(
							dynamicListUrl);
					JSONObject object;
					try {
						object = new JSONObject(dynamicListStr);
						boolean isSuccess = object.getBoolean("isSuccess");
						// If isSuccess is false or the body is not valid JSON, vData stays null
						// and doResult shows an empty list. Only JSONException is caught here; any
						// other exception leaves execute to ProgressExecutor.
						if (isSuccess) {
							String userDynamicInfoString = object
									.getString("userDynamicInfoList");
							Type dynamicType = new TypeToken<Vector<UserDynamicInfo>>() {
							}.getType();
							vData = gson.fromJson(userDynamicInfoString,
									dynamicType);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				public void doResult(Void t) {
					// The list is cleared before the copy so that repeated loads, such as a
					// scroll-to-top refresh, do not duplicate entries.
					userDynamicAllInfos.clear();
					if (vData != null) {
						userDynamicAllInfos.addAll(vData);
					}
					adapter.notify(userDynamicAllInfos);
					// Marks the page as loaded so that a later onResume does not fetch again.
					mHasLoadedOnce = true;
				}
			};
			getDynamic.start();
		} else { // 没有登陆，只显示默认头像和名字
			// Signed-out state: default avatar, the placeholder name and zero counts, with no list
			// and no header click listeners.
			setDefaultImg();
			tvName.setText("未知");
			tvAttention.setText("0");
			tvFans.setText("0");
		}
	}

	/**
	 * Uses the app launcher icon as the avatar and sends it through the same rounding as setImg.
	 */
	private void setDefaultImg() {
		Bitmap bitmap = BitmapFactory.decodeResource(getActivity()
				.getResources(), R.drawable.ic_launcher);
		setImg(bitmap);
	}

	@SuppressWarnings("deprecation")
	private void setImg(final Bitmap cachedImage) {
		final Bitmap roundedCornerBitmap = PictureUtil.getRoundedCornerBitmap(
				cachedImage, 180f);
		imgPortrait.setImageBitmap(roundedCornerBitmap);
	}

	private void initListener() {
		scrollBottomSv
				.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {

					@Override
					public void scrollBottom() {
						// Reaching the bottom only writes a log line; no further pages are
						// requested.
						Log.i("TAG", "11到达底部");
					}
				});
		scrollBottomSv
				.setScrollTopListener(new ScrollBottomScrollView.ScrollTopListener() {

					@Override
					public void scrollTop() {
						// Reaching the top reloads everything through initViewData. When signed
						// out, that only resets the default header.
						Log.i("TAG", "11到达顶部");
						// 到达顶部时重新加载数据
						initViewData();
					}
				});
		lvMyspace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final UserDynamicInfo userDynamicInfo = (UserDynamicInfo) parent
						.getItemAtPosition(position);
				final String type = userDynamicInfo.getTYPE();
				// Items of type "H" are activities. Their detail and sign-up status are fetched
				// before the detail screen opens. Any other item with a non-empty CONTENT_ID is
				// opened as a travel note.
				if ("H".equals(type)) {
					ProgressExecutor<Huodong_Xq> startHdxqActivity = new ProgressExecutor<Huodong_Xq>(
							getActivity()) {
						private int hdzt;

						@SuppressLint("NewApi")
						@Override
						public Huodong_Xq execute() throws Exception {
							Huodong_Xq xq;
							// 获得活动状态
							String HdListUrl = "http://www.dreamapp.example:82"
									+ "/act/detail/getActInfoByActId?actId="
									+ userDynamicInfo.getCONTENT_ID();
							String HdListStr = HttpFactory.getHttp()
									.getUrlContext(HdListUrl);
							String actInfo = new JSONObject(HdListStr)
									.getString("actInfo");
							Gson gson = new Gson();
							xq = gson.fromJson(actInfo, Huodong_Xq.class);
							// Kept in a field because doResult only receives the Huodong_Xq and
							// still has to pass the status as the "hdzt" extra.
							hdzt = xq.getSTATUS();
							// 判断是否报名
							if (User.user != null && !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
								// 已登录刷新报名状态
								String checkActSignInfoUrl = "http://www.dreamapp.example:82"
										+ "/act/detail/checkActSignInfo?actId="
										+ userDynamicInfo.getCONTENT_ID()
										+ "&userId=" + User.user.getUSER_ID();
								String checkActSignInfoStr = HttpFactory
										.getHttp().getUrlContext(
												checkActSignInfoUrl);
								JSONObject object = new JSONObject(
										checkActSignInfoStr);
								// The sign-up flag is a static on SmrApplication, set before
								// HuodongXqMainActivity starts. It is true when the server's
								// isSuccess is true, and it is forced to false when signed out.
								SmrApplication.isBm = object.getBoolean("isSuccess");
							} else {
								SmrApplication.isBm = false;
							}
							return xq;
						}

						@Override
						public void doResult(Huodong_Xq t) {
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									HuodongXqMainActivity.class);
							// Passing the whole Huodong_Xq as an extra requires it to be
							// Serializable or Parcelable.
							intent.putExtra("huodongxiangqing", t);
							intent.putExtra("hdzt", hdzt);
							intent.putExtra("ACT_ID", t.getACT_ID());
							startActivity(intent);
						}
					};
					startHdxqActivity.start();
				} // 游记
				else if (userDynamicInfo != null
						&& !Utils.obj2Str(userDynamicInfo.getCONTENT_ID()).isEmpty()) {
					Intent intent = new Intent(getActivity(),
							YoujiXqActivity.class);
					intent.putExtra("title", userDynamicInfo.getTITLE());
					// CONTENT_ID is turned into a String with +"" so that it goes into the Intent
					// as a String extra.
					intent.putExtra("articleId", userDynamicInfo.getCONTENT_ID()+"");
					startActivity(intent);
				}
			}
		});
		// 活动监听
		tvAct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 已登录
				if (User.user != null && !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					ProgressExecutor<Void> gotoMyAct = new ProgressExecutor<Void>(
							getActivity()) {
						private ArrayList<MySignActInfo> vMyacts;

						@Override
						public Void execute() throws Exception {
							Gson gson = new Gson();

							// 获取我报名成功的活动列表
							// 网络请求活动数据
							String HdListUrl = "http://www.dreamapp.example:82"
									+ "/act/mylist/qryMySignActInfoListPage";
							// Only page 1 of the signed-up activity list is requested.
							HdListUrl += "?pageNumber=1&userId="
									+ User.user.getUSER_ID()
									+ "&securityPassword="
									+ User.user.getLOGIN_PASSWORD();
							String HdListStr = HttpFactory.getHttp()
									.getUrlContext(HdListUrl);
							String actListStr = new JSONObject(HdListStr)
									.getString("mySignActInfoList");
							Type actType = new TypeToken<Vector<MySignActInfo>>() {
							}.getType();
							Vector<MySignActInfo> vData = null;
							vData = gson.fromJson(actListStr, actType);

							vMyacts = new ArrayList<MySignActInfo>();
							vMyacts.addAll(vData);

							return null;
						}

						@Override
						public void doResult(Void t) {
							Intent intent = new Intent(getActivity(),
									MyActInfoPageActivity.class);
							intent.putExtra("vMyacts", vMyacts);
							// An empty list shows a toast instead of opening
							// MyActInfoPageActivity.
							if (vMyacts.size() == 0) {
								DialogUtils.showShortToast(getActivity(),
										"您还未参加过任何活动！");
							} else {
								getActivity().startActivity(intent);
							}
						}
					};
					gotoMyAct.start();
				} else { // 未登录，跳转登录页面
					// Clearing the flag lets lazyLoad run again on resume after login. Request
					// code 1001 is started from the host activity, so the result goes to that
					// activity and not to this fragment.
					mHasLoadedOnce = false;
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					getActivity().startActivityForResult(intent,
							1001);
				}

			}
		});
		//游记点击后事件
		tvArt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				   //如果已经登录
					if(User.user != null && !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()){
						     //从网络获得游记的列表
						   ProgressExecutor<ArrayList<Youji>> qryHotArtInfo = new ProgressExecutor<ArrayList<Youji>>(getActivity()) {
							
								@Override
								public ArrayList<Youji> execute() throws Exception {
									// Only page 1 of the user's travel notes is requested.
									String url = "http://www.dreamapp.example:82"+"/art/mylist/qryMyArtInfoListPage?pageNumber=1&userId="
												+User.user.getUSER_ID()+"&securityPassword="+User.user.getLOGIN_PASSWORD();
									String str = HttpFactory.getHttp().getUrlContext(url);
									JSONObject object = new JSONObject(str);
									ArrayList<Youji> vData = null;
									boolean isSuceess = object.getBoolean("isSuccess");
									if (isSuceess) {
										String artData = object.getString("artInfoList");
										Gson gson = new Gson();
										Type type = new TypeToken<ArrayList<Youji>>() {
										}.getType();
										vData = gson.fromJson(artData, type);
									}else {
										vData = new ArrayList<Youji>();
									}
									return vData;
								}
							
								@Override
								public void doResult(ArrayList<Youji> t) {
									if (t != null && !t.isEmpty()) {
										Intent intent = new Intent(getActivity(),
												MyArtInfoPageActivity.class);
										intent.putExtra("myArtInfoList", t);
										getActivity().startActivity(intent);
									} else {
										DialogUtils.showShortToast(getActivity(),
												"没有找到游记记录");
									}
								}
							};
						    qryHotArtInfo.start();
					}else {
						mHasLoadedOnce = false;
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						getActivity().startActivityForResult(intent,
								1001);
					}
			}
		});
	}

     
	//重新加载
	@Override
	public void onResume() {
		// Calls lazyLoad on every resume. Its guards make this a no-op after a successful load,
		// but it reloads the page once mHasLoadedOnce has been cleared by the login path.
		super.onResume();
		lazyLoad();
	}
}
