/*
 * Shows the header fields of one share inside a fragment. The ShareInfo is carried as a
 * Serializable argument so onCreate can restore it after recreation; the root view is inflated
 * once, detached from any old parent on each onCreateView, and lazyLoad fills the text views only
 * when the view exists and the fragment is visible.
 */
package com.zaldevel.shimengren_android.share;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.share.entity.ShareInfo;

@SuppressLint("ValidFragment")
public class ShareDetailTabFragment extends BaseFragment {
	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	private View mFragmentView;

	private TextView tvUserPic;
	private TextView tvUserName;
	private TextView tvCreateTime;
	private TextView tvShareDetail;
	private TextView tvShareGps;
	private TextView tvShareViews;
	private TextView tvShareComments;

	private ShareInfo mShareInfo;

	/** 系统重建页面时用，参数从 getArguments() 取回 */
	public ShareDetailTabFragment() {
	}

	/**
	 * Storing the share in the arguments bundle, not only in the field, lets onCreate recover it
	 * when the framework recreates the fragment through the no-argument constructor.
	 */
	public ShareDetailTabFragment(ShareInfo shareInfo) {
		mShareInfo = shareInfo;
		Bundle args = new Bundle();
		args.putSerializable("shareInfo", shareInfo);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the field on every creation so both construction paths end with the share
		// taken from the arguments.
		mShareInfo = (ShareInfo) getArguments().getSerializable("shareInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only on the first call and then reused, so the filled text views persist when
		// the fragment's view is rebuilt.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.tab_share_detail,
					container, false);
			isPrepared = true;
			/**
			 * preload data
			 */
			lazyLoad();
		}
		/**
		 * The fragment has been initialized to be called, keep the current View
		 */
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		// The cached view may still sit in the container from an earlier call, and adding a view
		// that already has a parent throws.
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		tvUserName = (TextView) mFragmentView.findViewById(R.id.share_user_name);
		tvCreateTime = (TextView) mFragmentView.findViewById(R.id.share_create_time);
		tvShareDetail = (TextView) mFragmentView.findViewById(R.id.share_detail);
		tvShareGps = (TextView) mFragmentView.findViewById(R.id.share_gps);
		tvShareViews = (TextView) mFragmentView.findViewById(R.id.share_views);
		tvShareComments = (TextView) mFragmentView.findViewById(R.id.share_comments);
	}

	private void initViewData() {
		tvUserName.setText(mShareInfo.getUSER_NAME());
		tvCreateTime.setText(mShareInfo.getCREATE_TIME());
		tvShareDetail.setText(mShareInfo.getSNS_SHARE_DETAIL());
		// Appending "" turns the value into a string, so setText takes it as text; an int passed
		// on its own would be looked up as a resource id.
		tvShareGps.setText(mShareInfo.getSNS_SHARE_GPS()+"");
		tvShareViews.setText(mShareInfo.getVIEWS()+"");
		tvShareComments.setText(mShareInfo.getCOMMENTS());

	}

	private void initListener() {

	}

	@Override
	protected void lazyLoad() {
		// initView must run before initViewData, which writes into the views that initView finds.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}

		initView();
		initViewData();
		initListener();

	}
}
