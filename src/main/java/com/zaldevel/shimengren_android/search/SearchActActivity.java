/*
 * Searches activities by keyword and shows them in a pull-to-refresh list, then opens a detail
 * screen for a tapped entry. The search button, the keyboard search or Enter action, and the pull
 * gestures all lead to qryActInfo. qryActInfo fetches one page on a ProgressExecutor in the
 * background and merges it into vSearchActs on the main thread. pageNumber is shared between
 * calls: a fresh search (horf 0) resets it to 1, and each successful response sets it to the page
 * after the one the server reports, so a pull-up continues from there. Tapping an item runs a
 * second background job that loads the activity detail and, for a logged-in user, its sign-up
 * state, then starts HuodongXqMainActivity.
 */
package com.zaldevel.shimengren_android.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.HuodongAdapter;
import com.zaldevel.shimengren_android.huodong.HuodongXqMainActivity;
import com.zaldevel.shimengren_android.huodong.entity.Huodong;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Xq;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.AndroidUtils;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 搜索活动
 */
@SuppressLint("NewApi")
public class SearchActActivity extends Activity{
	/**
	 * Page to request next; reset to 1 for a new search and moved past the server's reported page
	 * after each successful response.
	 */
	private int pageNumber;
	private EditText etSearch;
	private PullToRefreshListView lvSearch;
	private ImageView imgDelText;
	private ImageView ivBack;
	private ImageView ivSearch;
	private HuodongAdapter adapter;
	/**
	 * Results shown so far; cleared when a fresh search returns and appended to when a pull-up
	 * returns.
	 */
	private ArrayList<Huodong> vSearchActs;
	private TextView tvSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_main);
		// Views must be looked up before initViewData and initListent use them, so these three
		// calls must stay in this order.
		initView();
		initViewData();
		initListent();
	}
	private void initView(){
		ivBack = (ImageView) findViewById(R.id.iv_search_back);
		ivSearch = (ImageView) findViewById(R.id.iv_search_search);
		etSearch = (EditText) findViewById(R.id.et_search_search);
		lvSearch = (PullToRefreshListView) findViewById(R.id.lv_search);
		// BOTH lets the user pull down to reload from page 1 and pull up to load the next page.
		lvSearch.setMode(PullToRefreshBase.Mode.BOTH);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		imgDelText = (ImageView) findViewById(R.id.btn_search_deltext);
		// The clear-text icon is shown only while the box has text; the TextWatcher keeps it in
		// sync.
		imgDelText.setVisibility(View.GONE);
	}
	private void initViewData(){
		adapter = new HuodongAdapter(SearchActActivity.this,vSearchActs,lvSearch);
		lvSearch.setAdapter(adapter);
		vSearchActs = new ArrayList<Huodong>();
		tvSearch.setText("输入关键字搜索活动");
		// The list stays hidden and the hint text shows until a search returns at least one
		// activity.
		lvSearch.setVisibility(View.GONE);
	}
	private void initListent() {
		imgDelText.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				etSearch.setText("");				
			}
		});
		lvSearch.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String searchStr = etSearch.getText().toString();
				// Pull-down reloads the same keyword from the first page (horf 0); pull-up appends
				// the next page (horf 1).
				if (lvSearch.isHeaderShown()) {
					qryActInfo(0,searchStr);
				} else if (lvSearch.isFooterShown()) {
					qryActInfo(1,searchStr);
				}					
			}
		});
		ivBack.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBackPressed();				
			}
		});
		ivSearch.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				String searchStr = etSearch.getText().toString();
				// An empty keyword only shows a toast; no request is made.
				if(searchStr == null || searchStr.isEmpty()){
					DialogUtils.showShortToast(SearchActActivity.this, "请输入搜索活动的关键字");
				}else{
					qryActInfo(0,searchStr);
				}
			}
		});
		etSearch.setOnEditorActionListener(new OnEditorActionListener() {			
			@SuppressLint("NewApi")
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts to the keyboard's search action or a hardware Enter key; event can be
				// null for IME actions, hence the null check. Returning true consumes the action,
				// while false lets other editor actions pass through.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String searchStr = etSearch.getText().toString();
					if(searchStr == null || searchStr.isEmpty()){
						DialogUtils.showShortToast(SearchActActivity.this, "请输入搜索活动的关键字");
					}else{
						qryActInfo(0,searchStr);
					}
					return true;
				} 
				return false;
			}
		});
		lvSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The item comes from the adapter at this position; its ACT_ID drives both
				// requests below.
				final Huodong hd = (Huodong)parent.getItemAtPosition(position);					
				ProgressExecutor<Huodong_Xq> startHdxqActivity = new ProgressExecutor<Huodong_Xq>(SearchActActivity.this) {
					// isBm and hdzt are filled in execute on the background thread and read in
					// doResult to build the Intent.
					private boolean isBm;
					private int hdzt;
					@SuppressLint("NewApi")
					@Override
					public Huodong_Xq execute() throws Exception {
						hdzt = hd.getSTATUS_ORDER();
						String HdListUrl = "http://www.travel-app.example:82/act/detail/getActInfoByActId?actId=" + hd.getACT_ID();
						String HdListStr = HttpFactory.getHttp().getUrlContext(HdListUrl);
						// The detail object sits in the actInfo field of the response and is
						// parsed into Huodong_Xq with Gson.
						JSONObject HdListObject = new JSONObject(HdListStr);
						String actInfo = HdListObject.getString("actInfo");
						Gson gson = new Gson();
						Huodong_Xq xq =  gson.fromJson(actInfo,
								Huodong_Xq.class);
						// Sign-up status is only queried when a user is set and has a non-empty
						// user name; otherwise the detail opens with isBm false.
						if ((User.user != null) && !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
							String checkActSignInfoUrl = "http://www.travel-app.example:82/act/detail/checkActSignInfo?actId="
									+ hd.getACT_ID() + "&userId=" + User.user.getUSER_ID();
							String checkActSignInfoStr = HttpFactory.getHttp().getUrlContext(checkActSignInfoUrl);
							JSONObject checkActSignInfoObject = new JSONObject(checkActSignInfoStr);
							// The isSuccess flag of this check becomes isBm.
							isBm = checkActSignInfoObject.getBoolean("isSuccess");
						} else {
							isBm = false;
						}
						return xq;
					}

					@Override
					public void doResult(Huodong_Xq t) {
						Intent intent = new Intent();
						intent.setClass(SearchActActivity.this, HuodongXqMainActivity.class);
						// Huodong_Xq travels as an Intent extra, so it has to be Serializable or
						// Parcelable.
						intent.putExtra("huodongxiangqing", t);
						intent.putExtra("isBm", isBm);
						intent.putExtra("hdzt", hdzt);
						intent.putExtra("ACT_ID", hd.getACT_ID());
						startActivity(intent);
					}
				};
				startHdxqActivity.start();
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {				
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {				
			}	
			@Override
			public void afterTextChanged(Editable s) {
				// Compares the whole text to empty, so any character, even a space, shows the
				// clear icon.
				if("".equals(etSearch.getText().toString())){
					imgDelText.setVisibility(View.GONE);
				}else{
					imgDelText.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * horf 0 starts a fresh search at page 1 and replaces the list; any other value fetches the
	 * current pageNumber and appends.
	 */
	private void qryActInfo(final int horf,final String searchStr){
		AndroidUtils.hideKeyboard(SearchActActivity.this);
		if(horf == 0){
			pageNumber = 1;
		}
		ProgressExecutor<Void> qryActInfo = new ProgressExecutor<Void>(this){
			/** 取到的活动，在主线程放进列表 */
			private Vector<Huodong> vData;
			@Override
			public Void execute() throws Exception {

				Gson gson = new Gson();
				String HdListUrl = "http://www.travel-app.example:82/art/list/searchContentInfoListPage";
				// The keyword is URL-encoded as UTF-8 so spaces and non-ASCII characters survive
				// in the query; type is fixed at 1 here, while the travel-note search calls the
				// same endpoint with type 2.
				HdListUrl += "?pageNumber=" + pageNumber + "&keyWord=" + URLEncoder.encode(searchStr, "UTF-8") + "&type=" + 1;
				String HdListStr = HttpFactory.getHttp().getUrlContext(HdListUrl);
				JSONObject HdListObject = new JSONObject(HdListStr);
				// If isSuccess is false, vData stays null, so doResult adds nothing and pageNumber
				// is left unchanged.
				if(HdListObject.getBoolean("isSuccess")){
					String actListStr = HdListObject.getString("resultInfoList");
					pageNumber = HdListObject.getInt("pageNumber");
					// Example: the server answers pageNumber 1, so pageNumber becomes 2 and the
					// next pull-up asks for page 2.
					++pageNumber;
					Type actType = new TypeToken<Vector<Huodong>>(){}.getType();
					vData = gson.fromJson(actListStr, actType);
				}
				return null;
			}
			
			@Override
			public void doResult(Void t) {
				// Clearing happens only once the new page has arrived, so old results stay visible
				// while the request runs.
				if(horf == 0){
					vSearchActs.clear();
				}
				if(vData != null){
					vSearchActs.addAll(vData);
				}
				// With no results, the hint switches to a no-results message and the list is
				// hidden.
				if(vSearchActs != null && !vSearchActs.isEmpty()){
					tvSearch.setVisibility(View.GONE);
					lvSearch.setVisibility(View.VISIBLE);
					Log.i("TAG", "vSearchActs="+vSearchActs.size());
					adapter.notify(vSearchActs);	
					lvSearch.onRefreshComplete();
				}else{
					tvSearch.setVisibility(View.VISIBLE);
					tvSearch.setText("没有搜索到相关活动");
					lvSearch.setVisibility(View.GONE);
				}

			}
			@Override
			public void doException(Exception ex) {
				// Ends the pull animation on failure so the list can be pulled again.
				lvSearch.onRefreshComplete();
				super.doException(ex);
			}
			
		};
		qryActInfo.start();
	}
}
