/*
 * Shows a pull-to-refresh list of activities with time, category and topic filter tabs and a city
 * picker, loading pages from an HTTP JSON endpoint. The data lists arrive through the
 * constructor's Bundle and are read back in onCreate. The view is inflated once, and lazyLoad
 * builds the list and filter tabs only when the fragment is prepared and visible. Choosing a
 * filter or city stores the matching entity in hdsj, hdfl, hdzt or hdcs, and replaceList reloads
 * from page one using them as query parameters. Tapping an item fetches its detail and sign-up
 * state before opening the detail screen.
 */
package com.zaldevel.shimengren_android.huodong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.entity.Huodong;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Cs;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Fl;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Sj;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Xq;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Zt;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.AndroidUtils;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.expandtabview.ExpandTabView;
import com.zaldevel.view.expandtabview.ViewLeft;
import com.zaldevel.view.expandtabview.ViewMiddle;
import com.zaldevel.view.expandtabview.ViewRight;
import com.zaldevel.view.popupmenu.PopMenuFullscreen;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class HuodongMainTabFragment1 extends BaseFragment {
	private View mFragmentView;
	/**
	 * Set to true only in initViewData's doResult, so lazyLoad builds the list and tabs at most
	 * once after a successful first pass.
	 */
	private boolean mHasLoadedOnce;
	/**
	 * Becomes true once the view is inflated; lazyLoad does nothing before that.
	 */
	private boolean isPrepared;

	/**
	 * Static, so every instance shares it. It holds the page to request next: a full reload resets
	 * it to 1, and each response overwrites it with the server's nextPageNumber.
	 */
	public static int pageNumber = 1;

	private ExpandTabView expandTabView;// 类似选择框的搜索集合图
	private ViewLeft viewLeft_Sj; // 这个是第一个view，时间
	private ViewMiddle viewMiddle_Lx; // 这个是第二个view，类型
	private ViewRight viewRight_Zt; // 这个是第三个view，主题

	/**
	 * refresh and replaceList clear and refill this list in place, then notify the adapter that
	 * was built from it.
	 */
	private ArrayList<Huodong> vHd = new ArrayList<Huodong>();
	private PullToRefreshListView lvHd;
	private HuodongAdapter adapter;

	/**
	 * Current filter selections; a null field leaves its parameter out of the list request.
	 */
	private Huodong_Zt hdzt;// 主题
	private Huodong_Cs hdcs;// 城市
	private Huodong_Fl hdfl;// 分类
	private Huodong_Sj hdsj;// 时间

	/**
	 * Index 0, 1 and 2 hold the time, category and topic views, matching the title indices used
	 * with expandTabView; getPositon searches this list.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>(); // 3个view集合

	private TextView btnCity;
	private LinearLayout layoutCity;

	// 构造时传入的筛选数据
	private ArrayList<Huodong_Sj> sjs;
	private ArrayList<Huodong_Fl> fls;
	private ArrayList<Huodong_Cs> css;
	private ArrayList<Huodong_Zt> zts;

	/** 系统重建页面时用，参数从 getArguments() 取回 */
	public HuodongMainTabFragment1() {
	}

	public HuodongMainTabFragment1(ArrayList<Huodong> vHds,
			ArrayList<Huodong_Sj> sjs, ArrayList<Huodong_Cs> css,
			ArrayList<Huodong_Fl> fls, ArrayList<Huodong_Zt> zts) {
		this.vHd = vHds;
		this.sjs = sjs;
		this.fls = fls;
		this.css = css;
		this.zts = zts;
		// Saving the lists as arguments lets onCreate restore them, including when the framework
		// recreates the fragment through the empty constructor.
		Bundle args = new Bundle();
		args.putSerializable("vHds", vHds);
		args.putSerializable("sjs", sjs);
		args.putSerializable("css", css);
		args.putSerializable("fls", fls);
		args.putSerializable("zts", zts);
		setArguments(args);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the Bundle built by the five-argument constructor. Every field is overwritten from
		// it, so the argument values replace the constructor's direct assignments.
		Bundle args = getArguments();
		vHd = (ArrayList<Huodong>) args.getSerializable("vHds");
		sjs = (ArrayList<Huodong_Sj>) args.getSerializable("sjs");
		css = (ArrayList<Huodong_Cs>) args.getSerializable("css");
		fls = (ArrayList<Huodong_Fl>) args.getSerializable("fls");
		zts = (ArrayList<Huodong_Zt>) args.getSerializable("zts");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only once and reuses the view on later calls, keeping the list and filter
		// state.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.tab_huodong, container,
					false);
			isPrepared = true;
			lazyLoad();
		}
		// A View can have only one parent, so the cached view is detached from any earlier
		// container before it is returned.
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

	/**
	 * 懒加载方法，视图准备好、可见且尚未加载过时才初始化
	 */
	@Override
	protected void lazyLoad() {
		// isVisible comes from BaseFragment. A pass that never reaches doResult leaves
		// mHasLoadedOnce false, so a later call tries again.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			initView();
			initViewData();
		}

	}

	/**
	 * css must be non-empty, because the city button starts with the first city's name. btnCity
	 * and layoutCity are looked up in the hosting activity's layout, not in this fragment's view.
	 */
	private void initView() {
		lvHd = (PullToRefreshListView) mFragmentView.findViewById(R.id.lv_hd);
		lvHd.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new HuodongAdapter(getActivity(), this.vHd, lvHd);
		lvHd.setAdapter(adapter);
		expandTabView = (ExpandTabView) mFragmentView.findViewById(R.id.expandtab_view);
		btnCity = (TextView) getActivity().findViewById(R.id.button_main_city_name);
		btnCity.setText(this.css.get(0).getCOMMON_REGION_NAME());
		layoutCity = (LinearLayout) getActivity().findViewById(R.id.layout_main_city_name);
	}

	/**
	 * 按当前城市选中筛选项，并建立时间、类型、主题三个筛选视图
	 */
	private void initViewData() {
		// Picks the city whose name equals the button text. With no break, the last of several
		// matching names wins; with no match, hdcs stays as it was.
		for (Huodong_Cs cs : css) {
			if (btnCity.getText().toString().equals(cs.getCOMMON_REGION_NAME()))
				hdcs = cs;
		}
		ProgressExecutor<Void> getHudongTj = new ProgressExecutor<Void>(getActivity()) {

			// No background work; everything happens in doResult.
			@Override
			public Void execute() throws Exception {

				return null;
			}

			@Override
			public void doResult(Void t) {
				// 更新页面
				mHasLoadedOnce = true;
				adapter.notifyDataSetChanged();
				// Each filter view is built from its own list: times, categories and topics.
				viewLeft_Sj = new ViewLeft(mFragmentView.getContext(), sjs);

				viewMiddle_Lx = new ViewMiddle(mFragmentView.getContext(), fls);
				viewRight_Zt = new ViewRight(mFragmentView.getContext(), zts);

				mViewArray = new ArrayList<View>();
				mViewArray.add(viewLeft_Sj);
				mViewArray.add(viewMiddle_Lx);
				mViewArray.add(viewRight_Zt);
				ArrayList<String> mTextArray = new ArrayList<String>();
				mTextArray.add("时间");
				mTextArray.add("类型");
				mTextArray.add("主题");
				// Clearing first stops repeated calls from stacking views; setValue then pairs
				// each title with the view at the same index.
				expandTabView.removeAllViews();
				expandTabView.setValue(mTextArray, mViewArray);// 关联数组窗口与标题
				expandTabView.setTitle("所有时间", 0); // 给title赋值
				expandTabView.setTitle("所有类型", 1);
				expandTabView.setTitle("所有主题", 2);
				// Listeners are attached only here, after the three filter views exist, because
				// initListener uses them.
				initListener();
			}

			@Override
			public void doException(Exception ex) {
				Log.i("TAG", "ex=" + ex.getMessage());
				super.doException(ex);
			}
		};
		getHudongTj.start();

	}

	/**
	 * 刷新活动列表
	 * 
	 * @param flag
	 *            0为初始化刷新，1为分页加载刷新
	 */
	private void refresh(int flag, Context mContext) {
		// Flag 0 resets to page 1 and empties the list before fetching. Any other value keeps the
		// list and appends the page that the previous response named.
		if (flag == 0) {
			pageNumber = 1;
			vHd.clear();
		}
		ProgressExecutor<Void> refresh = new ProgressExecutor<Void>(mContext) {

			@Override
			public Void execute() throws Exception {
				Gson gson = new Gson();
				String HdListUrl = "http://api.example:82/act/list/qryActInfoListPage";
				// For example, pageNumber 2 with only a city chosen gives
				// "?pageNumber=2&regionId=" followed by that city's id; unchosen filters add
				// nothing.
				HdListUrl += "?pageNumber=" + pageNumber;
				if (hdcs != null)
					HdListUrl += "&regionId=" + hdcs.getCOMMON_REGION_ID();
				if (hdsj != null)
					HdListUrl += "&dateType=" + hdsj.getDayType();
				if (hdfl != null)
					HdListUrl += "&actCategory=" + hdfl.getACT_CATEGORY_ID();
				if (hdzt != null)
					HdListUrl += "&actTopic=" + hdzt.getACT_TOPIC_ID();
				// 得到活动列表
				String HdListStr = HttpFactory.getHttp().getUrlContext(HdListUrl);
				JSONObject HdListObject = new JSONObject(HdListStr);
				// getInt and getString throw JSONException when nextPageNumber or actList is
				// missing, so vHd is left untouched.
				pageNumber = HdListObject.getInt("nextPageNumber");
				String actListStr = HdListObject.getString("actList");
				// The anonymous TypeToken subclass keeps the generic type, so Gson builds a Vector
				// of Huodong rather than raw maps.
				Type actType = new TypeToken<Vector<Huodong>>() {}.getType();
				Vector<Huodong> vData = gson.fromJson(actListStr, actType);

				vHd.addAll(vData);

				return null;
			}

			@Override
			public void doResult(Void t) {
				// 在这里处理结果
				lvHd.onRefreshComplete();
				adapter.notifyDataSetChanged();

			}

			@Override
			public void doException(Exception ex) {
				Log.i("TAG", "ex=" + ex.getMessage());
				super.doException(ex);
			}
		};
		refresh.start();
	}

	/**
	 * 按当前筛选条件从第一页重新加载活动列表
	 */
	private void replaceList() {
		// Same request as refresh with flag 0, but always uses the activity as context; used after
		// a filter or city change.
		vHd.clear();
		pageNumber = 1;
		ProgressExecutor<Void> refresh = new ProgressExecutor<Void>(getActivity()) {

			@Override
			public Void execute() throws Exception {
				Gson gson = new Gson();
				String HdListUrl = "http://api.example:82/act/list/qryActInfoListPage";
				HdListUrl += "?pageNumber=" + pageNumber;
				if (hdcs != null)
					HdListUrl += "&regionId=" + hdcs.getCOMMON_REGION_ID();
				if (hdsj != null)
					HdListUrl += "&dateType=" + hdsj.getDayType();
				if (hdfl != null)
					HdListUrl += "&actCategory=" + hdfl.getACT_CATEGORY_ID();
				if (hdzt != null)
					HdListUrl += "&actTopic=" + hdzt.getACT_TOPIC_ID();
				// 得到活动列表
				String HdListStr = HttpFactory.getHttp().getUrlContext(HdListUrl);
				Log.i("TAG", HdListStr);
				JSONObject HdListObject = new JSONObject(HdListStr);
				pageNumber = HdListObject.getInt("nextPageNumber");
				String actListStr = HdListObject.getString("actList");
				Type actType = new TypeToken<Vector<Huodong>>() {}.getType();
				Vector<Huodong> vData = gson.fromJson(actListStr, actType);
				vHd.addAll(vData);
				return null;
			}

			@Override
			public void doResult(Void t) {
				// 在这里处理结果
				lvHd.onRefreshComplete();
				adapter.notifyDataSetChanged();

			}

			@Override
			public void doException(Exception ex) {
				Log.i("TAG", "ex=" + ex.getMessage());
				super.doException(ex);
			}
		};
		refresh.start();
	}

	private void initListener() {

		lvHd.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A visible header means a pull-down, which reloads from page one; a visible
				// footer means a pull-up, which appends the next page.
				if (lvHd.isHeaderShown()) {
					refresh(0, null);
				} else if (lvHd.isFooterShown()) {
					refresh(1, null);
				}
			}
		});

		// 点击列表项跳转到活动详情
		lvHd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// getItemAtPosition is used instead of indexing vHd, so the list's own header rows
				// do not shift the index.
				final Huodong hd = (Huodong) arg0.getItemAtPosition(position);
				ProgressExecutor<Huodong_Xq> startHdxqActivity = new ProgressExecutor<Huodong_Xq>(
						HuodongMainTabFragment1.this.getActivity()) {
					// The tapped item's status order, sent as the "hdzt" extra. It hides the outer
					// topic filter field of the same name inside this class.
					private int hdzt;

					@SuppressLint("NewApi")
					@Override
					public Huodong_Xq execute() throws Exception {
						hdzt = hd.getSTATUS_ORDER();
						String HdListUrl = "http://api.example:82/act/detail/getActInfoByActId?actId="
								+ hd.getACT_ID();
						String HdListStr = HttpFactory.getHttp().getUrlContext(HdListUrl);
						JSONObject HdListObject = new JSONObject(HdListStr);
						String actInfo = HdListObject.getString("actInfo");
						Gson gson = new Gson();
						Huodong_Xq xq = gson.fromJson(actInfo, Huodong_Xq.class);

						// 请求查看当前用户是否报名这个活动
						if (User.user != null
								&& !Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
							// The sign-up check runs only for a user with a non-empty name.
							// Otherwise the shared SmrApplication.isBm flag is set to false.
							String checkActSignInfoUrl = "http://api.example:82/act/detail/checkActSignInfo?actId="
									+ hd.getACT_ID()
									+ "&userId=" + User.user.getUSER_ID();
							String checkActSignInfoStr = HttpFactory.getHttp().getUrlContext(
									checkActSignInfoUrl);
							JSONObject checkActSignInfoObject = new JSONObject(checkActSignInfoStr);
							// 判断这个活动用户是不是已经报名
							SmrApplication.isBm = checkActSignInfoObject.getBoolean("isSuccess");
						} else {
							SmrApplication.isBm = false;
						}

						return xq;
					}

					@Override
					public void doResult(Huodong_Xq t) {
						// 在这里处理结果
						Intent intent = new Intent();
						// The detail screen receives the parsed detail, the status order and the
						// activity id.
						intent.setClass(HuodongMainTabFragment1.this.getActivity(), HuodongXqMainActivity.class);
						intent.putExtra("huodongxiangqing", t);
						intent.putExtra("hdzt", hdzt);
						intent.putExtra("ACT_ID", hd.getACT_ID()); // 将活动id传值到intent中
						HuodongMainTabFragment1.this.startActivity(intent);
					}
				};
				startHdxqActivity.start();
			}
		});

		// 在第一个fragment列表筛选时间接口调用
		viewLeft_Sj.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {

				// Updates the tab title first. The loop then resets hdsj to null after each
				// non-match, so it ends as the matching time or null; with an empty sjs it keeps
				// its old value.
				onRefresh(viewLeft_Sj, showText);
				for (Huodong_Sj sj : sjs) {
					if (showText.equals(sj.getTypeName())) {
						hdsj = sj;
						break;
					}
					hdsj = null;
				}
				replaceList();
			}
		});

		// 在第一个fragment列表筛选分类接口调用
		viewMiddle_Lx.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {

				// Same matching rule as the time tab, applied to category names.
				onRefresh(viewMiddle_Lx, showText);
				for (Huodong_Fl fl : fls) {
					if (showText.equals(fl.getACT_CATEGORY_NAME())) {
						hdfl = fl;
						break;
					}
					hdfl = null;
				}
				replaceList();
			}
		});

		// 在第一个fragment列表筛选主题接口调用
		viewRight_Zt.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {

				// Same matching rule, applied to topic names.
				onRefresh(viewRight_Zt, showText);
				for (Huodong_Zt zt : zts) {
					if (showText.equals(zt.getACT_TOPIC_NAME())) {
						hdzt = zt;
						break;
					}
					hdzt = null;
				}
				replaceList();
			}
		});

		layoutCity.setOnClickListener(new View.OnClickListener() {
			private PopMenuFullscreen menu;

			@Override
			public void onClick(View v) {
				// Handles a pick in the city popup: shows the name, sets the button, selects the
				// first city with that name (or keeps hdcs if none matches), closes the popup and
				// reloads.
				AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						@SuppressWarnings("unchecked")
						Map<String, String> map = (Map<String, String>) arg0.getItemAtPosition(arg2);
						DialogUtils.showShortToast(getActivity(), map.get("key"));
						btnCity.setText(map.get("key"));
						for (Huodong_Cs cs : css) {
							if (cs.getCOMMON_REGION_NAME().equals(map.get("key"))) {
								hdcs = cs;
								break;
							}
						}
						// menu is the field assigned when this popup was opened, so it refers to
						// the popup currently showing.
						menu.closeMenu();
						replaceList();
					}
				};
				// Each city becomes a one-entry map under "key", the same key the item listener
				// reads back.
				ArrayList<Map<String, String>> popData = new ArrayList<Map<String, String>>();
				for (Huodong_Cs cs : css) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("key", cs.getCOMMON_REGION_NAME());
					popData.add(map);
				}
				// Passes the screen width and height, for a popup that covers the full screen.
				int width = AndroidUtils.getWidthandHeight(getActivity())[0];
				int height = AndroidUtils.getWidthandHeight(getActivity())[1];
				menu = new PopMenuFullscreen(v, getActivity(), popData, itemClickListener,
						width, height);
				menu.changPopState(v);
			}
		});
	}

	/** 更新筛选标题并提示所选项 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		// A view not found in mViewArray gives -1 and leaves every title alone. Otherwise the
		// title changes only when it differs from the chosen text.
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		DialogUtils.showShortToast(mFragmentView.getContext(), showText);
	}

	private int getPositon(View tView) {
		// Compares by reference, so only the exact view instances stored in mViewArray are found.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

}
