/*
 * Main screen that hosts four pages in a ViewPager (activities, travel notes, friends, personal
 * space) with a bottom tab bar and a title bar. It receives the lists loaded by InitializeActivity
 * through intent extras and passes them to the activities fragment. onPageSelected restyles the
 * tabs and title bar for each page and records the page index in mCurrentPageIndex, which the
 * search button reads. Pressing Back twice within two seconds exits the app through the
 * application object. Umeng analytics and SSO results are forwarded in the lifecycle callbacks.
 */
package com.zaldevel.shimengren_android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldevel.application.SmrApplication;
import com.zaldevel.shimengren_android.friend.FriendMainFragment;
import com.zaldevel.shimengren_android.huodong.HuodongMainTabFragment;
import com.zaldevel.shimengren_android.huodong.entity.Huodong;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Cs;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Fl;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Sj;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Zt;
import com.zaldevel.shimengren_android.search.SearchActActivity;
import com.zaldevel.shimengren_android.search.SearchArtActivity;
import com.zaldevel.shimengren_android.search.SearchFriendActivity;
import com.zaldevel.shimengren_android.wode.MySpaceFragement;
import com.zaldevel.shimengren_android.wode.MySpaceSetActivity;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.YoujiMainTabFragment;
import com.zaldevel.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面;
 */
