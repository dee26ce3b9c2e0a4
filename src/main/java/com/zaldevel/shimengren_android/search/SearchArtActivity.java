/*
 * Searches travel notes by keyword and shows them in a pull-to-refresh list, opening
 * YoujiXqActivity for a tapped note. Callers set pageNumber before calling qryArtInfo: a new
 * search or a pull-down sets it to 1, and a pull-up adds one. qryArtInfo fetches that page in the
 * background and stores the page number and total page count the server reports. On the main
 * thread it then replaces vYj when the page is 1 or appends to it otherwise. A failed load steps
 * pageNumber back, so the same page is requested on the next pull-up.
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
import com.zaldevel.shimengren_android.youji.YoujiAdapter;
import com.zaldevel.shimengren_android.youji.YoujiXqActivity;
import com.zaldevel.shimengren_android.youji.entity.Youji;
import com.zaldevel.utils.AndroidUtils;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.lang.reflect.Type;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 搜索游记
 */
@SuppressLint("NewApi")
public class SearchArtActivity extends Activity{

	/**
	 * Backing list handed to YoujiAdapter; it is changed in doResult, after which the adapter is
	 * told to redraw.
	 */
	private Vector<Youji> vYj = new Vector<Youji>();
	private EditText etSearch;
	private PullToRefreshListView lvSearch;
	private ImageView imgDelText;
	private ImageView ivBack;
	private ImageView ivSearch;
	private YoujiAdapter adapter;
	/**
	 * Page requested by the next qryArtInfo; overwritten by the server's pageNumber after each
	 * response.
	 */
	private int pageNumber = 1;
	/**
	 * Stays large until the first response sets the real total, so the first request is not
	 * stopped by the last-page check.
	 */
	private int pageTotal = 9999;
	private TextView tvSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_main);
		initView();
		initViewData();
		initListent();
	}
	private void initView(){
		ivBack = (ImageView) findViewById(R.id.iv_search_back);
		ivSearch = (ImageView) findViewById(R.id.iv_search_search);
		etSearch = (EditText) findViewById(R.id.et_search_search);
		lvSearch = (PullToRefreshListView) findViewById(R.id.lv_search);
		lvSearch.setMode(PullToRefreshBase.Mode.BOTH);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		imgDelText = (ImageView) findViewById(R.id.btn_search_deltext);
		imgDelText.setVisibility(View.GONE);
	}
	private void initViewData(){
		vYj = new Vector<Youji>();
		adapter = new YoujiAdapter(this,vYj,lvSearch);
		lvSearch.setAdapter(adapter);
		tvSearch.setText("搜索游记");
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
				if (lvSearch.isHeaderShown()) {
					// Pull-down restarts at page 1; pull-up asks for the page after the current
					// one, which qryArtInfo may clamp to pageTotal.
					pageNumber = 1;
					qryArtInfo(searchStr);
				} else if (lvSearch.isFooterShown()) {
					++pageNumber;
					qryArtInfo(searchStr);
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
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {				
				String searchStr = etSearch.getText().toString();
				// An empty keyword only shows a toast; no request is made.
				if(searchStr == null || searchStr.isEmpty()){
					DialogUtils.showShortToast(SearchArtActivity.this, "请输入搜索游记的关键字");
				}else{
					pageNumber = 1;		
					qryArtInfo(searchStr);
				}
			}
		});
		etSearch.setOnEditorActionListener(new OnEditorActionListener() {			
			@SuppressLint("NewApi")
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String searchStr = etSearch.getText().toString();
					if(searchStr == null || searchStr.isEmpty()){
						DialogUtils.showShortToast(SearchArtActivity.this, "请输入搜索游记的关键字");
					}else{
						pageNumber = 1;				
						qryArtInfo(searchStr);	
					}
				return true;
				}
				return false;
			}
		});
		lvSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Youji bean = (Youji) parent.getItemAtPosition(position);
				// Opens the detail only when the tapped row holds a note with a non-empty
				// ARTICLE_ID; the id is passed on as a string.
				if(bean != null && !Utils.obj2Str(bean.getARTICLE_ID()).isEmpty()){
					Intent intent = new Intent(SearchArtActivity.this,YoujiXqActivity.class);
					intent.putExtra("title", bean.getTITLE());
					intent.putExtra("articleId", bean.getARTICLE_ID()+"");
					startActivity(intent);
				}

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
				if("".equals(etSearch.getText().toString())){
					imgDelText.setVisibility(View.GONE);
				}else{
					imgDelText.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * Takes the page from the pageNumber field rather than a parameter, so callers must set
	 * pageNumber before calling.
	 */
	private void qryArtInfo(final String searchStr){
		AndroidUtils.hideKeyboard(SearchArtActivity.this);
		ProgressExecutor<Void> getYj = new ProgressExecutor<Void>(null){
			/** 取到的游记，在主线程放进列表 */
			private Vector<Youji> vData;
			@Override
			public Void execute() throws Exception {
				// Example: with pageTotal 3 and page 3 shown, a pull-up makes pageNumber 4; it is
				// set back to 3, a toast is shown and no request is sent, so vData stays null and
				// the list is unchanged.
				if(pageNumber > pageTotal){
					// 已过最后一页：页码退回最后一页，不再往后涨
					pageNumber = pageTotal;
					DialogUtils.showShortToast(SearchArtActivity.this, "已到最后一页");
					return null;
				}
				String url = "http://www.travel-app.example:82/art/list/searchContentInfoListPage?pageNumber="+pageNumber+"&type=2&keyWord="+URLEncoder.encode(searchStr, "UTF-8");
				String resultStr = HttpFactory.getHttp().getUrlContext(url);
				JSONObject object = new JSONObject(resultStr);
				// The server's values replace the local ones, so pageNumber reflects the page
				// actually returned.
				pageNumber = object.getInt("pageNumber");
				pageTotal = object.getInt("totalPageNumber");
				String artData = object.getString("resultInfoList");
				Gson gson = new Gson();
				Type type = new TypeToken<Vector<Youji>>() {}.getType();
				vData = gson.fromJson(artData, type);
				return null;
			}
			@Override
			public void doResult(Void t) {
				if(vData != null){
					// Page 1 means a new search or a pull-down, so old results are dropped; later
					// pages are appended.
					if(1 == pageNumber){
						vYj.removeAllElements();
					}
					vYj.addAll(vData);
				}
				// With no results, the hint switches to a no-results message and the list is
				// hidden.
				if(vYj != null && !vYj.isEmpty()){
					tvSearch.setVisibility(View.GONE);
					lvSearch.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					lvSearch.onRefreshComplete();
				}else{
					tvSearch.setVisibility(View.VISIBLE);
					tvSearch.setText("没有搜索到相关游记");
					lvSearch.setVisibility(View.GONE);
				}

			}
			@Override
			public void doException(Exception ex) {
				// 这一页没有加载到：退回，下次上拉重新加载这一页
				if (pageNumber > 1) {
					// Example: a failed load of page 3 leaves pageNumber at 2, so the next pull-up
					// requests page 3 again; page 1 stays at 1.
					pageNumber--;
				}
				// Ends the pull animation on failure so the list can be pulled again.
				lvSearch.onRefreshComplete();
				Log.i("TAG", "ex="+ex.getMessage());
				super.doException(ex);
			}		
		};
		getYj.start();
	}
}
