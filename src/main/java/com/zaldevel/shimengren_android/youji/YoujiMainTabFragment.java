/*
 * Shows the latest travel notes as a paged pull-to-refresh list inside a tab, and loads data only
 * once the fragment is both prepared and visible. onCreateView inflates and caches the root view
 * the first time, then calls lazyLoad, which builds the list, starts the first page request and
 * wires the listeners. Pages are fetched in the background by a ProgressExecutor, and the response
 * updates pageNumber and pageTotal. The main-thread callback then either replaces the adapter's
 * Vector (page 1) or appends to it. Pulling down reloads page 1, pulling up requests the next
 * page, and tapping a row opens that note's detail screen.
 */
package com.zaldevel.shimengren_android.youji;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.youji.entity.Youji;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 游记 最Main的页面
 *
 */
public class YoujiMainTabFragment extends BaseFragment {

	private PullToRefreshListView lvYj;
	private YoujiAdapter adapter;
	private Vector<Youji> vYj=new Vector<Youji>();
	/**
	 * pageTotal starts large so early requests are not blocked before the server reports the real
	 * total page count.
	 */
	private int pageNumber=1,pageTotal=9999;
	private View mFragmentView;
	/**
	 * isPrepared marks that the root view exists. mHasLoadedOnce is set after the first successful
	 * page so that lazyLoad does not build the list again.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The root view is inflated once and reused each time the view is recreated.
		if(mFragmentView==null){
		mFragmentView=inflater.inflate(R.layout.tab_youji, container,false);
		isPrepared = true;
		lazyLoad();	
		}
	ViewGroup parent = (ViewGroup)mFragmentView.getParent();
    if (parent != null) {//缓存的rootView需要判断是否已经被加过parent，Rootview只能有一个父容器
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
		// isVisible is inherited from BaseFragment. While any of the three checks fails nothing is
		// built, so lvYj and adapter stay null until a later call passes.
		if(!isPrepared || !isVisible||mHasLoadedOnce){
			return;
		}
			initView();
			// The first load passes the activity to the executor, while refresh loads pass null.
			initViewData(getActivity());
			initListener();		
	}

	private void initView(){
		lvYj=(PullToRefreshListView) mFragmentView.findViewById(R.id.yj_lv);
		lvYj.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new YoujiAdapter(getActivity(),vYj,lvYj);
		lvYj.setAdapter(adapter);
	}
	

	private void initListener(){
//  下拉刷新上拉加载	
		lvYj.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A shown header means a pull-down, which restarts at page 1. A shown footer means
				// a pull-up, which asks for the next page; after page 3, for example, it requests
				// 4.
				if (lvYj.isHeaderShown()) {
					pageNumber=1;
					initViewData(null);
				} else if (lvYj.isFooterShown()) {
					pageNumber++;
					initViewData(null);
				}
			}
		});

// 		点击监听事件
		lvYj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Youji bean=(Youji) parent.getItemAtPosition(position);
				// Rows whose article id converts to an empty string are ignored. The id is passed
				// on as a String extra.
				if(bean!=null&&!Utils.obj2Str(bean.getARTICLE_ID()).isEmpty()){
					Intent intent=new Intent(getActivity(), YoujiXqActivity.class);
					intent.putExtra("title",bean.getTITLE());
					intent.putExtra("articleId",bean.getARTICLE_ID()+"");
					startActivity(intent);
				}
			}
		});
	}

	private void initViewData(Activity activity){
		// Example: with pageTotal 5, a pull-up from page 5 makes pageNumber 6. It is reset to 5
		// here and no request is made.
		if (pageNumber>pageTotal) {
			// 已过最后一页：页码退回最后一页，不再往后涨
			pageNumber=pageTotal;
			DialogUtils.showShortToast(getActivity(), "已到最后一页");
			refreshComplete();
		}else {
			ProgressExecutor<Void> getYj=new ProgressExecutor<Void>(activity) {
				/** 取到的游记，在主线程放进列表 */
				private Vector<Youji> vData;
				@Override
				public Void execute() throws Exception {
					// pageNumber is read on the background thread to build the request, then
					// overwritten with the server's value, so the page kept is the one the server
					// says it returned.
					String url="http://www.travelnotes.example:82/art/list/qryLatestArtInfoListPage?pageNumber="+pageNumber;
					String str=HttpFactory.getHttp().getUrlContext(url);
					JSONObject object=new JSONObject(str);
					pageNumber=object.getInt("pageNumber");
					pageTotal=object.getInt("totalPageNumber");
					String artData=object.getString("artInfoList");
				//将json转换为vector<Youji>对象
					Gson gson=new Gson();
					@SuppressWarnings("serial")
					Type type=new TypeToken<Vector<Youji>>(){}.getType();
					vData=gson.fromJson(artData, type);
				
					return null;
				}
				@Override
				public void doResult(Void t) {
					// Page 1 replaces the list and other pages append to it. The Vector changes
					// only here, on the main thread, just before notifyDataSetChanged.
					if (1==pageNumber) {
						vYj.removeAllElements();
					}
					vYj.addAll(vData);
					mHasLoadedOnce = true;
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
			getYj.start();
		}
	}
	
	private void refreshComplete(){
		lvYj.onRefreshComplete();
	}
	
}
