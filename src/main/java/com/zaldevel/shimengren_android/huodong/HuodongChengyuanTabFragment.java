/*
 * Shows one event's leaders and sign-ups in two lists and lets the user sign up for the event or
 * cancel. onCreateView inflates the layout once and calls lazyLoad, which onResume also calls.
 * lazyLoad always syncs the button text with the app-wide SmrApplication.isBm flag. Only on the
 * first call where the view is prepared, the inherited isVisible flag is set and nothing has
 * loaded yet does it bind views, fetch data and attach listeners. The fetch parses JSON in
 * ProgressExecutor.execute into the two list fields, which doResult then reads to size and fill
 * the ListViews.
 */
package com.zaldevel.shimengren_android.huodong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.entity.ActCaptainInfo;
import com.zaldevel.shimengren_android.huodong.entity.ActSign;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogAction;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HuodongChengyuanTabFragment extends BaseFragment{

	private int ACT_ID;
	private View mFragmentView;
	private ListView lvLdxx, lvCyzxx;
	private Button btnBm;
	private ImageView imgRotate;
	private List<ActCaptainInfo> actCaptainInfos;
	private List<ActSign> actSigns;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private int hdzt;
	
	/** 系统重建页面时用，参数从 getArguments() 取回 */
	public HuodongChengyuanTabFragment() {
	}

	/**
	 * Stores the values as arguments as well as in fields, so onCreate can restore them when the
	 * framework rebuilds the fragment with the no-arg constructor.
	 */
	public HuodongChengyuanTabFragment(int ACT_ID, int hdzt) {
		this.ACT_ID = ACT_ID;
		this.hdzt = hdzt;
		Bundle args = new Bundle();
		args.putInt("ACT_ID", ACT_ID);
		args.putInt("hdzt", hdzt);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the values back from the arguments, so both constructors end up with the same
		// ACT_ID and hdzt.
		ACT_ID = getArguments().getInt("ACT_ID");
		hdzt = getArguments().getInt("hdzt");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and kept across calls, so widgets, adapters and listeners
		// survive while the view is detached from its container.
		if(mFragmentView == null){
			mFragmentView = inflater.inflate(R.layout.tab_huodong_chengyuan, container,false);
			isPrepared = true; //如果这里已经为true了，就可以根据 isVisible变量来判断是否加载过数据了
			lazyLoad();
		}
		//防止重复添加view ，缓存fragment view,第一次加载会去加载xml,然后缓存view,第二次会直接从缓存中取
		ViewGroup parent = (ViewGroup) mFragmentView.getParent() ;
		// A view can have only one parent, so returning the cached view while it is still attached
		// would make the container throw when it adds it again.
		if(parent != null){
			parent.removeView(mFragmentView);
		}

		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initView() {
		lvLdxx = (ListView) mFragmentView.findViewById(R.id.lv_hdxq_hdcy_ldxx);
		lvCyzxx = (ListView) mFragmentView.findViewById(R.id.lv_hdxq_hdcy_cyzxx);
		btnBm = (Button) mFragmentView.findViewById(R.id.btn_wybm);
		imgRotate = (ImageView) mFragmentView.findViewById(R.id.img_rotate);
		// Only hdzt == 1 allows signing up; any other value disables the button and shows the
		// closed label.
		if (hdzt == 1) {
			if(SmrApplication.isBm){
				btnBm.setText("取消报名");
			} else {
				btnBm.setText("我要报名");
			}
		} else {
			btnBm.setEnabled(false);
			btnBm.setText("报名结束");
		}
	}
	
	private void initViewData() {
		ProgressExecutor<Void> qryActSignInfos = new ProgressExecutor<Void>(getActivity()) {
			@Override
			public Void execute() throws Exception {
				String HdListUrl = "http://www.app-service.example:82/"
						+ "act/detail/qryActSignInfos?actId=" + ACT_ID;						
				String HdListStr = HttpFactory.getHttp().getUrlContext(HdListUrl);
				
				JSONObject object = new JSONObject(HdListStr);	
				// getString throws JSONException if either key is missing, so execute fails
				// without setting either list.
				String actCaptainInfosStr = object.getString("actCaptainInfos");
				String actSignsStr = object.getString("actSigns");
				
				Gson gson = new Gson();
				Type actActCaptainType= new TypeToken<List<ActCaptainInfo>>(){}.getType();
				actCaptainInfos = gson.fromJson(actCaptainInfosStr, actActCaptainType);
				Type actSignType= new TypeToken<List<ActSign>>(){}.getType();
				actSigns = gson.fromJson(actSignsStr, actSignType);
				return null;
			}
			
			@Override
			public void doResult(Void t) {
				// Setting this stops later lazyLoad calls from binding views and attaching
				// listeners again; the refresh paths call initViewData directly.
				mHasLoadedOnce = true;  
				// Makes the list exactly as tall as its rows: for example, 3 leaders with a 48px
				// item height gives 144px.
				int height = actCaptainInfos.size()*((int) getResources().getDimension(R.dimen.listview_item_height));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height); // 手动设置高度
				lvLdxx.setLayoutParams(layoutParams);
				ActCaptainAdapter actCaptainAdapter = new ActCaptainAdapter(getActivity(), actCaptainInfos);
				lvLdxx.setAdapter(actCaptainAdapter);
				
				height = actSigns.size()*((int) getResources().getDimension(R.dimen.listview_item_height));
				// Adds one item height beyond the rows: for example, 5 sign-ups at 48px gives 6 ×
				// 48 = 288px.
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ((int) getResources().getDimension(R.dimen.listview_item_height) + height)); // 手动设置高度
				lvCyzxx.setLayoutParams(layoutParams);
				ActSignAdapter actSignAdapter = new ActSignAdapter(getActivity(), actSigns);
				lvCyzxx.setAdapter(actSignAdapter);
			}
		};
		qryActSignInfos.start();
	}
	
	private void initListener() {
		// Tapping the image re-syncs the button label and fetches both lists again.
		imgRotate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (btnBm != null && hdzt == 1) {
					if(SmrApplication.isBm){
						btnBm.setText("取消报名");
					} else {
						btnBm.setText("我要报名");
					}
				}
				initViewData();
			}
		});
		
		btnBm.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// When already signed up, a confirm dialog is shown and the cancel request runs
				// only from its OK action.
				if(SmrApplication.isBm){
					DialogAction okAction = new DialogAction() {
						
						@Override
						public boolean action() {
							ProgressExecutor<Boolean> cancleUserActSign = new ProgressExecutor<Boolean>(getActivity()) {
								@Override
								public Boolean execute() throws Exception {					
									String cancleUserActSignInfoUrl = "http://www.app-service.example:82/"
											+ "act/mydetail/cancleUserActSignInfo?actId=" + ACT_ID
											+ "&userId=" + User.user.getUSER_ID()
											+ "&securityPassword=" + User.user.getLOGIN_PASSWORD();						
									String cancleUserActSignInfoStr = HttpFactory.getHttp().getUrlContext(cancleUserActSignInfoUrl);
									
									JSONObject objectCheckActSignInfo = new JSONObject(cancleUserActSignInfoStr);
									Boolean b = false;
									if (objectCheckActSignInfo != null) {
										String cancleUserActSignInfo = objectCheckActSignInfo.getString("isSuccess");
										// Any isSuccess value other than the string "true" counts
										// as failure.
										b = "true".equals(cancleUserActSignInfo);	
									}
									return b;
								}
								
								@Override
								public void doResult(Boolean t) {
									if (t) {
										DialogUtils.showShortToast(getActivity(), "取消报名成功！");
										// Clears the shared flag, so this tab and lazyLoad show
										// the sign-up label from now on. The lists are then
										// reloaded to drop the user's entry.
										SmrApplication.isBm = false;
										btnBm.setText("我要报名");
										initViewData();
									} else {
										DialogUtils.showShortToast(getActivity(), "取消报名失败，请自行登录示例网站取消报名或者联系管理员！");
									}
								}
							};
							cancleUserActSign.start();
							return true;
						}
					};
					
					DialogAction cAction = new DialogAction() {
						
						@Override
						public boolean action() {
							return true;
						}
					};
					
					DialogUtils.showConfirmDialog(getActivity(), "提示", "您是否要取消报名？", okAction, cAction);
				} else {
					// A missing user or an empty user name counts as logged out. The login screen
					// is started from the host activity, so its result with code 1001 goes to the
					// activity rather than to this fragment.
					if(User.user == null || Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()){
						Intent intent = new Intent(getActivity(), LoginActivity.class);					
						getActivity().startActivityForResult(intent, 1001);
					} else {
						Intent intent = new Intent(getActivity(), HuodongBaoming.class);
						intent.putExtra("ACT_ID", ACT_ID);
						// Started from the fragment with request code 0, so the result comes back
						// to this fragment.
						startActivityForResult(intent, 0);
					}
				}
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	@Override  
    protected void lazyLoad() {
		// btnBm is null until initView runs, so the first call made from onCreateView skips this
		// sync.
		if (btnBm != null && hdzt == 1) {
			if(SmrApplication.isBm){
				btnBm.setText("取消报名");
			} else {
				btnBm.setText("我要报名");
			}
		}
		
		if(!isPrepared || !isVisible || mHasLoadedOnce){ //这里的mHasLoadedOnce 防止每次滑动或者重新显示该页面的时候老是去请求数据
         return;  
     } 
        //请求数据  
     initView();
     // initListener must follow initView because it attaches to btnBm and imgRotate, which
     // initView looks up.
     initViewData();
     initListener();
    }
}
