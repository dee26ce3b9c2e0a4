/*
 * Lists either the fans or the followed users of one user, chosen by the intent's type and
 * tagUserId extras, in a list that reloads on pull-down and pages on pull-up. onCreate reads the
 * extras, builds the list and title, starts the first fetch and wires the refresh listener, in
 * that order, since both the title and the fetch depend on the extras. Each fetch works on a copy
 * of the current list and swaps it in afterwards.
 */
package com.zaldevel.shimengren_android.friend;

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
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.util.Vector;

/***
 *	粉丝/关注 列表
 */
@SuppressLint("NewApi") public class FriendFansActivity extends Activity {
	//******************************************************
	//
	//	Title Object
	//
	//******************************************************
	// 返回按钮
	private ImageView ivBack;
	// 标题
	private TextView tvTitle;
	// 搜索按钮
	private ImageView ivSearch;	
	//******************************************************
	//
	//	Fans List Status
	//
	//******************************************************
	/** 下拉刷新的ListView */
	private PullToRefreshListView lvFriendFans;
	/** 粉丝/关注列表adapter */
	private FriendFansAdapter adapter;
	/** 粉丝/关注列表 */
	private Vector<Fans> fansList = new Vector<Fans>(); 	
	
	//******************************************************
	//
	// 	Page Status
	//
	//******************************************************
	/** 记录加载到第几页了 */
	private int pageNumber = 1;
	
	/** 总共多少页了 */
	private int pageTotal = 9999;	
	
	//******************************************************
	//
	// 	Other Status
	//
	//******************************************************
	private int type = 0;
	/**
	 * The field initialiser reads User.user, so a logged-in user must exist when the activity is
	 * created; initData then replaces this value with the extra.
	 */
	private int tagUserId = User.user.getUSER_ID();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_friend_fans_main);

		initData();
		initView();
		initViewData();
		initListent();
	}
	
	/***************************************************************
	 * 
	 * 初始化页面传递参数
	 * 
	 **************************************************************/
	private void initData(){
		// Both extras must be present as Integer values; a missing one unboxes null and throws
		// here, before any view is set up.
		tagUserId = (Integer) getIntent().getExtras().get("tagUserId");
		type = (Integer) getIntent().getExtras().get("type");
	}

	/***************************************************************
	 * 
	 * 加载界面
	 * 
	 **************************************************************/
	private void initView(){
		lvFriendFans = (PullToRefreshListView) findViewById(R.id.lv_friend_fans);
		lvFriendFans.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new FriendFansAdapter(this, fansList, lvFriendFans);
		lvFriendFans.setAdapter(adapter);
		
		int userId = User.user.getUSER_ID();
		// The title depends on whose list it is and which kind: the first pair is used when
		// tagUserId is the logged-in user, the second otherwise, and within each pair type > 0
		// picks the first string, matching the fans branch of initViewData.
		if(userId == tagUserId)
		{
			if(type > 0){
				new Title(this,"\u6211\u7684\u7c89\u4e1d");
			}else{
				new Title(this,"\u6211\u7684\u5173\u6ce8");
			}
		}
		else
		{
			if(type > 0){
				new Title(this,"\u7c89\u4e1d");
			}else{
				new Title(this,"\u5173\u6ce8");
			}
		}
	}
	
	/**********************************************************
	 * 
	 * 获取界面信息
	 * 
	 * *******************************************************/
	private void initViewData(){
		// 获取粉丝/关注列表
		ProgressExecutor<Void> getFriend = new ProgressExecutor<Void>(FriendFansActivity.this){
			/** 在后台填的列表副本，在主线程换进列表 */
			private Vector<Fans> rows;
			@Override
			public Void execute() throws Exception {
				int userId = User.user.getUSER_ID();
				String securityPassword = User.user.getLOGIN_PASSWORD(); 
				// rows starts as a copy of fansList and is handed to RelationService with the page
				// number, so whatever the service leaves in it becomes the whole list in doResult;
				// fansList, which the adapter reads, is not touched until then.
				rows = new Vector<Fans>(fansList);

				// A positive type requests fans and anything else requests follows; the same value
				// picks the title in initView.
				if(type > 0){
					// 获取粉丝列表
					RelationService.myFansInfoList(pageNumber, pageTotal, rows, tagUserId, userId, securityPassword);
				}else{
					// 获取关注列表
					RelationService.myAttInfoList(pageNumber, pageTotal, rows, tagUserId, userId, securityPassword);
				}

				return null;
			}
			
			/**
			 * 获得网络数据后的处理方法
			 */
			@Override
			public void doResult(Void t) {
				// Clearing and refilling the same Vector keeps the adapter's reference valid,
				// because the adapter keeps the Vector it was given rather than a copy.
				fansList.clear();
				fansList.addAll(rows);
				//更新Adapter界面数据
				adapter.notifyDataSetChanged();
				refreshComplete();
			}
			
			/**
			 * 错误处理方法
			 */
			@Override
			public void doException(Exception ex) {
				// 这一页没有加载到：退回，下次上拉重新加载这一页
				if (pageNumber > 1) {
					pageNumber--;
				}
				// Without onRefreshComplete, the header or footer spinner would keep running after
				// a failed request.
				refreshComplete();
				Log.i("TAG", "ex=" + ex.getMessage());
				super.doException(ex);
			}
		
		};
		getFriend.start();
	}
	
	/**********************************************************
	 * 
	 * 界面监听事件
	 * 
	 * *******************************************************/
	private void initListent(){
		// 刷新监听
		lvFriendFans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A failed fetch steps pageNumber back, so repeating the pull-up retries the same
				// page instead of skipping it.
				if(lvFriendFans.isHeaderShown()){
					pageNumber = 1;
					// 获取列表数据
					initViewData();
				}
				else if(lvFriendFans.isFooterShown()){
					pageNumber++;
					// 获取列表数据
					initViewData();
				}
			}
		});
	}
	private void refreshComplete(){
		lvFriendFans.onRefreshComplete();
	}
	
}
