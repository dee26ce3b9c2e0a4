/*
 * Lists the user's signed-up activities, first from a list passed in the starting Intent and then
 * from paged server requests. Reaching the last row loads the next page and appends it, while
 * pull-to-refresh reloads page 1 and replaces the list. Both go through refresh, which runs the
 * request on a background thread and updates the shared list and adapter on the main thread.
 * Tapping a row fetches that activity's details and, for a user with a name, whether they have
 * signed up, then opens the detail screen with both.
 */
package com.zaldevel.shimengren_android.wode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.HuodongXqMainActivity;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Xq;
import com.zaldevel.shimengren_android.huodong.entity.MySignActInfo;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.Title;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

public class MyActInfoPageActivity extends Activity {
	private PullToRefreshListView lvHd;
	private ArrayList<MySignActInfo> vMyacts;
	private MyActAdapter adapter;

	/**
	 * Page last requested: refresh moves it before each request, the server's reply overwrites it,
	 * and a failed request steps it back.
	 */
	private int pageNumber = 1;// 当前页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_huodong);
		new Title(this, "我的活动");

		// The list must exist before initView hands it to the adapter, and the list view must
		// exist before initListener attaches to it.
		initData();
		initView();
		initListener();
	}

	private void initData() {
		// Starts empty and is replaced when the Intent carries extras; the adapter keeps this same
		// reference, which refresh later fills.
		vMyacts = new ArrayList<MySignActInfo>();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				vMyacts = (ArrayList<MySignActInfo>) bundle.get("vMyacts");
			}
		}
	}

	private void initView() {
		lvHd = (PullToRefreshListView) findViewById(R.id.lv_hd);
		adapter = new MyActAdapter(MyActInfoPageActivity.this, vMyacts, lvHd);
		lvHd.setAdapter(adapter);
	}

	private void initListener() {
		lvHd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				final MySignActInfo mySignActInfo = (MySignActInfo) arg0
						.getItemAtPosition(position);
				ProgressExecutor<Huodong_Xq> startHdxqActivity = new ProgressExecutor<Huodong_Xq>(
						MyActInfoPageActivity.this) {
					// Set in execute and passed on to the detail screen in doResult.
					private boolean isBm;

					@SuppressLint("NewApi")
					@Override
					public Huodong_Xq execute() throws Exception {
						String HdListUrl = "http://www.travelclub.example:82/act/detail/getActInfoByActId"
								+ "?actId=" + mySignActInfo.getACT_ID();
						String HdListStr = HttpFactory.getHttp()
								.getUrlContext(HdListUrl);
						JSONObject jsonObject = new JSONObject(HdListStr);
						String actInfo = jsonObject.getString("actInfo");
						Gson gson = new Gson();
						Huodong_Xq xq = gson.fromJson(actInfo,
								Huodong_Xq.class);
						// With no current user or an empty user name the sign-up check is skipped
						// and isBm is false; otherwise isBm takes the server's isSuccess flag for
						// this activity and user.
						if (User.user == null
								|| Utils.obj2Str(User.user.getUSER_NAME())
										.isEmpty()) {
							isBm = false;
						} else {
							String checkActSignInfoUrl = "http://www.travelclub.example:82/act/detail/checkActSignInfo"
									+ "?actId="
									+ mySignActInfo.getACT_ID()
									+ "&userId=" + User.user.getUSER_ID();
							String checkActSignInfoStr = HttpFactory.getHttp()
									.getUrlContext(checkActSignInfoUrl);
							JSONObject jsonObject2 = new JSONObject(
									checkActSignInfoStr);
							isBm = jsonObject2.getBoolean("isSuccess");
						}
						return xq;
					}

					@Override
					public void doResult(Huodong_Xq t) {

						Intent intent = new Intent();
						intent.setClass(MyActInfoPageActivity.this,
								HuodongXqMainActivity.class);
						intent.putExtra("huodongxiangqing", t);
						intent.putExtra("isBm", isBm);
						// Besides the parsed details, the detail screen gets the sign-up flag and
						// the activity id as separate extras.
						intent.putExtra("ACT_ID", mySignActInfo.getACT_ID());
						startActivity(intent);
					}
				};
				startHdxqActivity.start();
			}
		});
		lvHd.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				Log.i("TAG", "lastitem");
				// Type 1 asks for the next page, which is appended to the list.
				refresh(1, MyActInfoPageActivity.this);
			}
		});
		lvHd.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.i("TAG", "refresh");
				String label = DateUtils.formatDateTime(
						MyActInfoPageActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Type 0 restarts from page 1; the list is cleared only when that page arrives.
				refresh(0, null);
			}
		});
	}

	/**
	 * type is 0 for a reload from page 1 and any other value for the next page; it is final
	 * because the executor's callbacks read it after this method returns.
	 */
	private void refresh(final int type, Context context) {
		if (type == 0) {// 下拉刷新
			pageNumber = 1;
		} else { // 上拉加载

			// No total page count is kept here, so each call moves one page further; e.g. from
			// page 2 it requests page 3.
			pageNumber++;
		}

		ProgressExecutor<Void> refresh = new ProgressExecutor<Void>(context) {
			/** 取到的活动，在主线程放进列表 */
			private Vector<MySignActInfo> vData;

			@Override
			public Void execute() throws Exception {
				Gson gson = new Gson();
				String HdListUrl = "http://www.travelclub.example:82/act/mylist/qryMySignActInfoListPage";
				HdListUrl += "?pageNumber=" + pageNumber + "&userId="
						+ User.user.getUSER_ID() + "&securityPassword="
						+ User.user.getLOGIN_PASSWORD();
				String HdListStr = HttpFactory.getHttp().getUrlContext(
						HdListUrl);
				JSONObject HdListObject = new JSONObject(HdListStr);
				// The server's page number replaces the local one, so the next step counts from
				// what the server reports.
				pageNumber = HdListObject.getInt("pageNumber");
				String actListStr = HdListObject
						.getString("mySignActInfoList");
				Type actType = new TypeToken<Vector<MySignActInfo>>() {
				}.getType();
				// 解析集合
				vData = gson.fromJson(actListStr, actType);
				return null;
			}

			@Override
			public void doResult(Void t) {
				// Clearing here rather than before the request keeps the old rows on screen until
				// the new page has arrived.
				if (type == 0) {
					vMyacts.clear();
				}
				vMyacts.addAll(vData);
				lvHd.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void doException(Exception ex) {
				// 这一页没有加载到：退回，下次上拉重新加载这一页
				if (pageNumber > 1) {
					// E.g. a failed request for page 3 leaves pageNumber at 2, so the next load
					// asks for 3 again; page 1 stays at 1.
					pageNumber--;
				}
				lvHd.onRefreshComplete();
				super.doException(ex);
			}
		};
		refresh.start();
	}

}
