/*
 * Shows a paged, pull-to-refresh list of dynamics from the users that the logged-in user follows,
 * and opens a detail screen when an entry is tapped. The view is inflated once and cached.
 * lazyLoad runs from both onCreateView and onResume, but it only does work once the view exists,
 * the fragment is visible and no successful load has happened yet; it then builds the list, starts
 * the first fetch and attaches the listeners. Fetches share pageNumber and pageTotal with the
 * refresh listener: pulling down resets to page 1 and replaces the list, and pulling up moves to
 * the next page and appends it.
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

/***
 * 关注
 */
@SuppressLint("NewApi") public class FriendAttentionFragment extends BaseFragment{
	
	//******************************************************
	//
	// 	Fragment Status
	//
	//******************************************************	
	private boolean isPrepared;// 标志位，标志已经初始化完成。
	/**
	 * Set back to false whenever a fetch ends with an empty list, so the next onResume runs
	 * lazyLoad again.
	 */
	private boolean mHasLoadedOnce;// 是否已被加载过一次，第二次就不再去请求数据了
	/**
	 * Cached root view, reused across onCreateView calls so the list and its data survive when the
	 * fragment's view is recreated.
	 */
	private View mFragmentView;
	//******************************************************
	//
	// 	Data Status
	//
	//******************************************************
	/** 动态列表 */
	private List<UserDynamicInfo> userDynamicInfos = new ArrayList<UserDynamicInfo>();
	//******************************************************
	//
	// 	List View Status
	//
	//******************************************************
	/** 下拉刷新的ListView */
	private PullToRefreshListView lvFriendDynamic;
	/** 好友动态适配器 */
	private FriendAttentionAdapter adapter;	
	//******************************************************
	//
	// 	Page Status
	//
	//******************************************************
	/** 记录加载到第几页了 */
	private int pageNumber = 1;
	/** 总共多少页了 */
	private int pageTotal = 9999;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mFragmentView == null){
			mFragmentView = inflater.inflate(R.layout.tab_friend_attention, container, false);
			isPrepared = true;
			lazyLoad();
		}
		// A cached view may still be attached to the container from an earlier onCreateView, so it
		// is detached before being returned, since a view cannot have two parents.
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
		// isVisible comes from BaseFragment; together the three guards make repeated calls from
		// onCreateView and onResume do nothing once data is shown.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// 已登录时记下已加载，免得 onResume 再加载一次；未登录时等登录后再加载
		mHasLoadedOnce = User.user != null && !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty();
		initView();
		initViewData();
		initListener();
	}	
	
	/***************************************************************
	 * 
	 * 加载界面
	 * 
	 **************************************************************/
	private void initView(){
		// 下拉刷新
		lvFriendDynamic = (PullToRefreshListView) mFragmentView.findViewById(R.id.lv_attDynamic);
		// BOTH turns on the header pull (reload page 1) and the footer pull (next page) that the
		// refresh listener tells apart.
		lvFriendDynamic.setMode(PullToRefreshBase.Mode.BOTH);
		// 好友动态适配器
		adapter = new FriendAttentionAdapter(getActivity(), userDynamicInfos, lvFriendDynamic);
		lvFriendDynamic.setAdapter(adapter);
	}	
	
	/***************************************************************
	 * 
	 * 处理页面数据，这里好友动态相关的数据都通过该函数进行初始化
	 * 
	 **************************************************************/
	@SuppressLint("NewApi") 
	private void initViewData(){
		// Nothing is requested without a logged-in user, so the list keeps its current contents.
		if(User.user != null && !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty())
		{
			// 要执行的获取好友动态的方法
			ProgressExecutor<Void> getDynamic = new ProgressExecutor<Void>(null){
				/** 取到的动态，在主线程放进列表 */
				private Vector<UserDynamicInfo> vData;
				@Override
				public Void execute() throws Exception {
					// Guards against a footer pull past the last page. Example: with pageTotal 3
					// and page 3 shown, a pull up makes pageNumber 4, which is reset to 3 and
					// nothing is fetched, so vData stays null.
					if(pageNumber > pageTotal)
					{
						// 已过最后一页：页码退回最后一页，不再往后涨
						pageNumber = pageTotal;
						DialogUtils.showShortToast(getActivity(), "\u5df2\u5230\u6700\u540e\u4e00\u9875");
					}
					else
					{
						// 获取好友动态
						//将Json数据转化为对象  
						Gson gson = new Gson();
						//获取网络服务
						String dynamicListUrl = "http://www.travel-community.example:82/sns/relation/list/qryAttentionUserDynamicInfoListPage?userId="+User.user.getUSER_ID()+"&securityPassword="+User.user.getLOGIN_PASSWORD()+"&pageNumber="+pageNumber;
						String dynamicListStr = HttpFactory.getHttp().getUrlContext(dynamicListUrl);
						JSONObject object = new JSONObject(dynamicListStr);
						// The server's page number and total overwrite the local ones, so
						// pageTotal drops from its 9999 start value to the real count after the
						// first response.
						pageNumber=object.getInt("pageNumber");
						pageTotal=object.getInt("totalPageNumber");
						String userDynamicInfoString = object.getString("attentionUserDynamicInfoList");
						Type dynamicType = new TypeToken<Vector<UserDynamicInfo>>(){}.getType();  
						// vData belongs to this executor instance, and each initViewData call
						// builds a new executor, so a skipped fetch leaves it null.
						vData = gson.fromJson(userDynamicInfoString, dynamicType);			
					}
					return null;
				}
				
				/**
				 * 获得网络数据后的处理方法
				 */
				@Override
				public void doResult(Void t) {
					// null here means the last-page branch ran: the list is left alone, but the
					// adapter is still notified and the refresh indicator stopped below.
					if(vData != null){
						// Page 1 comes from the first load or a pull-down, so it replaces the
						// list; any later page is appended to it.
						if(pageNumber==1){
							userDynamicInfos.clear();
						}
						userDynamicInfos.addAll(vData);
					}
					//更新Adapter界面数据
					adapter.notifyDataSetChanged();
					refreshComplete();
					// Only a non-empty list counts as loaded, which overrides the value lazyLoad
					// set, so an empty first page lets onResume load again.
					if(userDynamicInfos != null&&!userDynamicInfos.isEmpty()){
						mHasLoadedOnce = true;
					}else{
						mHasLoadedOnce = false;
					}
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
					// The header or footer indicator keeps spinning until onRefreshComplete is
					// called, so both the success path and the failure path call it.
					refreshComplete();
					Log.i("TAG", "ex=" + ex.getMessage());
					super.doException(ex);
				}
			};
			getDynamic.start();
		}
	}

	/***************************************************************
	 * 
	 * 设置页面监听器
	 * 
	 **************************************************************/
	private void initListener(){
		// 刷新监听
		lvFriendDynamic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Header shown means a pull-down, which restarts from page 1. Footer shown means a
				// pull-up, which requests the next page; the fetch clamps that page if it passes
				// pageTotal.
				if(lvFriendDynamic.isHeaderShown()){
					pageNumber = 1;
					initViewData();
				}
				else if(lvFriendDynamic.isFooterShown()){
					pageNumber++;
					initViewData();
				}
			}
		});
		// 点击事件监听
		lvFriendDynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 1、获取内容id和类型
				final UserDynamicInfo userDynamicInfo = (UserDynamicInfo) parent.getItemAtPosition(position);
				String type = userDynamicInfo.getTYPE();
				// Type "H" entries are activities and need a detail fetch before their screen
				// opens. Any other entry with a content id opens directly as an article, by id and
				// title.
				if("H".equals(type)){
					//去往活动详情 
					ProgressExecutor<Huodong_Xq> startHdxqActivity = new ProgressExecutor<Huodong_Xq>(FriendAttentionFragment.this.getActivity()){
						private int hdzt;
						@Override
						@SuppressLint("NewApi") 
						public Huodong_Xq execute() throws Exception {
							// 获取活动信息	
							String HdListUrl = "http://www.travel-community.example:82/act/detail/getActInfoByActId?actId="+userDynamicInfo.getCONTENT_ID();
							String HdListStr = HttpFactory.getHttp().getUrlContext(HdListUrl);
							JSONObject object = new JSONObject(HdListStr);
							String actInfo = object.getString("actInfo");
							//将Json数据转化为对象
							Gson gson = new Gson();
							Huodong_Xq xq = gson.fromJson(actInfo, Huodong_Xq.class);
							// hdzt is kept on the executor so doResult can pass it as its own
							// extra next to the parsed activity.
							hdzt = xq.getSTATUS(); 
							if(User.user != null && !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty())
							{
								// 判断是否为报名信息
								String checkActSignInfoUrl = "http://www.travel-community.example:82/act/detail/checkActSignInfo?actId="+userDynamicInfo.getCONTENT_ID()+"&userId="+User.user.getUSER_ID();
								String checkActSignInfoStr = HttpFactory.getHttp().getUrlContext(checkActSignInfoUrl);
								JSONObject check = new JSONObject(checkActSignInfoStr);
								// Sign-up state goes into the shared static SmrApplication.isBm
								// rather than the intent, and is set to false when nobody is
								// logged in.
								SmrApplication.isBm = check.getBoolean("isSuccess");
							}
							else
							{
								SmrApplication.isBm = false;
							}
							return xq;
						}
						@Override
						public void doResult(Huodong_Xq t) {
							// 显示活动详情
							Intent intent = new Intent();
							intent.setClass(FriendAttentionFragment.this.getActivity(), HuodongXqMainActivity.class);
							// The whole Huodong_Xq object goes in as an extra, so it must be a
							// Serializable or Parcelable type.
							intent.putExtra("huodongxiangqing", t);
							intent.putExtra("hdzt", hdzt);
							intent.putExtra("ACT_ID", t.getACT_ID());
							FriendAttentionFragment.this.startActivity(intent);
						}};
					startHdxqActivity.start();
				}
				else if(userDynamicInfo != null && !Utils.obj2Str(userDynamicInfo.getCONTENT_ID()).isEmpty()){
					Intent intent = new Intent(getActivity(), YoujiXqActivity.class);
					intent.putExtra("title", userDynamicInfo.getTITLE());
					intent.putExtra("articleId", userDynamicInfo.getCONTENT_ID());
					startActivity(intent);	
				}
			}
		});
	}
	
	private void refreshComplete(){
		lvFriendDynamic.onRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume checks lazyLoad again; while mHasLoadedOnce is false, this rebuilds the
		// adapter and listeners and fetches again.
		lazyLoad();
	}
}
