/*
 * Shows a paged, pull-to-refresh list of user dynamics for the logged-in user, loaded from the
 * server the first time the fragment is both inflated and visible. initViewData fetches one page
 * in a ProgressExecutor and merges it into userDynamicInfos, which is the list the adapter reads.
 * Pulling down resets to page 1 and replaces the list; pulling up asks for the next page and
 * appends it. pageNumber and pageTotal are shared by the refresh listener and the loader, and the
 * server's reply overwrites both. Tapping an item opens either an activity detail screen, after
 * two more requests, or an article screen.
 */
package com.zaldevel.shimengren_android.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.friend.entity.UserDynamicInfo;
import com.zaldevel.shimengren_android.huodong.HuodongXqMainActivity;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Xq;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.YoujiXqActivity;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class FriendHotFragment extends BaseFragment {

	/**
	 * Inflated once and kept across view re-creation, so the list and its loaded items survive
	 * when the fragment is attached again.
	 */
	private View mFragmentView;
	private PullToRefreshListView lvFriendDynamic;
	/**
	 * Backing list handed to the adapter; it is changed only in doResult, and the adapter is
	 * notified right after.
	 */
	private List<UserDynamicInfo> userDynamicInfos = new ArrayList<UserDynamicInfo>();
	private FriendHotAdapter adapter;

	/**
	 * isPrepared is set once the view exists. mHasLoadedOnce is set only when a load reaches
	 * doResult, so lazyLoad does nothing after the first successful load.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	private int pageNumber = 1;
	/**
	 * Large starting value so the first requests are not clamped before the server reports
	 * totalPageNumber.
	 */
	private int pageTotal = 9999;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.tab_friend_attention,
					container, false);

			isPrepared = true;
			lazyLoad();
		}

		// A cached view may still be attached to the previous container; Android refuses to add a
		// view that already has a parent, so it is detached first.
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

	@Override
	protected void lazyLoad() {
		// Setup runs only when the view is inflated, isVisible (kept by BaseFragment) is true, and
		// no load has finished yet.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}

		initView();
		initViewData();
		initListener();
	}

	private void initView() {
		lvFriendDynamic = (PullToRefreshListView) mFragmentView
				.findViewById(R.id.lv_attDynamic);

		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page; both are handled in initListener.
		lvFriendDynamic.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new FriendHotAdapter(getActivity(), userDynamicInfos,
				lvFriendDynamic);
		lvFriendDynamic.setAdapter(adapter);
	}

	@SuppressLint("NewApi")
	private void initViewData() {
		// Nothing is requested unless a user is logged in with a non-empty name.
		if (User.user != null
				&& !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
			ProgressExecutor<Void> getDynamic = new ProgressExecutor<Void>(null) {
				/** 取到的动态，在主线程放进列表 */
				private Vector<UserDynamicInfo> vData;

				@Override
				public Void execute() throws Exception {
					// Example: with pageTotal 3, a pull-up from page 3 makes pageNumber 4, which
					// is clamped back to 3. vData stays null, so doResult leaves the list as it is
					// but still ends the refresh.
					if (pageNumber > pageTotal) {
						// 已过最后一页：页码退回最后一页，不再往后涨
						pageNumber = pageTotal;
						DialogUtils.showShortToast(getActivity(), "已到最后一页");
					} else {
						Gson gson = new Gson();
						String dynamicListUrl = "http://www.tripclub.example:82"
								+ "/sns/relation/list/qryDynamicInfoListPage?userId="
								+ User.user.getUSER_ID()
								+ "&securityPassword="
								+ User.user.getLOGIN_PASSWORD()
								+ "&pageNumber=" + pageNumber;
						String dynamicListStr = HttpFactory.getHttp()
								.getUrlContext(dynamicListUrl);
						JSONObject object = new JSONObject(dynamicListStr);

						// The server's page numbers replace the local ones, so later pull-ups
						// count from the page the server actually returned.
						pageNumber = object.getInt("pageNumber");
						pageTotal = object.getInt("totalPageNumber");

						String userDynamicInfoString = object
								.getString("dynamicInfoList");
						// The TypeToken keeps the generic element type, so Gson builds
						// UserDynamicInfo objects rather than plain maps.
						Type dynamicType = new TypeToken<Vector<UserDynamicInfo>>() {
						}.getType();
						vData = gson.fromJson(userDynamicInfoString, dynamicType);
					}

					return null;
				}

				@Override
				public void doResult(Void t) {
					mHasLoadedOnce = true;
					if (vData != null) {
						// Page 1 means a first load or a pull-down, so old items are replaced; any
						// later page is appended.
						if (pageNumber == 1) {
							userDynamicInfos.clear();
						}
						userDynamicInfos.addAll(vData);
					}

					// Notify and finish the refresh even when nothing new arrived, so the pull
					// indicator stops.
					adapter.notifyDataSetChanged();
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
			getDynamic.start();
		}
	}

	private void initListener() {
		lvFriendDynamic
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// getItemAtPosition goes through the list's own adapter, so the position
						// already accounts for any header row the pull-to-refresh list adds.
						final UserDynamicInfo userDynamicInfo = (UserDynamicInfo) parent
								.getItemAtPosition(position);
						String type = userDynamicInfo != null ? userDynamicInfo
								.getTYPE() : null;

						// Items of type "H" are activities and need their details fetched first;
						// other items open as articles when they carry a content id.
						if ("H".equals(type)) {
							ProgressExecutor<Huodong_Xq> startHdxqActivity = new ProgressExecutor<Huodong_Xq>(
									getActivity()) {
								private int hdzt;

								@SuppressLint("NewApi")
								@Override
								public Huodong_Xq execute() throws Exception {
									String HdListUrl = "http://www.tripclub.example:82"
											+ "/act/detail/getActInfoByActId?actId="
											+ userDynamicInfo.getCONTENT_ID();
									String HdListStr = HttpFactory.getHttp()
											.getUrlContext(HdListUrl);
									JSONObject object = new JSONObject(
											HdListStr);
									String actInfo = object
											.getString("actInfo");
									Gson gson = new Gson();
									Huodong_Xq hdxq = gson.fromJson(actInfo,
											Huodong_Xq.class);
									// The status is kept in a field so doResult can pass it as the
									// hdzt extra.
									hdzt = hdxq.getSTATUS();
									if (User.user != null
											&& !Utils.obj2Str(
													User.user.getUSER_NAME())
													.isEmpty()) {
										String checkActSignInfoUrl = "http://www.tripclub.example:82"
												+ "/act/detail/checkActSignInfo?actId="
												+ userDynamicInfo
														.getCONTENT_ID()
												+ "&userId="
												+ User.user.getUSER_ID();
										String checkActSignInfoStr = HttpFactory
												.getHttp().getUrlContext(
														checkActSignInfoUrl);
										JSONObject checkobject = new JSONObject(
												checkActSignInfoStr);
										// The sign-up check result goes into the application-wide
										// isBm flag rather than the intent; it is false when no
										// user is logged in.
										SmrApplication.isBm = checkobject.getBoolean("isSuccess");
									} else {
										SmrApplication.isBm = false;
									}
									return hdxq;
								}

								@Override
								public void doResult(Huodong_Xq t) {
									Intent intent = new Intent();
									intent.setClass(FriendHotFragment.this.getActivity(),
											HuodongXqMainActivity.class);
									intent.putExtra("huodongxiangqing", t);
									intent.putExtra("hdzt", hdzt);
									intent.putExtra("ACT_ID", t.getACT_ID());
									FriendHotFragment.this.startActivity(intent);
								}
							};
							startHdxqActivity.start();

						} else if (userDynamicInfo != null) {
							// Items without a content id do nothing when tapped.
							if (!Utils.obj2Str(
									userDynamicInfo.getCONTENT_ID()).isEmpty()) {
								Intent intent = new Intent(getActivity(),
										YoujiXqActivity.class);
								intent.putExtra("title",
										userDynamicInfo.getTITLE());
								intent.putExtra("articleId", userDynamicInfo
										.getCONTENT_ID());
								startActivity(intent);
							}
						}
					}
				});

		lvFriendDynamic
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Header shown means pull-down and footer shown means pull-up; pageNumber
						// is changed before initViewData reads it.
						if (lvFriendDynamic.isHeaderShown()) {
							pageNumber = 1;
							initViewData();
						} else if (lvFriendDynamic.isFooterShown()) {
							pageNumber++;
							initViewData();
						}
					}

				});
	}

	private void refreshComplete() {
		lvFriendDynamic.onRefreshComplete();
	}

}
