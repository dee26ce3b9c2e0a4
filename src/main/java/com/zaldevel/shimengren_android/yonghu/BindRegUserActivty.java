/*
 * Creates a new account tied to the third-party identity passed in the openId and openType intent
 * extras. onCreate inflates the shared registration layout, then runs initData, initView and
 * initListener in that order; the listener needs the button found in initView. A button tap
 * validates the form, then a ProgressExecutor checks name and email with the server and, if
 * allowed, registers with isBinding=0. On success the login goes to User.openLogin and the "share"
 * preferences, and the screen shows the server message and closes.
 */
package com.zaldevel.shimengren_android.yonghu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import org.json.JSONObject;

import java.net.URLEncoder;

public class BindRegUserActivty extends Activity{
	private EditText etEmail;
	private EditText etPwd;
	private EditText etConfirmPwd;
	private EditText etUserName;
	private Button btnReg;
	private String emailStr;
	private String pwdStr;
	private String confirmPwdStr;
	private String userNameStr;
	private LinearLayout layoutLogin;
	private String openId;
	private String openType;
	/**
	 * Editor over the private "share" preferences; created in initData and committed only after a
	 * successful registration.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg_user);
		initData();
		initView();
		initListener();
	}
	private void initData() {
		// Both extras must be present as Strings: with no extras bundle getExtras() returns null
		// and this line throws.
		openId=(String) getIntent().getExtras().get("openId");
		openType=(String) getIntent().getExtras().get("openType");
		preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	private void initView() {
		etEmail=(EditText) findViewById(R.id.et_reguser_email);
		etPwd=(EditText) findViewById(R.id.et_reguser_pwd);
		etConfirmPwd=(EditText) findViewById(R.id.et_reguser_confirmpwd);
		etUserName=(EditText) findViewById(R.id.et_reguser_username);
		layoutLogin=(LinearLayout) findViewById(R.id.layout_login);
		// The layout's login section is hidden and the button relabelled, so the ordinary
		// registration layout serves third-party registration.
		layoutLogin.setVisibility(View.GONE);
		btnReg=(Button) findViewById(R.id.btn_reguser_reg);
		btnReg.setText("第三方注册");
	}
	/**
	 * 初始监听
	 */
	private void initListener() {
		btnReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reg();
			}

			@SuppressLint("NewApi")
			private void reg() {
				//注册
				emailStr=etEmail.getText().toString();
				pwdStr=etPwd.getText().toString();
				confirmPwdStr=etConfirmPwd.getText().toString();
				userNameStr=etUserName.getText().toString();
				// Checks run in order and only the first failure is toasted; for example, an empty
				// email and an empty password show only the email message, and no request is sent.
				if (emailStr==null||emailStr.isEmpty()) {
					DialogUtils
					.showShortToast(getApplicationContext(), "邮箱不能为空！");
				}else if(pwdStr==null||pwdStr.isEmpty()){
					DialogUtils
					.showShortToast(getApplicationContext(), "密码不能为空！");
				}else if(confirmPwdStr==null||confirmPwdStr.isEmpty()){
					DialogUtils
					.showShortToast(getApplicationContext(), "确认密码不能为空！");
				}else if(userNameStr==null||userNameStr.isEmpty()){
					DialogUtils
					.showShortToast(getApplicationContext(), "昵称不能为空！");
				}else if(!pwdStr.equals(confirmPwdStr)){
					DialogUtils
					.showShortToast(getApplicationContext(), "密码不一致！");
				}else {
					//注册
					ProgressExecutor<Void> reg=new ProgressExecutor<Void>(BindRegUserActivty.this){
						// Carried from execute to doResult; isSuccess stays false unless the
						// registration request itself succeeds, which keeps the screen open.
						private boolean isSuccess;
						private String msg;
						private int value;
						
						@Override
						public Void execute() throws Exception {
							String url="http://www.app-service.example:82/auth/registCheck?loginName="+URLEncoder.encode(userNameStr, "UTF-8")+"&email="+URLEncoder.encode(emailStr, "UTF-8");
							// The returned text is parsed directly as a JSON object; a missing
							// value or msg key makes org.json throw, ending execute here.
							url=HttpFactory.getHttp().getUrlContext(url);
							JSONObject jso=new JSONObject(url);
							value = jso.getInt("value");
							msg = jso.getString("msg");
							// Only value 1 goes on to registration; any other value leaves msg
							// holding the check's message for doResult to show.
							if (value == 1) {
								// Sends the same URL-encoded name, email and password plus the
								// open identity, with isBinding=0 where the binding screen sends
								// 1.
								url="http://www.app-service.example:82/auth/registByOpenId?loginName="+URLEncoder.encode(userNameStr, "UTF-8")+"&email="+URLEncoder.encode(emailStr, "UTF-8")+"&password="+URLEncoder.encode(pwdStr, "UTF-8")+"&openId="+openId+"&openType="+openType+"&isBinding=0";
								url=HttpFactory.getHttp().getUrlContext(url);
								jso=new JSONObject(url);
								isSuccess=jso.getBoolean("isSuccess");
								if (isSuccess) {
									//记录登录信息
									User.openLogin(BindRegUserActivty.this, openId, openType);
									// USERID comes from User.user, read only after User.openLogin
									// has run.
									editor.putString("LOGIN_TYPE", "OPEN");
									editor.putString("OPENID", openId);
									editor.putString("OPENTYPE", openType);
									editor.putString("USERID", User.user.getUSER_NAME());
									editor.commit();//提交
								}
								// msg is replaced by the registration response's message whether
								// or not isSuccess is true.
								msg = jso.getString("msg");
							}
							return null;
						}
						
						@Override
						public void doResult(Void t) {
							DialogUtils.showShortToast(BindRegUserActivty.this, msg);
							if (isSuccess) {
								finish();
							}
						}
					};
					reg.start();
				}
			}
		});
	}
}
