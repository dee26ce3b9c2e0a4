/*
 * "My page" tab: shows the logged-in user's avatar and offers entries for the personal home page,
 * my activities, my travel articles, a join-us page and an exit button. The fragment view is
 * inflated once and reused. lazyLoad only does setup once the view is ready, the fragment is
 * visible (isVisible comes from BaseFragment) and mHasLoadedOnce is false. Login state is read
 * from the static User.user. When nobody is logged in, each entry that needs a user clears
 * mHasLoadedOnce and starts LoginActivity with request code 1001. The activity and article entries
 * each fetch the first page of a list in a ProgressExecutor, whose execute builds the request and
 * parses the reply; doResult then opens the list screen with that data or shows a toast.
 */
package com.zaldevel.shimengren_android.wode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.callwe.CallWeActivity;
import com.zaldevel.shimengren_android.huodong.entity.MySignActInfo;
import com.zaldevel.shimengren_android.personal.PersonalMainActivity;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.entity.Youji;
import com.zaldevel.utils.DialogAction;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.PictureUtil;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Fragment for the "my page" tab. The views are bound lazily, the first time the tab is both
 * created and visible.
 */
@SuppressLint("NewApi")
public class MyPageMainTabFragment extends BaseFragment {

	private View mFragmentView;
	private ImageView headPhoto; // 主页头像

	private LinearLayout layoutPersonal; // 个人主页入口
	private LinearLayout layoutAct; // 我的活动
	private LinearLayout layoutArt; // 我的游记
	private LinearLayout layoutCallWe; // 加入我们
	private Button btnExit; // 退出

