/*
 * Shows a pull-to-refresh list of activities (Huodong) in a tab, with pop-up filters for time,
 * category and topic, plus a city picker that lives in the hosting activity's layout. The
 * activity, city, time, category and topic lists arrive through the constructor or the arguments
 * bundle. The view is built once through lazyLoad, and listeners are attached only after the first
 * background task reports its result. Each filter choice stores the chosen entity in hdcs, hdsj,
 * hdfl or hdzt; refresh and replaceList build the list query from whichever of these are non-null,
 * parse the JSON reply with Gson and update vHd, which the adapter shows. Tapping a row loads that
 * activity's details and sign-up state, then opens HuodongXqMainActivity.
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
import android.widget.RelativeLayout;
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
import com.zaldevel.view.popupmenu.PopMenu;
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

@SuppressLint("ValidFragment")
public class HuodongMainTabFragment extends BaseFragment {
	/**
	 * Static, so every instance of this fragment shares it; after each list reply it holds that
	 * reply's nextPageNumber, and a reset to 1 starts over from the first page.
	 */
	public static int pageNumber = 1;// 列表刷新使用的页码
	private TextView btnCity;
	/**
	 * Backing list the adapter renders; refresh and replaceList change it in place with clear and
	 * addAll and never reassign it, so the adapter keeps pointing at the same object.
	 */
	private ArrayList<Huodong> vHd = new ArrayList<Huodong>();
	private ArrayList<Huodong_Sj> sjs;
	private ArrayList<Huodong_Fl> fls;
	private ArrayList<Huodong_Cs> css;
	private ArrayList<Huodong_Zt> zts;
	/**
	 * Current filter selections; null means no filter of that kind, which leaves its query
	 * parameter out of the list URL.
	 */
	private Huodong_Cs hdcs;
	private Huodong_Zt hdzt;
	private Huodong_Fl hdfl;
	private Huodong_Sj hdsj;
	private HuodongAdapter adapter;
	private PullToRefreshListView lvHd;
	/**
	 * isPrepared becomes true once the view is inflated, and mHasLoadedOnce once the first load
	 * task reports its result; together with the inherited isVisible flag they gate lazyLoad.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	/**
	 * Inflated once and kept across onCreateView calls, so the same view and its listeners are
	 * reused when the fragment is attached again.
	 */
	private View mFragmentView;
	private LinearLayout layoutCity;
	private RelativeLayout rlSj, rlLx, rlZt;
	private TextView tvSj, tvLx, tvZt, imgSj, imgLx, imgZt;

	/** 系统重建页面时用，参数从 getArguments() 取回 */
	public HuodongMainTabFragment() {
	}

	/**
	 * Keeps the lists in fields and also saves them in the arguments bundle, so onCreate can
	 * restore the same lists when the system recreates the fragment through the empty constructor;
	 * the element types must be serializable for the bundle to be saved.
	 */
	@SuppressLint("ValidFragment")
	public HuodongMainTabFragment(ArrayList<Huodong> vHds, ArrayList<Huodong_Sj> sjs,
			ArrayList<Huodong_Cs> css, ArrayList<Huodong_Fl> fls, ArrayList<Huodong_Zt> zts) {
		this.vHd = vHds;
		this.sjs = sjs;
		this.fls = fls;
		this.css = css;
		this.zts = zts;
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
		// Reads every list back from the arguments on each creation, overwriting whatever the
		// constructor stored in the fields.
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
		// Only the first call inflates and triggers lazyLoad; later calls return the same view.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.tab_huodong, container,
					false);
			isPrepared = true;
			lazyLoad();
		}
		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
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
		// Returns unless the view exists, the fragment is visible and no load has completed yet.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initView();
		initViewData();
	}

	private void initView() {
		lvHd = (PullToRefreshListView) mFragmentView.findViewById(R.id.lv_hd);
		lvHd.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter is built over vHd itself, so calling clear or addAll on vHd and then
		// notifyDataSetChanged is how the list updates.
		adapter = new HuodongAdapter(getActivity(), vHd, lvHd);
		lvHd.setAdapter(adapter);
		// The city button and its layout are looked up in the hosting activity's layout, not in
		// this fragment's view. The button starts on the first city, so css must hold at least one
		// entry.
		btnCity = (TextView) getActivity().findViewById(
				R.id.button_main_city_name);
		btnCity.setText(css.get(0).getCOMMON_REGION_NAME());
		layoutCity = (LinearLayout) getActivity().findViewById(
				R.id.layout_main_city_name);
		rlSj = (RelativeLayout) mFragmentView.findViewById(R.id.rl_pop_sj);
		tvSj = (TextView) mFragmentView.findViewById(R.id.tv_pop_sj);
		imgSj = (TextView) mFragmentView.findViewById(R.id.img_pop_sj);
		rlLx = (RelativeLayout) mFragmentView.findViewById(R.id.rl_pop_lx);
		tvLx = (TextView) mFragmentView.findViewById(R.id.tv_pop_lx);
		imgLx = (TextView) mFragmentView.findViewById(R.id.img_pop_lx);
		rlZt = (RelativeLayout) mFragmentView.findViewById(R.id.rl_pop_zt);
		tvZt = (TextView) mFragmentView.findViewById(R.id.tv_pop_zt);
		imgZt = (TextView) mFragmentView.findViewById(R.id.img_pop_zt);
	}

	private void initViewData() {
		// Picks the city entity whose name matches the button text, which at this point is the
		// first city's name; because the loop does not break, the last matching entry wins when
		// several share that name.
		for (Huodong_Cs cs : css) {
			if (btnCity.getText().toString().equals(cs.getCOMMON_REGION_NAME()))
				hdcs = cs;
		}
		// execute does no work; the task only serves to run doResult, which marks the first load
		// done, redraws the list from the passed-in data and only then attaches the listeners.
		ProgressExecutor<Void> getHudongTj = new ProgressExecutor<Void>(
				getActivity()) {
			@Override
			public Void execute() throws Exception {
				return null;
			}

			@Override
			public void doResult(Void t) {
				mHasLoadedOnce = true;
				adapter.notifyDataSetChanged();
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
	 * 请求活动列表json
	 * 
	 * @param index
	 *            0 first, 1 end
	 * @param mContext
	 */
	private void refresh(final int index, final Context mContext) {
		// A pull from the top (index 0) restarts at page 1; a pull from the bottom keeps
		// pageNumber, which is the next page from the last reply.
		if (index == 0) {
			pageNumber = 1;
		}
		ProgressExecutor<Void> refresh = new ProgressExecutor<Void>(mContext) {
			/** 取到的活动，在主线程放进列表 */
			private Vector<Huodong> vData;

			@Override
			public Void execute() throws Exception {
				Gson gson = new Gson();
				String HdListUrl = "http://www.activity-service.example:82/act/list/qryActInfoListPage";
				// Builds the query in a fixed order: pageNumber first, then regionId, dateType,
				// actCategory and actTopic for each filter that is set. With pageNumber 1 and only
				// a city chosen, the query is ?pageNumber=1&regionId= followed by that city's id.
				HdListUrl = HdListUrl + "?pageNumber=" + pageNumber;
				if (hdcs != null) {
					HdListUrl = HdListUrl + "&regionId="
							+ hdcs.getCOMMON_REGION_ID();
				}
				if (hdsj != null) {
					HdListUrl = HdListUrl + "&dateType="
							+ hdsj.getDayType();
				}
				if (hdfl != null) {
					HdListUrl = HdListUrl + "&actCategory="
							+ hdfl.getACT_CATEGORY_ID();
				}
				if (hdzt != null) {
					HdListUrl = HdListUrl + "&actTopic="
							+ hdzt.getACT_TOPIC_ID();
				}
				String HdListStr = HttpFactory.getHttp().getUrlContext(
						HdListUrl);
				JSONObject HdListObject = new JSONObject(HdListStr);
				// Advances the shared page counter before the list is parsed, so the next bottom
				// pull asks for the page after this one; if the key is missing, getInt throws and
				// pageNumber keeps its old value.
				pageNumber = HdListObject.getInt("nextPageNumber");
				String actListStr = HdListObject.getString("actList");
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// Huodong objects instead of generic maps.
				Type actType = new TypeToken<Vector<Huodong>>() {
				}.getType();
				vData = gson.fromJson(actListStr, actType);
				return null;
			};

			@Override
			public void doResult(Void t) {
				// A top refresh replaces the rows; a bottom refresh appends the new page after the
				// existing ones.
				if (index == 0) {
					vHd.clear();
				}
				vHd.addAll(vData);
				lvHd.onRefreshComplete();
				adapter.notifyDataSetChanged();
			};

			@Override
			public void doException(Exception ex) {
				// Ends the pull indicator on failure as well as on success.
				lvHd.onRefreshComplete();
				Log.i("TAG", "ex=" + ex.getMessage());
				super.doException(ex);
			};
		};
		refresh.start();
	}

	/**
	 * 替换整个的数据列表
	 */
	private void replaceList() {
		// Used after a filter or city change: it always starts at page 1 and replaces vHd
		// entirely, whatever the pull state.
		pageNumber = 1;
		ProgressExecutor<Void> refresh = new ProgressExecutor<Void>(
				getActivity()) {
			/** 取到的活动，在主线程替换列表 */
			private Vector<Huodong> vData;

			@Override
			public Void execute() throws Exception {
				Gson gson = new Gson();
				String HdListUrl = "http://www.activity-service.example:82/act/list/qryActInfoListPage";
				// Same query as in refresh, built from the filter fields as they stand when
				// execute runs.
				HdListUrl = HdListUrl + "?pageNumber=" + pageNumber;
				if (hdcs != null) {
					HdListUrl = HdListUrl + "&regionId="
							+ hdcs.getCOMMON_REGION_ID();
				}
				if (hdsj != null) {
					HdListUrl = HdListUrl + "&dateType="
							+ hdsj.getDayType();
				}
				if (hdfl != null) {
					HdListUrl = HdListUrl + "&actCategory="
							+ hdfl.getACT_CATEGORY_ID();
				}
				if (hdzt != null) {
					HdListUrl = HdListUrl + "&actTopic="
							+ hdzt.getACT_TOPIC_ID();
				}
				String HdListStr = HttpFactory.getHttp().getUrlContext(
						HdListUrl);
				Log.i("TAG", HdListStr);
				JSONObject HdListObject = new JSONObject(HdListStr);
				pageNumber = HdListObject.getInt("nextPageNumber");
				String actListStr = HdListObject.getString("actList");
				Type actType = new TypeToken<Vector<Huodong>>() {
				}.getType();
				vData = gson.fromJson(actListStr, actType);
				return null;
			};

			@Override
			public void doResult(Void t) {
				vHd.clear();
				vHd.addAll(vData);
				lvHd.onRefreshComplete();
				adapter.notifyDataSetChanged();
			};

			@Override
			public void doException(Exception ex) {
				Log.i("TAG", "ex=" + ex.getMessage());
				super.doException(ex);
			};
		};
		refresh.start();
	}

	/**
	 * 初始化组件的监听器
	 */
	private void initListener() {

		lvHd.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Which end was pulled decides the mode passed to refresh: the header reloads from
				// page 1 and the footer appends the next page.
				if (lvHd.isHeaderShown()) {// 刷新头部
					HuodongMainTabFragment.this.refresh(0, null);
				} else if (lvHd.isFooterShown()) {// 刷新底部
					HuodongMainTabFragment.this.refresh(1, null);
				}
			}
		});

		// 活动列表条目的点击事件处理
		lvHd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The tapped Huodong is taken from the adapter view, which maps the position
				// through the list's wrapped adapter.
				final Huodong hd = (Huodong) arg0.getItemAtPosition(position);
				ProgressExecutor<Huodong_Xq> startHdxqActivity = new ProgressExecutor<Huodong_Xq>(
						getActivity()) {
					// Holds the activity's STATUS_ORDER for the intent; inside this task it
					// shadows the fragment's topic filter of the same name.
					private int hdzt;

					@SuppressLint("NewApi")
					@Override
					public Huodong_Xq execute() throws Exception {
						hdzt = hd.getSTATUS_ORDER();
						String HdListUrl = "http://www.activity-service.example:82/act/detail/getActInfoByActId?actId="
								+ hd.getACT_ID();
						String HdListStr = HttpFactory.getHttp()
								.getUrlContext(HdListUrl);
						JSONObject HdListObject = new JSONObject(HdListStr);
						// The detail reply wraps the activity in actInfo, which Gson maps onto
						// Huodong_Xq.
						String actInfo = HdListObject.getString("actInfo");
						Gson gson = new Gson();
						Huodong_Xq xq = gson.fromJson(actInfo,
								Huodong_Xq.class);
						// The sign-up check runs only for a logged-in user with a non-empty user
						// name. Its isSuccess flag goes into the static SmrApplication.isBm rather
						// than into the intent, and every other user gets false.
						if (User.user != null
								&& !Utils.obj2Str(User.user.getUSER_NAME())
										.isEmpty()) {
							// 判断是否是已报名
							String checkActSignInfoUrl = "http://www.activity-service.example:82/act/detail/checkActSignInfo?actId="
									+ hd.getACT_ID()
									+ "&userId="
									+ User.user.getUSER_ID();
							String checkActSignInfoStr = HttpFactory.getHttp()
									.getUrlContext(checkActSignInfoUrl);
							JSONObject checkActSignInfoObject = new JSONObject(
									checkActSignInfoStr);
							SmrApplication.isBm = checkActSignInfoObject.getBoolean("isSuccess");
						} else {
							SmrApplication.isBm = false;
						}
						return xq;
					};

					@Override
					public void doResult(Huodong_Xq t) {

						// Passes the parsed details, the status order and the activity id as
						// extras under the keys huodongxiangqing, hdzt and ACT_ID.
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								HuodongXqMainActivity.class);
						intent.putExtra("huodongxiangqing", t);
						intent.putExtra("hdzt", hdzt);
						intent.putExtra("ACT_ID", hd.getACT_ID());
						startActivity(intent);
					}
				};
				startHdxqActivity.start();
			}
		});

		rlSj.setOnClickListener(new View.OnClickListener() {
			private PopMenu menu;

			@Override
			public void onClick(View v) {
				// Each tap builds a new menu: the first row is the all-times label, followed by
				// one row per entry of sjs in list order.
				int width = AndroidUtils.getWidthandHeight(getActivity())[0];
				ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("key", "所有时间");
				data.add(map);
				for (Huodong_Sj sj : sjs) {
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("key", sj.getTypeName());
					data.add(map1);
				}

				AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String str = ((Map<String, String>) arg0.getItemAtPosition(arg2)).get("key");

						DialogUtils.showShortToast(getActivity(), str);
						// 判断时间
						for (Huodong_Sj sj : sjs) {
							if (str
									.equals(sj.getTypeName())) {
								// 选择过滤的时间
								hdsj = sj;
								break;
							} else
								// 选择所有时间
								hdsj = null;
						}
						// Updates the label, reloads with the new filter, then closes the popup;
						// menu is assigned before the popup is shown, so it is set by the time a
						// row can be clicked.
						tvSj.setText(str);
						replaceList();
						menu.window.dismiss();
					}
				};
				menu = new PopMenu(rlSj, getActivity(), data, itemClickListener,
						imgSj, width);
				menu.changPopState(rlSj);
			}
		});

		rlLx.setOnClickListener(new View.OnClickListener() {
			private PopMenu menu;

			@Override
			public void onClick(View v) {
				// Same pattern as the time menu, for the categories in fls; the selection is
				// stored in hdfl by category name.
				int width = AndroidUtils.getWidthandHeight(getActivity())[0];
				ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("key", "所有类型");
				data.add(map);
				for (Huodong_Fl fl : fls) {
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("key", fl.getACT_CATEGORY_NAME());
					data.add(map1);
				}

				AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String str = ((Map<String, String>) arg0.getItemAtPosition(arg2)).get("key");

						DialogUtils.showShortToast(getActivity(), str);
						// 判断类型
						for (Huodong_Fl fl : fls) {
							if (str
									.equals(fl.getACT_CATEGORY_NAME())) {
								// 选择过滤的活动类型
								hdfl = fl;
								break;
							} else
								// 选择所有类型
								hdfl = null;
						}
						tvLx.setText(str);
						replaceList();
						menu.window.dismiss();
					}
				};
				menu = new PopMenu(rlLx, getActivity(), data, itemClickListener,
						imgLx, width);
				menu.changPopState(rlLx);
			}
		});

		rlZt.setOnClickListener(new View.OnClickListener() {
			private PopMenu menu;

			@Override
			public void onClick(View v) {
				// Same pattern for the topics in zts; a matching name sets the fragment's hdzt,
				// and the all-topics label clears it.
				int width = AndroidUtils.getWidthandHeight(getActivity())[0];
				ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("key", "所有主题");
				data.add(map);
				for (Huodong_Zt zt : zts) {
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("key", zt.getACT_TOPIC_NAME());
					data.add(map1);
				}

				AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String str = ((Map<String, String>) arg0.getItemAtPosition(arg2)).get("key");

						DialogUtils.showShortToast(getActivity(), str);
						// 判断主题
						for (Huodong_Zt zt : zts) {
							if (str
									.equals(zt.getACT_TOPIC_NAME())) {
								// 选择过滤的活动主题
								hdzt = zt;
								break;
							} else
								// 选择所有主题
								hdzt = null;
						}
						tvZt.setText(str);
						replaceList();
						menu.window.dismiss();
					}
				};
				menu = new PopMenu(rlZt, getActivity(), data, itemClickListener,
						imgZt, width);
				menu.changPopState(rlZt);
			}
		});

		// The city picker fills the screen and offers no all-cities row, so once a city is chosen
		// its regionId stays in the query.
		layoutCity.setOnClickListener(new View.OnClickListener() {
			private PopMenuFullscreen menu;

			@Override
			public void onClick(final View v) {
				// 切换城市
				AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Map<String, String> map = (Map<String, String>) arg0.getItemAtPosition(arg2);
						DialogUtils.showShortToast(getActivity(), map.get("key"));
						btnCity.setText(map.get("key"));
						// Unlike the filter menus, this loop has no else: if no name matches, hdcs
						// keeps its previous city while the button shows the new text.
						for (Huodong_Cs cs : css) {
							if (cs.getCOMMON_REGION_NAME().equals(map.get("key"))) {
								hdcs = cs;
								break;
							}
						}
						// The menu is closed before the reload starts.
						menu.closeMenu();
						replaceList();
					}
				};
				ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
				for (Huodong_Cs cs : css) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("key", cs.getCOMMON_REGION_NAME());
					data.add(map);
				}

				// The screen's width and height size the full-screen menu.
				int width = AndroidUtils.getWidthandHeight(getActivity())[0];
				int height = AndroidUtils.getWidthandHeight(getActivity())[1];
				menu = new PopMenuFullscreen(v, getActivity(), data,
						itemClickListener, width, height);
				menu.changPopState(v);
			}
		});

	}

}
