/*
 * Activity-detail screen. It reads a serialized Huodong_Xq from the launching intent and builds
 * three tab fragments (detail, members, comments) in a ViewPager. Tab clicks and swipes both go
 * through the pager, and its page-change listener recolours the tab labels. The share button fills
 * one content object per platform for five platforms and opens the share panel. onActivityResult
 * passes SSO login results back to the social service.
 */
package com.zaldevel.shimengren_android.huodong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Xq;
import com.zaldevel.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情：详情、成员、评论三个页面
 */
public class HuodongXqMainActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private List<Fragment> mDatas;
	private TextView[] mTabTextViews;

	/**
	 * Required extra: onCreate reads it without a null check, so the intent must carry
	 * "huodongxiangqing".
	 */
	private Huodong_Xq xq;
	private int actId;
	private int hdzt;

	/**
	 * Uses the same "com.umeng.share" descriptor that ShareUtils.configPlatforms registers SSO
	 * handlers on.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.huodong_xiangqing_main);

		Intent intent = getIntent();
		xq = (Huodong_Xq) intent.getSerializableExtra("huodongxiangqing");
		// ACT_ID and hdzt fall back to the values inside xq when the caller did not put them in
		// the intent.
		actId = intent.getIntExtra("ACT_ID", xq.getACT_ID());
		hdzt = intent.getIntExtra("hdzt", xq.getSTATUS());
		// The global flag is overwritten only when the caller supplies it; otherwise the value
		// left by an earlier screen stays.
		if (intent.hasExtra("isBm")) {
			SmrApplication.isBm = intent.getBooleanExtra("isBm", false);
		}

		// initView must run first, because initListener uses mViewPager, which initView creates.
		initView();
		initListener();
	}

	private void initView() {
		((TextView) findViewById(R.id.act_header_title_name)).setText(xq.getACT_NAME());
		mTabTextViews = new TextView[] {
				(TextView) findViewById(R.id.id_tv_huodong_xiangqing),
				(TextView) findViewById(R.id.id_tv_huodong_chengyuan),
				(TextView) findViewById(R.id.id_tv_huodong_pinglun) };

		mDatas = new ArrayList<Fragment>();
		// Insertion order fixes the page indices 0, 1, 2, which must match mTabTextViews and the
		// tabs array in initListener.
		mDatas.add(new HuodongXiangqingTabFragment(xq, actId, hdzt));
		mDatas.add(new HuodongChengyuanTabFragment(actId, hdzt));
		mDatas.add(new HuodongPinglunTabFragment(actId));

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// Keeps one page on each side alive; from the middle tab, all three fragments stay
		// created.
		mViewPager.setOffscreenPageLimit(1);
		// Returns the prebuilt instances from mDatas by position rather than creating fragments on
		// demand.
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mDatas.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mDatas.get(position);
			}
		});
		// Sets the initial highlight, since onPageSelected does not fire for the starting page.
		selectTab(0);
	}

	private void initListener() {
		findViewById(R.id.img_act_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.img_act_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		int[] tabs = { R.id.id_ll_huodong_xiangqing, R.id.id_ll_huodong_chengyuan, R.id.id_ll_huodong_pinglun };
		for (int i = 0; i < tabs.length; i++) {
			final int position = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Jumps without animation; onPageSelected still fires and recolours the tabs.
					mViewPager.setCurrentItem(position, false);
				}
			});
		}
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabTextViews.length; i++) {
			// The selected tab is green (#008000) and the others are black.
			mTabTextViews[i].setTextColor(i == position ? Color.parseColor("#008000") : Color.BLACK);
		}
	}

	/** 分享活动 */
	private void share() {
		ShareUtils.configPlatforms(this);
		// The image URL is a fixed server prefix joined directly to the picture path held in xq.
		UMImage image = new UMImage(this, "http://www.activity-hub.example/FileServer" + xq.getMIDDLE_DEFAULT_PIC());
		BaseShareContent[] contents = { new WeiXinShareContent(), new CircleShareContent(),
				new QQShareContent(), new QZoneShareContent(), new SinaShareContent() };
		// Each platform's content gets the same title, target URL and image; the text is the
		// activity name and destination joined by two spaces.
		for (BaseShareContent content : contents) {
			content.setTitle(xq.getACT_NAME());
			content.setShareContent(xq.getACT_NAME() + "  " + xq.getDESTINATION_NAME());
			content.setTargetUrl(xq.getACT_URL());
			content.setShareMedia(image);
			mController.setShareMedia(content);
		}
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		mController.openShare(this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getSsoHandler gives null for request codes not issued by an SSO login, so unrelated
		// results are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
