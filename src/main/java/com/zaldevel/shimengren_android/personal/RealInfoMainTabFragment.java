/*
 * Shows the signed-in user's real-name details in editable fields and sends edited values to the
 * server. The layout is inflated once and cached in mFragmentView. lazyLoad runs the setup (find
 * the views, fill them from User.user, attach the button listener) only when the view is inflated,
 * the fragment is visible and setup has not run yet. On submit, each field is checked in order and
 * copied into User.user. A ProgressExecutor then builds a GET URL from those values and parses the
 * JSON reply; on success it replaces the stored user from "userInfo" and opens MySpaceSetActivity.
 */
package com.zaldevel.shimengren_android.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.wode.MySpaceSetActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 实名信息页面fragment
 * 
 */
public class RealInfoMainTabFragment extends BaseFragment {
	/**
	 * Inflated layout kept across onCreateView calls, so the same view, with whatever the fields
	 * hold, is returned again instead of being re-inflated.
	 */
	private View mFragmentView;

	// 控件
	private EditText edRealName;
	private EditText edIdcard;
	private EditText edMobile;
	private EditText edEmergencyContact;
	private EditText edEmergencyPhone;
	private Button btnAlter;

	// 判断变量
	private boolean isPrepared; // 判断进条件1：Fragment视图控件是否准备就绪
	/**
	 * Set by initView and never cleared, so the setup in lazyLoad runs at most once per fragment
	 * instance.
	 */
	private boolean mHasLoadedOnce; // 判断进条件2：如果视图已经初始化

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates; later calls reuse the cached view.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.real_info_layout,
					container, false);

			// isPrepared must be true before lazyLoad is called, because lazyLoad returns early
			// while it is false; if isVisible is still false here, this call does nothing and
			// setup waits for a later lazyLoad call.
			isPrepared = true;
			lazyLoad(); // fragment处于可见状态
		}

		// 父布局
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		// The cached view may still be attached to the parent from an earlier creation, and
		// Android throws IllegalStateException when a view that already has a parent is added
		// again, so it is detached before being returned.
		if (parent != null) {
			parent.removeView(mFragmentView);
		}

		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// 这里的一个lazyLoad方法，
	// 从名字上就能看出这个方法是干嘛用的，
	// 就是在我们满足Fragment初始化完毕(isPrepared = true)和Fragment处于可见状态(isVisible = ture)并且视图没有加载过(mHasLoadedOnce = false)的情况下
	// 面进行代码数据的初始化操作
	@Override
	protected void lazyLoad() {
		// Setup needs all three conditions: the view is inflated, the fragment is visible
		// (isVisible comes from BaseFragment), and setup has not run before.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}

		// The order matters: views must be found before initViewData fills them, and initListener
		// needs btnAlter to be set.
		initView();
		initViewData();
		initListener();
	}

	// **********************************
	// 1:初始化控件
	// **********************************
	private void initView() {
		// The flag is set before anything else, so any later lazyLoad call skips setup even if
		// this one is still in progress.
		mHasLoadedOnce = true;

		edRealName = (EditText) mFragmentView.findViewById(R.id.ed_real_realname);
		edIdcard = (EditText) mFragmentView.findViewById(R.id.ed_real_idcard);
		edMobile = (EditText) mFragmentView.findViewById(R.id.ed_real_photo);
		edEmergencyContact = (EditText) mFragmentView.findViewById(R.id.ed_real_emergency_contact);
		edEmergencyPhone  = (EditText) mFragmentView.findViewById(R.id.ed_real_emergency_photo);
		btnAlter = (Button)mFragmentView.findViewById(R.id.btn_real_info_modify);
	}

	// **********************************
	// 2:初始化数据
	// **********************************
	private void initViewData() {
		// Each field shows the stored value, or empty text when the value is null; the +"" turns
		// the value into a String.
		if(User.user.getREAL_NAME() != null){
			edRealName.setText(User.user.getREAL_NAME() +"");
		}else{
			edRealName.setText("");
		}
		if(User.user.getID_CARD() != null){
			edIdcard.setText(User.user.getID_CARD() +"");
		}else{
			edIdcard.setText("");
		}
		if(User.user.getMOBILE() != null){
			edMobile.setText(User.user.getMOBILE() +"");
		}else{
			edMobile.setText("");
		}
		if(User.user.getEMERGENCY_CONTACT() != null){
			edEmergencyContact.setText(User.user.getEMERGENCY_CONTACT()+"");
		}else{
			edEmergencyContact.setText("");
		}
		if(User.user.getEMERGENCY_PHONE() != null){
			edEmergencyPhone.setText(User.user.getEMERGENCY_PHONE());
		}else{
			edEmergencyPhone.setText("");
		}
	}

	// **********************************
	// 3:初始化事件
	// **********************************
	private void initListener() {

		btnAlter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mySubmit();
			}
		});
		
	}

	/**
	 * 完成操作
	 */
	private void mySubmit(){
		// Fields are checked in screen order after trimming; the first empty one shows a toast and
		// ends the submit without sending anything.
		String realName = edRealName.getText().toString().trim();
		if(TextUtils.isEmpty(realName)){
			DialogUtils.showShortToast(getActivity(), "\u8bf7\u586b\u5199\u771f\u5b9e\u59d3\u540d");
			return;
		}
		// Each valid value is written into the shared User.user at once, so if a later field is
		// empty, the earlier fields are already changed in memory even though no request is made.
		User.user.setREAL_NAME(realName);
		
		String idCard = edIdcard.getText().toString().trim();
		if(TextUtils.isEmpty(idCard)){
			DialogUtils.showShortToast(getActivity(), "\u8bf7\u586b\u5199\u8eab\u4efd\u8bc1\u53f7\u7801");
			return;
		}
		User.user.setID_CARD(idCard);
		
		String mobile = edMobile.getText().toString().trim();
		if(TextUtils.isEmpty(mobile)){
			DialogUtils.showShortToast(getActivity(), "\u8bf7\u586b\u5199\u8054\u7cfb\u7535\u8bdd");
			return;
		}
		User.user.setMOBILE(mobile);
		
		String emergencyContact = edEmergencyContact.getText().toString().trim();
		if(TextUtils.isEmpty(emergencyContact)){
			DialogUtils.showShortToast(getActivity(), "\u8bf7\u586b\u5199\u7d27\u6025\u8054\u7cfb\u4eba");
			return;
		}
		User.user.setEMERGENCY_CONTACT(emergencyContact);
		
		String emergencyMobile = edEmergencyPhone.getText().toString().trim();
		if(TextUtils.isEmpty(emergencyMobile)){
			DialogUtils.showShortToast(getActivity(), "\u8bf7\u586b\u5199\u7d27\u6025\u8054\u7cfb\u4eba\u7535\u8bdd\u53f7\u7801");
			return;
		}
		User.user.setEMERGENCY_PHONE(emergencyMobile);
		// execute makes the network call and parses the reply, and its returned array is passed to
		// doResult, which shows the toast and starts the next screen.
		ProgressExecutor<Object[]> pb = new ProgressExecutor<Object[]>(
				getActivity()) {

			@Override
			public Object[] execute() throws Exception {
				Object[] objs = new Object[2];

				String preurl = "http://www.app-host.example:82/auth/updateUserRealNameInfo";
				
				// The free-text fields are URL-encoded as UTF-8, while userId and the login
				// password are appended as they are; the same login password is sent as both
				// password and securityPassword.
				preurl += "?userId=" + User.user.getUSER_ID();	
				preurl += "&password=" + User.user.getLOGIN_PASSWORD();
				preurl += "&realName=" + URLEncoder.encode(User.user.getREAL_NAME(), "UTF-8");
				preurl += "&idCard=" + URLEncoder.encode(User.user.getID_CARD(), "UTF-8");
				preurl += "&mobile=" + URLEncoder.encode(User.user.getMOBILE(), "UTF-8");
				preurl += "&emergencyContact=" + URLEncoder.encode(User.user.getEMERGENCY_CONTACT(), "UTF-8");
				preurl += "&emergencyPhone=" + URLEncoder.encode(User.user.getEMERGENCY_PHONE(), "UTF-8");
				preurl += "&securityPassword=" + User.user.getLOGIN_PASSWORD();
				// 接口返回的参数
				String str = HttpFactory.getHttp().getUrlContext(
						preurl);
				
				// The reply must be JSON with isSuccess and msg; if either key is missing,
				// JSONObject throws and no result reaches doResult.
				JSONObject jsonObject = new JSONObject(str);
				
				// Slot 0 holds the Boolean success flag and slot 1 the message; doResult casts
				// them back from the same positions.
				objs[0] = jsonObject.getBoolean("isSuccess");
				objs[1] = jsonObject.getString("msg");

				// The shared user object is rebuilt from the reply's "userInfo" member only when
				// the server reports success.
				if ((Boolean) objs[0]) {
					// 成功获取返回参数，保存对象
					User.setUser(jsonObject, "userInfo");
				}
				return objs;
			}

			@Override
			public void doResult(Object[] results) {
				Boolean didSuccess = (Boolean) results[0];

				// The server message is shown whether or not the call succeeded; only success
				// moves on to MySpaceSetActivity.
				DialogUtils.showShortToast(
						mFragmentView.getContext(), (String) results[1]);

				if (didSuccess) {
					Intent intent = new Intent();
					intent.setClass(mFragmentView.getContext(),
							MySpaceSetActivity.class);
					startActivity(intent);
				}

			}
		};
		pb.start();
	}
}
