/*
 * Shows the paged comments of one activity and lets the user post a comment, or a reply to a
 * comment they tapped. Pulling down reloads page 1 and pulling up asks for the next page. Each
 * load runs in a ProgressExecutor: execute fetches and parses the JSON, and doResult updates the
 * shared comment vector and the adapter. pageNumber and pageTotal are shared by the refresh
 * listener, the loader and the submit flow, and each successful load overwrites both with the
 * server's values.
 */
package com.zaldevel.shimengren_android.huodong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.entity.ActComment;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Title;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.MyListViewPullDownAndUp;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 活动评论界面
 * */
public class ActCommentActivity extends Activity {

	private EditText edPlnr;// 评论内容
	private Button btnSend;// 评论发送按钮
	/**
	 * The backing list handed to the adapter; it is filled in place and never replaced, so the
	 * adapter always sees the same object.
	 */
	private Vector<ActComment> vPl = new Vector<ActComment>();// 评论存储
	private PullToRefreshListView lvActComment;// 评论列表
	private ActCommentAdapter adapter;// 评论适配器
	private int actId;// 活动id
	private int pageNumber = 1;
	/**
	 * Starts high so the first pull-up is not blocked before any page count has arrived.
	 */
	private int pageTotal = 9999;
	/**
	 * The reply target: it starts empty, is replaced when a row is tapped, and is reset after a
	 * send.
	 */
	private ActComment beanPl = new ActComment();// 评论实体bean

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_youji_xq_pl);
		new Title(this, "评论");
		
		myInit();
	}

	// 初始化
	private void myInit() {
		initView();
		initData();
		initViewData();
		initListener();
	}

	// 初始化控件
	private void initView() {
		edPlnr = (EditText) findViewById(R.id.yj_pl_nr);
		btnSend = (Button) findViewById(R.id.yj_pl_fb);
		lvActComment = (PullToRefreshListView) findViewById(R.id.yj_pl_ll);
		lvActComment.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ActCommentAdapter(this.getApplicationContext(), vPl,
				lvActComment);
		lvActComment.setAdapter(adapter);
	}

	// 初始化数据
	private void initData() {
		// getExtras returns null when the intent carries no extras, so this line then throws; a
		// missing actId key gives 0.
		actId = this.getIntent().getExtras().getInt("actId");
	}

	// 加载评论数据
	private void initViewData() {
		// Example: with pageTotal 3 and pageNumber already 3, a pull-up makes it 4, so this branch
		// puts it back to 3 and only shows a toast. When the server reported 0 pages the guard is
		// skipped and the request goes out anyway.
		if (pageNumber > pageTotal && pageTotal != 0) {
			// 已过最后一页：页码退回最后一页，不再往后涨
			pageNumber = pageTotal;
			DialogUtils.showShortToast(ActCommentActivity.this, "已到最后一页");
			refreshComplete();
		} else {
			ProgressExecutor<Void> pg = new ProgressExecutor<Void>(
					ActCommentActivity.this) {
				/** 取到的评论，在主线程放进列表 */
				private Vector<ActComment> vData;

				@Override
				public Void execute() throws Exception {
					String url = "http://www.appserver.example:82"
							+ "/act/detail/qryActCommentInfos?actId=" + actId;
					url += "&&pageNumber=" + pageNumber;

					String HdplListStr = HttpFactory.getHttp().getUrlContext(
							url);
					JSONObject object = new JSONObject(HdplListStr);
					String actCommentInfosStr = object.getString("actComments");

					// 获取页数
					pageNumber = object.getInt("pageNumber");// 当前页
					pageTotal = object.getInt("totalPageNumber");// 全部页数

					// 评论数据
					Gson gson = new Gson();
					Type actCommentInType = new TypeToken<Vector<ActComment>>() {}.getType();
					vData = gson.fromJson(actCommentInfosStr, actCommentInType);
					return null;
				}

				@Override
				public void doResult(Void t) {
					// Page 1 means a fresh load, so old rows are cleared first; any later page is
					// appended after what is already shown.
					if (pageNumber == 1) {
						vPl.removeAllElements();
					}
					vPl.addAll(vData);
					// 停止刷新
					refreshComplete();
					adapter.notifyDataSetChanged();
				}

				@Override
				public void doException(Exception ex) {
					// 这一页没有加载到：退回，下次上拉重新加载这一页
					if (pageNumber > 1) {
						// Example: a failed load of page 4 sets pageNumber back to 3, so the next
						// pull-up asks for page 4 again.
						pageNumber--;
					}
					// 停止刷新
					refreshComplete();
					Log.i("TAG", "ex=" + ex.getMessage());
					super.doException(ex);
				}

			};
			pg.start();
		}
	}

	// 停止标题刷新
	private void refreshComplete() {
		// 停止刷新
		lvActComment.onRefreshComplete();
	}

	// 监听器
	private void initListener() {
		// 刷新监听器
		lvActComment
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					// Mode BOTH enables both ends: the header branch restarts from page 1 and the
					// footer branch asks for the next page, and initViewData then holds it at the
					// last page.
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 判断那边被拉到底
						if (lvActComment.isHeaderShown()) {
							// 刷新最新的数据
							pageNumber = 1;
							initViewData();
						} else if (lvActComment.isFooterShown()) {
							// 加载更多
							pageNumber++;
							initViewData();
						}
					}
				});

		// 条目点击监听器
		lvActComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 活动评论对象
				beanPl = (ActComment) parent.getItemAtPosition(position);
				edPlnr.setHint("回复：" + beanPl.getUSER_NAME());
			}
		});

		// 发布按钮点击监听器
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mySubmit();
			}
		});
	}

	// 评论信息发送
	@SuppressLint("NewApi")
	private void mySubmit() {
		final String str = Utils.obj2Str(edPlnr.getText().toString());
		if (str.isEmpty()) {
			DialogUtils.showShortToast(ActCommentActivity.this, "请填写评论内容！");
		} else {
			ProgressExecutor<Object[]> pg = new ProgressExecutor<Object[]>(
					ActCommentActivity.this) {
				@Override
				public Object[] execute() throws Exception {
					User user = User.getUser(ActCommentActivity.this);
					// With no stored user name nothing is sent; the null result makes doResult
					// simply reload the current comment page.
					if (Utils.obj2Str(user.getUSER_NAME()).isEmpty()) {
						return null;
					} else {
						String url = "http://www.appserver.example:82"
								+ "/act/mydetail/addActCommentInfo";
						url += "?act_id=" + actId + "&comment_content=" + URLEncoder.encode(str, "UTF-8");
						// 回复某条评论时附带被回复评论的信息
						if (!Utils
								.obj2Str(beanPl.getCREATE_BY())
								.isEmpty()) {
							// A reply also carries the poster's id, the target comment's id and
							// its author, plus the user's id and login password.
							url += "&create_by=" + user.getUSER_ID()
									+ "&comment_ref_id=" + beanPl.getCOMMENT_ID()
									+ "&create_ref_by=" + beanPl.getCREATE_BY();
							url += "&userId=" + user.getUSER_ID() + "&securityPassword=" + user.getLOGIN_PASSWORD();
						}
						String strRusult = HttpFactory.getHttp().getUrlContext(
								url);
						JSONObject object = new JSONObject(strRusult);
						// Both keys are required; a reply missing either one makes getBoolean or
						// getString throw a JSONException.
						boolean result = object.getBoolean("isSuccess");
						String msg = object.getString("msg");
						Object[] os = {result, msg};
						return os;
					}
				}

				@Override
				public void doResult(Object[] objs) {
					if (objs == null) {
						initViewData();
					} else {
						boolean result = (Boolean) objs[0];
						String msg = (String) objs[1];
						// The input and the reply target are cleared whatever the result, so a
						// failed send also drops the typed text.
						edPlnr.setHint("");
						edPlnr.setText("");
						beanPl = new ActComment();// 发送后不再回复该评论
						DialogUtils.showShortToast(getContext(), msg);
						if (result) {
							// 从第一页重新加载，显示新评论
							pageNumber = 1;
							initViewData();
						}
					}
				}
			};
			pg.start();
		}
	}

	/**
	 * Follows the same page rules as the pull-to-refresh listener, for a MyListViewPullDownAndUp
	 * list: pull-down reloads page 1 and pull-up loads the next page.
	 */
	private class myRefreshListener implements MyListViewPullDownAndUp.RefreshListener {

		@Override
		public void pullDownRefresh() {
			// 刷新最新的数据
			pageNumber = 1;
			initViewData();
		}

		@Override
		public void pullUpRefresh() {
			// 加载更多
			pageNumber++;
			initViewData();
		}

	}
}
