/*
 * Loads a list of friends for the logged-in user into a pull-to-refresh list under a title bar.
 * initViewData runs the load on a ProgressExecutor; it is called once from onCreate and again on
 * every pull, with pageNumber set to 1 for a pull-down or raised by one for a pull-up. The
 * background step hands RelationService a copy of fansList together with the page number, page
 * total and the user's credentials. The main thread then swaps the copy's contents into fansList
 * and refreshes the adapter.
 */
package com.zaldevel.shimengren_android.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldevel.http.RelationService;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.friend.entity.Fans;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.Title;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.util.Vector;

/**
 * 搜索
 */
@SuppressLint("NewApi")
public class SearchFriendActivity extends Activity {
	private TextView tvTitle;
	private ImageView ivBack;
	private ImageView ivSearch;
	private PullToRefreshListView lvSearchFriend;
	private FriendAdapter adapter;
	/**
	 * Rows shown by the adapter; their contents are replaced only on the main thread in doResult.
	 */
	private Vector<Fans> fansList = new Vector<Fans>();
	private int pageNumber = 1;
	/**
	 * Passed to RelationService as is; nothing in this class changes it.
	 */
	private int pageTotal = 9999;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_friend_search_main);
		new Title(this,"找朋友");
		initView();
		initViewData();
		initListent();
	}

	private void initView() {
		lvSearchFriend = (PullToRefreshListView) findViewById(R.id.lv_search_friend);
		lvSearchFriend.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new FriendAdapter(SearchFriendActivity.this,fansList,lvSearchFriend);
		lvSearchFriend.setAdapter(adapter);
	}

	private void initViewData() {
		ProgressExecutor<Void> getFriend = new ProgressExecutor<Void>(this){
			/** 在后台填的列表副本，在主线程换进列表 */
			private Vector<Fans> rows;
			@Override
			public Void execute() throws Exception {
				// Reads User.user without a null check, so a user must be logged in before this
				// screen loads.
				int userId = User.user.getUSER_ID();
				String securityPassword = User.user.getLOGIN_PASSWORD();
				// Works on a copy so the background call never touches the list the adapter is
				// showing.
				rows = new Vector<Fans>(fansList);
				RelationService.hotFriendInfoList(pageNumber,pageTotal,rows,
						userId,securityPassword);
				return null;
			}

			@Override
			public void doResult(Void t) {
				fansList.clear();
				fansList.addAll(rows);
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
				Log.i("TAG", "ex="+ex.getMessage());
				super.doException(ex);
			}		
		};
		getFriend.start();
	}

	private void initListent() {		
		lvSearchFriend.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (lvSearchFriend.isHeaderShown()) {
					// Pull-down restarts at page 1; pull-up asks for the next page.
					pageNumber = 1;
					initViewData();
				} else if (lvSearchFriend.isFooterShown()) {
					++pageNumber;
					initViewData();
				}			
			}
		});
	}
	private void refreshComplete(){
		lvSearchFriend.onRefreshComplete();
	}
}
