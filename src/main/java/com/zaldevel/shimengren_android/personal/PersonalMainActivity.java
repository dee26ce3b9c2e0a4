/*
 * Hosts two profile tabs, basic info and real-name info, in a ViewPager with a header row of
 * labels and a sliding underline. onCreate must run its steps in order. The underline is sized to
 * half the screen width before the listener that moves it is installed, and the views are looked
 * up before the adapter and listeners use them. Swiping moves the underline with the scroll
 * offset, and once a page is selected the header labels are recolored. Tapping a header label
 * jumps straight to its page.
 */
package com.zaldevel.shimengren_android.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevel.shimengren_android.R;
import com.zaldevel.utils.Title;

import java.util.ArrayList;
import java.util.List;

public class PersonalMainActivity extends FragmentActivity {
	private LinearLayout llBasicInfo;
	private LinearLayout llRealInfo;
	
	private TextView mBasicInfoTextView, mRealInfoTextView;
	private ImageView mTabline;
	
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mDatas;
	
	private int mScreen1_2;
	private int mCurrentPageIndex;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		// Content is set only after the window feature request, because Android rejects feature
		// requests once content exists.
		setContentView(R.layout.personal_main);
		new Title(this, "我的资料");	
		//初始化线条宽度
		initTabLine();
		//初始化View
		initView();
		//初始化View数据
		initViewData();
		//初始化监听器
		initListener();
	}

	private void initTabLine() {
		mTabline = (ImageView) findViewById(R.id.id_iv_tabline);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// Each tab takes half the width. For example, a 1080-pixel-wide screen gives 540, which is
		// both the underline's width and the distance it travels per page.
		mScreen1_2 = outMetrics.widthPixels / 2;
		
		ViewGroup.LayoutParams lp = mTabline.getLayoutParams();
		lp.width = mScreen1_2;
		mTabline.setLayoutParams(lp);
	}
	
	/**
	 * 初始化View控件
	 */
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// With two pages, a limit of 1 keeps both fragments alive, so the cached fragment views
		// are not rebuilt when switching.
		mViewPager.setOffscreenPageLimit(1);
		mBasicInfoTextView = (TextView) findViewById(R.id.id_tv_personal_basic_info);
		mRealInfoTextView = (TextView) findViewById(R.id.id_tv_personal_real_info);
		
		llBasicInfo = (LinearLayout) findViewById(R.id.id_ll_personal_basic_info);
		llRealInfo = (LinearLayout) findViewById(R.id.id_ll_personal_real_info);
	}

	
	/**
	 * 初始化View数据
	 */
	private void initViewData() {
		mDatas = new ArrayList<Fragment>();
		BasicInfoMainTabFragment tab01 = new BasicInfoMainTabFragment();
		RealInfoMainTabFragment tab02 = new RealInfoMainTabFragment();
		mDatas.add(tab01);
		mDatas.add(tab02);
		
		// Both fragments are created up front and returned by position, so getItem never builds
		// new ones.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				return mDatas.size();
			}
			
			@Override
			public Fragment getItem(int position) {
				return mDatas.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
	}
	
	/**
	 * 设置监听事件
	 */
	private void initListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Both labels are reset to black first, so only the selected page's label ends up
				// green.
				resetTextView();
				switch (position) {
					case 0:
						mBasicInfoTextView.setTextColor(Color.parseColor("#008000"));
						break;
					case 1:
						mRealInfoTextView.setTextColor(Color.parseColor("#008000"));
						break;
				}
				// Recorded for onPageScrolled, which picks its margin formula from the page being
				// scrolled away from.
				mCurrentPageIndex = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
				// The cast requires the underline's parent to be a LinearLayout.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabline.getLayoutParams();
				// The margin tracks the drag. Going from page 0 toward page 1 with offset 0.5 and
				// a 540 half-width gives 0 + 0.5 × 540 = 270. Dragging back from page 1, the pager
				// reports position 0 with the offset falling from 1, so 540 + (0.5 − 1) × 540 =
				// 270 as well.
				if (mCurrentPageIndex == 0 && position == 0) {
					lp.leftMargin = (int) (mCurrentPageIndex * mScreen1_2 + positionOffset * mScreen1_2);
				} else if (mCurrentPageIndex == 1 && position == 0) {
					lp.leftMargin = (int) (mCurrentPageIndex * mScreen1_2 + (positionOffset - 1) * mScreen1_2);
				} else if (mCurrentPageIndex == 1 && position == 1) {
					lp.leftMargin = (int) (mCurrentPageIndex * mScreen1_2 + mScreen1_2 * positionOffset);
				} else if (mCurrentPageIndex == 2 && position == 1) {
					lp.leftMargin = (int) (mCurrentPageIndex * mScreen1_2 + (positionOffset - 1) * mScreen1_2);
				}
				mTabline.setLayoutParams(lp);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		llBasicInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing false jumps to the page without the slide animation.
				mViewPager.setCurrentItem(0, false);
			}
		});
		llRealInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1, false);
			}
		});
	}
	
	
	/**
	 * 重置颜色
	 */
	protected void resetTextView() {
		mBasicInfoTextView.setTextColor(Color.BLACK);
		mRealInfoTextView.setTextColor(Color.BLACK);
	}
	
}
