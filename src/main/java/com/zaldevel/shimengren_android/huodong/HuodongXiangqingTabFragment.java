/*
 * Shows the details of one activity, taken from a serialized Huodong_Xq in the fragment arguments,
 * together with a sign-up button. The button's label and action depend on the hdzt argument and on
 * the static SmrApplication.isBm flag. The views are bound once, on the first lazyLoad while the
 * fragment is prepared and visible. onResume calls lazyLoad each time, so the button label follows
 * isBm after returning from other screens. When the user is signed up, a press asks for
 * confirmation and cancels the sign-up in the background. Otherwise it opens login or the sign-up
 * screen.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Xq;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogAction;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Utils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HuodongXiangqingTabFragment extends BaseFragment {
	private View mFragmentView;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private ImageView imgHdtp;
	private TextView tvTitle;
	private TextView tvZbdw;
	private TextView tvHdzt;
	private TextView tvXe;
	private TextView tvBm;
	private TextView tvHddd;
	private TextView tvJhdd;
	private TextView tvHdsj;
	private TextView tvHdZb;
	private TextView tvHdfy;
	private TextView tvFyxq;
	private TextView tvHdsm;
	private Huodong_Xq mXq;
	private int ACT_ID=0;
	/**
	 * 1 keeps the sign-up button active. Any other value disables it.
	 */
	private int hdzt=0;
	private Button btnBm;

	/** 系统重建页面时用，参数从 getArguments() 取回 */
	public HuodongXiangqingTabFragment() {
	}

	/**
	 * The data is also stored in the arguments, so it survives recreation through the no-arg
	 * constructor. putSerializable requires Huodong_Xq to be Serializable.
	 */
	public HuodongXiangqingTabFragment(Huodong_Xq xq, int act_id, int hdzt) {
		this.mXq = xq;
		this.ACT_ID = act_id;
		this.hdzt = hdzt;
		Bundle args = new Bundle();
		args.putSerializable("xq", xq);
		args.putInt("ACT_ID", act_id);
		args.putInt("hdzt", hdzt);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mXq = (Huodong_Xq) getArguments().getSerializable("xq");
		ACT_ID = getArguments().getInt("ACT_ID");
		hdzt = getArguments().getInt("hdzt");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.tab_huodong_xiangqing, container, false);
			isPrepared = true;
			lazyLoad();
		}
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
	
	private void initView() {
		this.imgHdtp=(ImageView) this.mFragmentView.findViewById(R.id.img_hdxq_hdtp);
		this.tvTitle=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_titles);
		this.tvZbdw=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_zbdw);
		this.tvHdzt=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_hdzt);
		this.tvXe=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_hdxe);
		this.tvBm=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_hdbm);
		this.tvHddd=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_hddd);
		this.tvJhdd=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_jhdd);
		this.tvHdsj=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_hdsj);
		this.tvHdZb=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_hdzb);
		this.tvHdfy=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_hdfy);
		this.tvFyxq=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_fyxq);
		this.tvHdsm=(TextView) this.mFragmentView.findViewById(R.id.tv_hdxq_hdsm);
		this.btnBm = (Button) this.mFragmentView.findViewById(R.id.btn_wybm);
		
		// With hdzt 1, the label follows isBm. For example, isBm true shows the cancel label. Any
		// other hdzt disables the button.
		if(hdzt==1){
			if (SmrApplication.isBm) {
				this.btnBm.setText("取消报名");
			}else {
				this.btnBm.setText("我要报名");
			}
		}else{
			this.btnBm.setEnabled(false);
			this.btnBm.setText("报名结束");
		}
	}
	
	private void initViewData(){
		// Marked loaded first, so lazyLoad will not rebind these views.
		this.mHasLoadedOnce=true;
		String picUrl = "http://www.activity-hub.example/FileServer"+mXq.getBIG_DEFAULT_PIC();
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = ((SmrApplication) getActivity().getApplicationContext()).getImageOptions();
		imageLoader.displayImage(picUrl, this.imgHdtp, options);
		this.tvTitle.setText(mXq.getACT_NAME());
		this.tvZbdw.setText(mXq.getUSER_NAME());
		// Status codes 1 to 4 map to labels. Any other value leaves the status text empty.
		String zt="";
		if(mXq.getSTATUS()==1){
			zt="未开始";
		}else if(mXq.getSTATUS()==2){
			zt="准备中";
		}else if(mXq.getSTATUS()==3){
			zt="进行中";
		}else if(mXq.getSTATUS()==4){
			zt="已结束";
		}
		this.tvHdzt.setText(zt);
		this.tvXe.setText("限额"+mXq.getCOUNT_LIMIT()+"名");
		this.tvBm.setText("已报"+mXq.getSIGN_COUNT()+"名");
		this.tvHddd.setText(mXq.getDESTINATION_NAME());
		this.tvJhdd.setText(mXq.getACT_DEPARTURE_PLACE());
		this.tvHdsj.setText(mXq.getACT_START_TIME()+"    至    "+mXq.getACT_END_TIME());
		this.tvHdZb.setText(mXq.getACT_EQUIPAGE_DETAIL());
		// Concatenation passes text rather than a number, which setText(int) would treat as a
		// string resource id.
		this.tvHdfy.setText(mXq.getAVERAGE_COST()+"");
		this.tvFyxq.setText(mXq.getACT_COST_DETAIL());
		this.tvHdsm.setText(mXq.getACT_STATEMENT());
	}

	private void initListener(){
		this.btnBm.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// 如果已经报名，给出取消报名提示，确认后调用取消报名接口
				if (SmrApplication.isBm) {
					DialogAction okAction = new DialogAction() {
						@Override
						public boolean action() {
							ProgressExecutor<Boolean> cancleUserActSign = new ProgressExecutor<Boolean>(getActivity()) {

								@Override
								public Boolean execute() throws Exception {
									// Uses the static User.user for the id and password.
									String cancleUserActSignInfoUrl = "http://www.activity-hub.example:82/act/mydetail/cancleUserActSignInfo?actId="
											+ ACT_ID + "&userId=" + User.user.getUSER_ID() + "&securityPassword="
											+ User.user.getLOGIN_PASSWORD();
									String cancleUserActSignInfoStr = HttpFactory.getHttp().getUrlContext(
											cancleUserActSignInfoUrl);

									JSONObject objectCheckActSignInfo = new JSONObject(cancleUserActSignInfoStr);
									Boolean b;
									if (objectCheckActSignInfo != null) {
										String cancleUserActSignInfo = objectCheckActSignInfo
												.getString("isSuccess");
										// isSuccess is read as a string, and only the exact value
										// "true" counts as success.
										if ("true".equals(cancleUserActSignInfo)) {
											b = true;
										}else {
											b = false;
										}
									}else {
										b = false;
									}
									
									return b;
								}

								@Override
								public void doResult(Boolean t) {
									// On success the flag and the label are reset, and the details
									// are rebound from the same mXq object, not refetched.
									if (t) {
										DialogUtils.showShortToast(HuodongXiangqingTabFragment.this.getActivity(), "取消报名成功！");
										SmrApplication.isBm = false;
										btnBm.setText("我要报名");
										initViewData();
									}else {
										DialogUtils.showShortToast(HuodongXiangqingTabFragment.this.getActivity(), "取消报名失败，请自行登录云游网站取消报名或者联系管理员！");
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
				}else {
					// Without a logged-in user, login is started through the activity with request
					// code 1001, so that result goes to the activity. Otherwise the sign-up screen
					// is started from the fragment with request code 0.
					if (User.user == null || Utils.obj2Str(User.user.getUSER_NAME()).isEmpty()) {
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						getActivity().startActivityForResult(intent, 1001);
					}else {
						Intent intent = new Intent(getActivity(),HuodongBaoming.class);
						intent.putExtra("ACT_ID", ACT_ID);
						startActivityForResult(intent, 0);
					}
				}
				
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs lazyLoad on every resume so the button label is refreshed. The one-time binding is
		// still guarded by mHasLoadedOnce.
		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		// btnBm is null until initView runs, so the label refresh only happens after the first
		// binding, and only while sign-up is open.
		if (btnBm != null && hdzt == 1) {
			if (SmrApplication.isBm) {
				this.btnBm.setText("取消报名");
			}else {
				this.btnBm.setText("我要报名");
			}
		}
		if(isPrepared && isVisible && !mHasLoadedOnce){
  		    initView();
		    initViewData();
		    initListener();
		}
	}
}