	/**
	 * Set once mFragmentView exists. lazyLoad checks it because initView looks up children inside
	 * that view.
	 */
	private boolean isPrepared;
	/**
	 * Cleared each time the login screen is started, so a later lazyLoad call can run the setup
	 * again.
	 */
	private boolean mHasLoadedOnce;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only on the first call and kept in the field. Later calls return
		// the same view object.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.mypage_layout, container,
					false);
			isPrepared = true;
			lazyLoad();
		}

		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		// A View can have only one parent. Returning a view that is still attached would make the
		// container throw IllegalStateException when it adds the view.
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@Override
	protected void lazyLoad() {
		// Setup runs only when all three hold: view prepared, fragment visible, and not loaded
		// yet.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// initView must run first, because initViewData and initListener use the fields it fills.
		initView();
		initViewData(getActivity());
		initListener();

	}

	/**
	 * 视图初始化
	 */
	private void initView() {
		headPhoto = (ImageView) mFragmentView.findViewById(R.id.iv_mypage_touxiang);
		layoutPersonal = (LinearLayout) mFragmentView
				.findViewById(R.id.layout_mypage_personal);
		layoutAct = (LinearLayout) mFragmentView
				.findViewById(R.id.layout_mypage_act);
		layoutArt = (LinearLayout) mFragmentView
				.findViewById(R.id.layout_mypage_travels);
		layoutCallWe = (LinearLayout) mFragmentView
				.findViewById(R.id.layout_mypage_callme);
		btnExit = (Button) mFragmentView.findViewById(R.id.exit);
	}

	/**
	 * 视图数据加载
	 */
	@SuppressLint("NewApi")
	private void initViewData(FragmentActivity activity) {
		// isLoad is true only when User.user exists and its user name is non-empty. Otherwise the
		// default avatar is set and no network image is requested.
		boolean isLoad = false;
		if (User.user == null
				|| Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
			isLoad = false;
			setDefaultImg();
		} else {
			isLoad = true;
		}

		if (isLoad) {
			// The avatar URL is the file-server base plus the user's big picture path.
			final String picUrl = "http://www.travelapp.example/FileServer"
					+ User.user.getBIG_USER_PIC();
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = ((SmrApplication)getActivity().getApplicationContext()).getImageOptions(180); 
			imageLoader.displayImage(picUrl, headPhoto, options);
		}
	}

	/**
	 * 设置头像
	 */
	private void setImg(Bitmap cachedImage) {
		Bitmap bitmap = PictureUtil.getRoundedCornerBitmap(cachedImage, 180);
		headPhoto.setImageBitmap(bitmap);
	}

	/**
	 * 加载默认的头像
	 */
	private void setDefaultImg() {
		// Decodes the launcher icon from resources and uses it as the avatar when nobody is logged
		// in.
		Bitmap bitmap = BitmapFactory.decodeResource(getActivity()
				.getResources(), R.drawable.ic_launcher);
		setImg(bitmap);
	}

	/**
	 * 相关监听初始化
	 */
	private void initListener() {
		/**
		 * 撑我们
		 */
		layoutCallWe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CallWeActivity.class);
				MyPageMainTabFragment.this.startActivity(intent);
			}
		});

		/**
		 * 个人主页（个人中心）
		 */
		layoutPersonal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same login check as initViewData. The login screen is started from the
				// host activity, so the 1001 result goes to the activity's onActivityResult.
				if (User.user == null
						|| Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					mHasLoadedOnce = false;
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivityForResult(intent, 1001);
					return;
				} else {
					Intent intent = new Intent(getActivity(), PersonalMainActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});

		/**
		 * 我的活动
		 */
		layoutAct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (User.user == null
						|| Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					mHasLoadedOnce = false;
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivityForResult(intent, 1001);
					return;
				} else {
					// ProgressExecutor is built with the activity; the task does not run until
					// start() is called below.
					ProgressExecutor<Void> gotoMyAct = new ProgressExecutor<Void>(
							getActivity()) {
						private ArrayList<MySignActInfo> vMyacts;

						@Override
						public Void execute() throws Exception {
							// 查询该用户参与的活动列表
							Gson gson = new Gson();
							String HdListUrl = "http://www.travelapp.example:82/act/mylist/qryMySignActInfoListPage";
							// pageNumber is always 1 here, so only the first page of activities is
							// fetched. The user id and stored password are then appended as query
							// parameters.
							HdListUrl += ("?pageNumber=" + 1);
							HdListUrl += ("&userId=" + User.user.getUSER_ID());
							HdListUrl += ("&securityPassword=" + User.user
									.getLOGIN_PASSWORD());

							String HdListStr = HttpFactory.getHttp()
									.getUrlContext(HdListUrl);
							// The reply must be a JSON object with a "mySignActInfoList" string.
							// If the key is missing, getString throws JSONException, and that
							// exception leaves execute.
							JSONObject json = new JSONObject(HdListStr);
							String actListStr = json
									.getString("mySignActInfoList");

							// The anonymous TypeToken subclass keeps the generic type
							// Vector<MySignActInfo>, which Gson needs to build typed elements.
							Type actType = new TypeToken<Vector<MySignActInfo>>() {
							}.getType();

							Vector<MySignActInfo> vData = gson.fromJson(
									actListStr, actType);
							// The parsed list is kept in a field so that doResult can read it.
							vMyacts = new ArrayList<MySignActInfo>();
							vMyacts.addAll(vData);
							return null;
						}

						@Override
						public void doResult(Void t) {
							Intent intent = new Intent(getActivity(),
									MyActInfoPageActivity.class);
							// The extra is added before the size check. When the list is empty, a
							// toast is shown and the Intent is never used.
							intent.putExtra("vMyacts", vMyacts);
							// 如果没有参加活动
							if (vMyacts.size() == 0) {
								DialogUtils.showShortToast(getActivity(), "您还未参加过任何活动！");
								return;
							}
							// 前往下一个Activity
							getActivity().startActivity(intent);
						}

					};
					gotoMyAct.start();
				}
			}
		});

		/**
		 * 我的游记
		 */
		layoutArt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (User.user == null
						|| Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					mHasLoadedOnce = false;
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivityForResult(intent, 1001);
					return;
				} else {
					ProgressExecutor<ArrayList<Youji>> qryHotArtInfo = new ProgressExecutor<ArrayList<Youji>>(
							getActivity()) {

						@Override
						public ArrayList<Youji> execute() throws Exception {
							String url = "http://www.travelapp.example:82/art/mylist/qryMyArtInfoListPage";
							url += ("?pageNumber=" + 1);
							url += ("&userId=" + User.user.getUSER_ID());
							url += ("&securityPassword=" + User.user
									.getLOGIN_PASSWORD());

							String str = HttpFactory.getHttp()
									.getUrlContext(url);
							JSONObject object = new JSONObject(str);
							ArrayList<Youji> vData;
							// If isSuccess is false, execute returns an empty list instead of
							// throwing, so doResult shows the "no records" toast.
							if (object.getBoolean("isSuccess")) {
								String artData = object
										.getString("artInfoList");
								Gson gson = new Gson();
								Type type = new TypeToken<ArrayList<Youji>>() {
								}.getType();
								vData = gson.fromJson(artData, type);
							} else {
								vData = new ArrayList<Youji>();
							}
							return vData;
						}

						@Override
						public void doResult(ArrayList<Youji> t) {
							// Null and empty results both show the toast. MyArtInfoPageActivity
							// only ever gets a non-empty list under "myArtInfoList".
							if (t != null && !t.isEmpty()) {
								Intent intent = new Intent(getActivity(),
										MyArtInfoPageActivity.class);
								intent.putExtra("myArtInfoList", t);
								getActivity().startActivity(intent);
							} else {
								DialogUtils.showShortToast(getActivity(), "没有找到游记记录");
							}
						}
					};
					qryHotArtInfo.start();
				}
			}
		});

		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This runs when the user confirms the exit dialog.
				DialogAction okAction = new DialogAction() {
					@Override
					public boolean action() {
						// Clears the in-memory user, then blanks the saved "PWD" entry in the
						// "share" preferences. commit writes synchronously, so the blank value is
						// saved before the process is killed.
						User.exit();
						SharedPreferences setPreferences = getActivity()
								.getSharedPreferences("share", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = setPreferences.edit();
						edit.putString("PWD", "");
						edit.commit();
						android.os.Process.killProcess(android.os.Process.myPid());
						MobclickAgent.onKillProcess(getActivity());
						System.exit(0);
						return true;
					}

				};
				DialogUtils.showConfirmDialog(getActivity(), "提示", "您是否要退出拾梦人？", okAction);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the avatar from User.user's big picture whenever this callback runs, whatever
		// the request or result code.
		final String picUrl = "http://www.travelapp.example/FileServer"
				+ User.user.getBIG_USER_PIC();
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = ((SmrApplication)getActivity().getApplicationContext()).getImageOptions(180); 
		imageLoader.displayImage(picUrl, headPhoto, options);
	}

}