@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity {

	/**
	 * Title bar views. Their text and visibility are switched per page in onPageSelected.
	 */
	private TextView tvMainTitle;
	private LinearLayout layoutCity;
	private TextView btnCity;
	private ImageButton imgbtnSearch;
	private ImageButton imgbtnAdd;
	private ImageButton imgbtnSet;

	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	// 存放Fragment
	private List<Fragment> mDatas;

	private LinearLayout llHd;
	private LinearLayout llYj;
	private LinearLayout llFriend;
	private LinearLayout llWd;

	private ImageView imgHd;
	private ImageView imgYj;
	private ImageView imgFriend;
	private ImageView imgWd;

	private TextView mHuodongTextView;
	private TextView mYoujiTextView;
	private TextView mFriendTextView;
	private TextView mWodeTextView;

	/**
	 * Replaced in initData by the objects carried in the launching intent's extras.
	 */
	private ArrayList<Huodong_Sj> sjs;
	private ArrayList<Huodong_Cs> css;
	private ArrayList<Huodong_Fl> fls;// 分类
	private ArrayList<Huodong_Zt> zts;// 专题
	private ArrayList<Huodong> vHds=new ArrayList<Huodong>();

	// 退出application
	private SmrApplication application;

	// 点击两次返回键
	private long exitTime;

	/*
	 * 真实的 Tab滚动的 当前卡片下标
	 */
	private int mCurrentPageIndex;

	// 第三方分享
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// This order matters. initData must run before initViewData because the activities
		// fragment is built from the lists. initView must run before initViewData and initListener
		// because both use the views it looks up.
		initData();
		initTabLine();
		initView();
		initViewData();
		initListener();

		// 加入activity栈
		application = (SmrApplication) getApplication();
		// Registering with the application lets application.exit close this activity.
		application.addActivity(MainActivity.this);

	}

	// 获得信息
	@SuppressWarnings("unchecked")
	private void initData() {

		// If the activity is started without extras, getExtras returns null and this line throws.
		// The keys must match those written by InitializeActivity.
		vHds = (ArrayList<Huodong>) getIntent().getExtras().get("vHds");
		sjs = (ArrayList<Huodong_Sj>) getIntent().getExtras().get("sjs");
		css = (ArrayList<Huodong_Cs>) getIntent().getExtras().get("css");
		fls = (ArrayList<Huodong_Fl>) getIntent().getExtras().get("fls");
		zts = (ArrayList<Huodong_Zt>) getIntent().getExtras().get("zts");

	}

	/*
	 * 初始化TAB的线
	 */
	private void initTabLine() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// The adapter keeps its own fragment instances, and this limit keeps one page on each side
		// of the current page alive.
		mViewPager.setOffscreenPageLimit(1);

		mHuodongTextView = (TextView) findViewById(R.id.id_tv_huodong);
		mYoujiTextView = (TextView) findViewById(R.id.id_tv_youji);
		mFriendTextView = (TextView) findViewById(R.id.id_tv_friend);
		mWodeTextView = (TextView) findViewById(R.id.id_tv_wode);

		imgHd = (ImageView) findViewById(R.id.img_huodong_hd);
		imgYj = (ImageView) findViewById(R.id.img_huodong_yj);
		imgFriend = (ImageView) findViewById(R.id.img_friend);
		imgWd = (ImageView) findViewById(R.id.img_huodong_wd);

		llHd = (LinearLayout) findViewById(R.id.id_ll_huodong);
		llYj = (LinearLayout) findViewById(R.id.id_ll_youji);
		llFriend = (LinearLayout) findViewById(R.id.id_ll_friend);
		llWd = (LinearLayout) findViewById(R.id.id_ll_wode);

		tvMainTitle = (TextView) findViewById(R.id.tv_main_titlename);
		imgbtnSearch = (ImageButton) findViewById(R.id.imgbtn_main_search);
		imgbtnAdd = (ImageButton) findViewById(R.id.imgbtn_main_add);
		imgbtnSet = (ImageButton) findViewById(R.id.imgbtn_main_set);
		btnCity = (TextView) findViewById(R.id.button_main_city_name);
		layoutCity = (LinearLayout) findViewById(R.id.layout_main_city_name);

	}

	private void initViewData() {
		// 检查版本更新
		UmengUpdateAgent.update(this);

		// The order of this list fixes the page indices: 0 activities, 1 travel notes, 2 friends,
		// 3 personal space. The tab clicks, the onPageSelected cases and the search button all
		// rely on these indices.
		mDatas = new ArrayList<Fragment>();

		tvMainTitle.setText("活动");
		HuodongMainTabFragment huodongFragment = new HuodongMainTabFragment(vHds,sjs, css, fls,
				zts);
		
		YoujiMainTabFragment youjiFragment = new YoujiMainTabFragment();
		MySpaceFragement mySpaceFragment = new MySpaceFragement();
		
		FriendMainFragment friendFragment = new FriendMainFragment();

		mDatas.add(huodongFragment);
		mDatas.add(youjiFragment);
		mDatas.add(friendFragment);
		mDatas.add(mySpaceFragment);

		// The adapter only hands out the fragments created above; it never creates new ones.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {

				return mDatas.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mDatas.get(arg0);
			}
		};
		mViewPager.setAdapter(mAdapter);

	}

	// 设置各控件的监听
	@SuppressWarnings("deprecation")
	private void initListener() {

		// 搜索监听
		imgbtnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("TAG", "mCurrentPageIndex=" + mCurrentPageIndex);
				Intent intent = new Intent();
				// Page 0 opens activity search and page 1 opens article search. onPageSelected
				// hides this button on the other pages.
				if (mCurrentPageIndex == 0) {
					intent.setClass(MainActivity.this, SearchActActivity.class);
				} else if (mCurrentPageIndex == 1) {
					intent.setClass(MainActivity.this, SearchArtActivity.class);
				}
				startActivity(intent);
			}
		});

		// 查找朋友
		imgbtnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("TAG", "mCurrentPageIndex=" + mCurrentPageIndex);
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SearchFriendActivity.class);
				startActivity(intent);
			}
		});

		// 设置
		imgbtnSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A user counts as not logged in when User.user is null or its user name is empty.
				// In that case the login screen opens instead of settings.
				if (User.user == null || Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}

				Log.i("TAG", "mCurrentPageIndex=" + mCurrentPageIndex);
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, MySpaceSetActivity.class);
				startActivity(intent);
			}
		});

		// 对view页面滑动进行监听
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// 页面改变的时候，会调用该方法
			public void onPageSelected(int position) {
				// Every tab is first reset to its inactive style, and then only the selected one
				// is highlighted. mCurrentPageIndex is updated after the switch.
				resetTextViewAndImageView();
				switch (position) {
				case 0:
					imgHd.setImageDrawable(getResources().getDrawable(
							R.drawable.hd_hover));// 设置图片
					mHuodongTextView.setTextColor(getResources().getColor(
							R.color.app_color));// 设置字体颜色

					tvMainTitle.setText("活动");
					tvMainTitle.setTextSize(18);
					layoutCity.setVisibility(View.VISIBLE);

					imgbtnAdd.setVisibility(View.GONE);
					imgbtnSet.setVisibility(View.GONE);
					imgbtnSearch.setVisibility(View.VISIBLE);
					break;
				case 1:
					imgYj.setImageDrawable(getResources().getDrawable(
							R.drawable.yj_hover));// 设置图片
					mYoujiTextView.setTextColor(getResources().getColor(
							R.color.app_color));// 设置字体颜色

					tvMainTitle.setText("游记");
					tvMainTitle.setTextSize(18);
					layoutCity.setVisibility(View.GONE);

					imgbtnAdd.setVisibility(View.GONE);
					imgbtnSet.setVisibility(View.GONE);
					imgbtnSearch.setVisibility(View.VISIBLE);
					break;
				case 2:
					// When no user is logged in, the login screen is launched, but the page still
					// switches to friends and is styled as selected.
					if (User.user == null || Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
						Intent intent = new Intent(MainActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					imgFriend.setImageDrawable(getResources().getDrawable(
							R.drawable.fx_hover));// 设置图片
					mFriendTextView.setTextColor(getResources().getColor(
							R.color.app_color));// 设置字体颜色

					tvMainTitle.setText("朋友");
					tvMainTitle.setTextSize(18);
					layoutCity.setVisibility(View.GONE);

					imgbtnSearch.setVisibility(View.GONE);
					imgbtnAdd.setVisibility(View.VISIBLE);
					imgbtnSet.setVisibility(View.GONE);
					break;
				case 3:
					// Same login check as on the friends page. The personal space page is also
					// shown even when login is needed.
					if (User.user == null || Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
						Intent intent = new Intent(MainActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					imgWd.setImageDrawable(getResources().getDrawable(
							R.drawable.wd_hover));// 设置图片
					mWodeTextView.setTextColor(getResources().getColor(
							R.color.app_color));// 设置字体颜色

					tvMainTitle.setText("个人空间");
					tvMainTitle.setTextSize(18);
					layoutCity.setVisibility(View.GONE);

					imgbtnSearch.setVisibility(View.GONE);
					imgbtnAdd.setVisibility(View.GONE);
					imgbtnSet.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

				// 进入该页面的时候
				mCurrentPageIndex = position;
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 每个页面的点击监听
		llHd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing false switches pages without the scroll animation, and onPageSelected
				// still fires to restyle the tabs.
				mViewPager.setCurrentItem(0, false);//为true时切换有动画效果
			}
		});
		llYj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1, false);
			}
		});
		llFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(2, false);
			}
		});
		llWd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(3, false);
			}
		});
		

	}

	/*
	 * 重置颜色
	 */
	protected void resetTextViewAndImageView() {
		// Inactive icons and gray text for all four tabs.
		imgHd.setImageDrawable(getResources().getDrawable(R.drawable.hd));// 设置图片
		imgYj.setImageDrawable(getResources().getDrawable(R.drawable.yj));// 设置图片
		imgFriend.setImageDrawable(getResources().getDrawable(R.drawable.fx));// 设置图片
		imgWd.setImageDrawable(getResources().getDrawable(R.drawable.wd));// 设置图片

		mHuodongTextView
				.setTextColor(getResources().getColor(R.color.darker_gray));// 设置字体颜色
		mYoujiTextView
				.setTextColor(getResources().getColor(R.color.darker_gray));// 设置字体颜色
		mFriendTextView
				.setTextColor(getResources().getColor(R.color.darker_gray));// 设置字体颜色
		mWodeTextView
				.setTextColor(getResources().getColor(R.color.darker_gray));// 设置字体颜色
	}

	// 监听响应Back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back, or any Back more than 2000 ms after the last toast, only shows the toast
		// and stores the time. For example, with exitTime at 10000, a press at 11500 gives 1500,
		// which is not above 2000, so the app exits. Returning true consumes the key, so the
		// activity is never finished by Back alone.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 预先设定的值和现在点击返后的值比较
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				application.exit();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause calls made as a pair.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 使用SSO授权必须添加如下代码 */
		super.onActivityResult(requestCode, resultCode, data);
		// Login results from the sharing SDK come back here. The handler is null when requestCode
		// does not belong to an SSO request, and then nothing is forwarded.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
