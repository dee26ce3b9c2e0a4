/*
 * Hosts two swipeable tabs, the attention list at position 0 and the hot list at position 1, under
 * a pair of header labels and a sliding underline. The pager, adapter and listeners are built
 * once, on the first lazyLoad after the view is inflated and isVisible is true. Selecting a page
 * recolours its label and moves the underline by half the screen width. Tapping a header jumps to
 * its page without animation.
 */
package com.zaldevel.shimengren_android.friend;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;

import java.util.ArrayList;
import java.util.List;

public class FriendMainFragment extends BaseFragment {

	private ViewPager mViewPager;
	private TextView attentionTextView; 
	private TextView hotTextView;
	private LinearLayout llAttention;
	private LinearLayout llHot;
	private List<Fragment> mDatas;
	private FragmentPagerAdapter mAdapter;
	private ImageView mTabline;
	private int mScreen1_2;
	private int mCurrentPageIndex;
	
	/**
	 * Inflated once and reused; isPrepared and mHasLoadedOnce guard one-time setup in the same way
	 * as in FriendHotFragment.
	 */
	private View mFragmentView;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.tab_friend_main,
					container, false);
			isPrepared = true;
			lazyLoad();
		}

		// Detach a cached view from its previous container before it is returned and added again.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}


	private void initView() {
		mViewPager = (ViewPager) mFragmentView.findViewById(R.id.id_friendmain_viewpager);
		llAttention =  (LinearLayout) mFragmentView.findViewById(R.id.ll_friend_main_attention);
		llHot =  (LinearLayout) mFragmentView.findViewById(R.id.ll_friend_main_hot);
		attentionTextView =  (TextView) mFragmentView.findViewById(R.id.tv_friend_main_attention);
		hotTextView =  (TextView) mFragmentView.findViewById(R.id.tv_friend_main_hot);
		
		mTabline = (ImageView) mFragmentView.findViewById(R.id.id_iv_tabline);
		Display display = getActivity().getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// The underline is half the screen wide, the width of one tab; on a 1080-pixel screen
		// mScreen1_2 is 540.
		mScreen1_2 = outMetrics.widthPixels / 2;
		ViewGroup.LayoutParams lp = mTabline.getLayoutParams();
		lp.width = mScreen1_2;
		mTabline.setLayoutParams(lp);
	}
	
	private void initViewData() {
		// Set first so no later lazyLoad builds a second adapter.
		mHasLoadedOnce = true;
		
		mDatas = new ArrayList<Fragment>();
		FriendAttentionFragment friendAttentionFragment = new FriendAttentionFragment();
		FriendHotFragment friendHotFragment = new FriendHotFragment();
		// List order fixes the page positions that onPageSelected and the header clicks rely on: 0
		// is attention, 1 is hot.
		mDatas.add(friendAttentionFragment);
		mDatas.add(friendHotFragment);

		// getItem returns these pre-built instances, and the adapter uses the activity's fragment
		// manager, not this fragment's child manager.
		mAdapter = new FragmentPagerAdapter(getActivity()
				.getSupportFragmentManager()) {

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
	
	private void initListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Both labels go black first, so only the selected one keeps the highlight colour.
				resetTextView();
				// The cast assumes the underline sits in a LinearLayout. Example: on page 1
				// leftMargin becomes mScreen1_2, which is 540 on a 1080-pixel screen, placing the
				// line under the right half.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabline
						.getLayoutParams();
				switch (position) {
				case 0:
					lp.leftMargin = 0;
					attentionTextView.setTextColor(Color.parseColor("#008000"));
					break;
				case 1:
					lp.leftMargin = mScreen1_2;
					hotTextView.setTextColor(Color.parseColor("#008000"));
					break;
				}
				mTabline.setLayoutParams(lp);
				mCurrentPageIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			private void resetTextView() {
				attentionTextView.setTextColor(Color.BLACK);
				hotTextView.setTextColor(Color.BLACK);
			}
		});
		llAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing false switches without the scroll animation; onPageSelected still
				// updates the underline and label colours.
				mViewPager.setCurrentItem(0, false);
			}
		});
		llHot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1, false);
			}
		});
	}

	@Override
	protected void lazyLoad() {
		// Same guard as FriendHotFragment: setup runs once, after inflation and while the fragment
		// is visible.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		
		initView();
		initViewData();
		initListener();
	}

}
