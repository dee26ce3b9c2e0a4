/*
 * Shows a paged list of shares fetched as JSON and opens a detail screen for a tapped share. The
 * view is inflated once and reused, and the first load waits until the view exists and the
 * inherited isVisible flag is set. Each load runs the request on a background thread and then, on
 * the main thread, clears vShare for page 1 or appends to it. Pull-down restarts at page 1,
 * pull-up asks for the next page, and a failed load steps the page back.
 */
package com.zaldevel.shimengren_android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.share.entity.ShareInfo;
import com.zaldevel.view.MyListViewPullDownAndUp;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import java.lang.reflect.Type;
import java.util.Vector;

import org.json.JSONObject;

public class ShareMainTabFragment extends BaseFragment {
	private ShareListAdapter adapter;
	private MyListViewPullDownAndUp lvShare;
	private View mFragmentView;
	/**
	 * Backing list shared with the adapter by reference; it is changed only in doResult and shown
	 * after notifyDataSetChanged.
	 */
	private Vector<ShareInfo> vShare = new Vector<ShareInfo>();

	private boolean isPrepared;
	/**
	 * Set only after a successful result, so a failed first load leaves lazyLoad willing to run
	 * again.
	 */
	private boolean mHasLoadedOnce;

	private int pageNumber = 1;// 当前页
	/**
	 * Starts high so the first request always goes out; each reply replaces it with the server's
	 * total.
	 */
	private int pageTotal = 9999;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating only once keeps the list and its data across repeated onCreateView calls; the
		// view must then be detached from its old parent before it is returned again.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.tab_share, container,
					false);
			isPrepared = true;
			lazyLoad();
		}

		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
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
		lvShare = (MyListViewPullDownAndUp) mFragmentView
				.findViewById(R.id.share_lv);
		adapter = new ShareListAdapter(getActivity(), vShare, lvShare);
		lvShare.setAdapter(adapter);
	}

	private void initViewData(Activity acv) {
		ProgressExecutor<Void> pg = new ProgressExecutor<Void>(acv) {

			/** 取到的分享，在主线程放进列表 */
			private Vector<ShareInfo> vData;

			@Override
			public Void execute() throws Exception {
				// Past the last page no request is made, and since each load builds a new executor
				// vData stays null, so doResult adds nothing; e.g. with 3 pages a pull-up moves
				// pageNumber to 4, the else branch puts it back to 3, and the next pull-up asks
				// for 4 again.
				if (pageNumber <= pageTotal) {
					String url = "http://www.travelclub.example:82/sns/list/qrySNSShareInfoListPage";
					url += "?pageNumber=" + pageNumber;
					String shareListStr = HttpFactory.getHttp().getUrlContext(
							url);

					Gson gson = new Gson();
					JSONObject shareObject = new JSONObject(shareListStr);
					// These fields are written here on the background thread and read by the
					// main-thread callbacks.
					pageNumber = shareObject.getInt("pageNumber");
					pageTotal = shareObject.getInt("totalPageNumber");
					String shareInfoListStr = shareObject
							.getString("shareInfoList");
					Type shareType = new TypeToken<Vector<ShareInfo>>() {
					}.getType();
					// 解析集合
					vData = gson.fromJson(shareInfoListStr, shareType);
				} else {
					// 已过最后一页：页码退回最后一页，不再往后涨
					pageNumber = pageTotal;
				}
				return null;
			}

			@Override
			public void doResult(Void t) {
				// Page 1 means a fresh load, so the old items are dropped only once the new ones
				// have arrived.
				if (vData != null) {
					// 移除所有
					if (1 == pageNumber) {
						vShare.removeAllElements();
					}
					vShare.addAll(vData);
				}
				mHasLoadedOnce = true;
				refreshComplete();

			}

			@Override
			public void doException(Exception ex) {
				// 这一页没有加载到：退回，下次上拉重新加载这一页
				if (pageNumber > 1) {
					pageNumber--;
				}
				refreshComplete();
				Log.i("TAG", "ex=" + ex.getMessage());
				super.doException(ex);
			}

		};
		pg.start();
	}

	private void refreshComplete() {
		adapter.notifyDataSetChanged();
		lvShare.onRefreshComplete();
	}

	private void initListener() {
		lvShare.setRefreshListener(new MyRefreshListener());
		lvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ShareInfo shareTemp = (ShareInfo) parent
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), ShareDetailActivity.class);
				// ShareInfo is Serializable, which lets it travel as an Intent extra.
				intent.putExtra("shareInfoDetail", shareTemp);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void lazyLoad() {
		// Returns quietly before onCreateView has inflated the view, while the fragment is not
		// visible, or after one successful load.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initView();
		initViewData(getActivity());
		initListener();
	}

	private class MyRefreshListener implements MyListViewPullDownAndUp.RefreshListener {
		@Override
		public void pullDownRefresh() {
			pageNumber = 1;

			initViewData(null);
		}

		@Override
		public void pullUpRefresh() {
			pageNumber++;

			initViewData(null);

		}

	}

}
