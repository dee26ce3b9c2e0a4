/*
 * Registration screen: it reads email, password, confirmation and nickname, checks them on the
 * device, then asks the server whether the nickname and email may be registered, registers them
 * and logs in with the new credentials. The local checks run in a fixed order and stop at the
 * first failure with a toast, so each tap reports only one problem. The network work runs inside a
 * ProgressExecutor: its execute step stores the outcome in the executor's own fields, and doResult
 * reads them to clear the form, show the server message and close the screen after a successful
 * registration. The login button switches to LoginActivity and closes this screen.
 */
package com.zaldevel.shimengren_android.yonghu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import java.net.URLEncoder;

import org.json.JSONObject;

public class RegUserActivty extends Activity {

	private Button btnLogin;
	private Button btnReg;
	
	private EditText etEmail;		//邮箱
	private EditText etPwd;			//密码
	private EditText etConfirmPwd;	//确认密码
	private EditText etUserName;	//昵称
	/**
	 * Snapshots of the inputs, taken again each time reg runs; the executor's requests read these
	 * copies rather than the views.
	 */
	private String emailStr;		
	private String pwdStr;
	private String confirmPwdStr;
	private String userNameStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.reg_user);
		initView();
		initListener();
	}
	
	private void initView(){
		etEmail = (EditText) findViewById(R.id.et_reguser_email);
		etPwd = (EditText) findViewById(R.id.et_reguser_pwd);
		etConfirmPwd = (EditText) findViewById(R.id.et_reguser_confirmpwd);
		etUserName = (EditText) findViewById(R.id.et_reguser_username);
		 
		btnLogin = (Button) findViewById(R.id.btn_reguser_login);
		btnReg = (Button) findViewById(R.id.btn_reguser_reg);
	}

	private void initListener(){
		
		btnLogin.setOnClickListener(new View.OnClickListener() {//登录
			@Override
			public void onClick(View v){
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so pressing back on the login
				// screen does not return here.
				finish();
			} 
		});
		
		btnReg.setOnClickListener(new View.OnClickListener() {//注册
			@Override
			public void onClick(View v) {
				reg();
			}
			
			
			@SuppressLint("NewApi")
			private void reg() {
				
				emailStr=etEmail.getText().toString();
				pwdStr=etPwd.getText().toString();
				confirmPwdStr=etConfirmPwd.getText().toString();
				userNameStr=etUserName.getText().toString();
					
				// Only the first failing check shows a toast; for example, an empty email together
				// with an empty password reports only the email.
				if(emailStr==null||emailStr.isEmpty()){
					DialogUtils.showShortToast(getApplicationContext(), "邮箱不能为空！");
				}else if(pwdStr==null||pwdStr.isEmpty()){
					DialogUtils.showShortToast(getApplicationContext(), "密码不能为空！");
				}else if(confirmPwdStr==null||confirmPwdStr.isEmpty()){
					DialogUtils.showShortToast(getApplicationContext(), "确认密码不能为空！");
				}else if(userNameStr==null||userNameStr.isEmpty()){
					DialogUtils.showShortToast(getApplicationContext(), "昵称不能为空！");
				}else if(!pwdStr.equals(confirmPwdStr)){
					DialogUtils.showShortToast(getApplicationContext(), "密码不一致！");
				}else{ 
					ProgressExecutor<Void>reg=new ProgressExecutor<Void>(RegUserActivty.this) {
						// isSuccess stays false unless the regist reply reports success, so a
						// rejected check leaves the screen open for another try.
						private boolean isSuccess;
						private int value;
						private String msg;

						@Override
						public Void execute() throws Exception {
							//注册前检查
							String registCheckUrl="http://www.app-server.example:82/auth/registCheck?loginName="+URLEncoder.encode(userNameStr, "UTF-8")+"&email="+URLEncoder.encode(emailStr, "UTF-8");
							registCheckUrl=HttpFactory.getHttp().getUrlContext(registCheckUrl);
							JSONObject jsonObject=new JSONObject(registCheckUrl);
							// If value or msg is missing, getInt or getString throws JSONException
							// out of execute and the regist request is never sent.
							value = jsonObject.getInt("value");
							msg = jsonObject.getString("msg");
							// Only value 1 goes on to register; any other value keeps the check's
							// msg, which doResult then shows.
							if(value==1){//可以进行注册
								String registUrl="http://www.app-server.example:82/auth/regist?name="+URLEncoder.encode(userNameStr, "UTF-8")+"&email="+URLEncoder.encode(emailStr, "UTF-8")+"&password="+URLEncoder.encode(pwdStr, "UTF-8");
								registUrl=HttpFactory.getHttp().getUrlContext(registUrl);
								JSONObject jsonObject1=new JSONObject(registUrl);
								isSuccess = jsonObject1.getBoolean("isSuccess");
								if(isSuccess){//注册成功，登录
									// Logs in with the nickname as the login name and type 0, so a
									// failed login shows the server's message; its boolean result
									// is ignored and does not change isSuccess.
									User.Login(RegUserActivty.this,userNameStr,pwdStr, 0);
								}
								// Overwrites the check message, so the toast shows the regist
								// reply's msg whether or not registration succeeded.
								msg = jsonObject1.getString("msg");
							}
							return null;
						}
						
						@Override
						public void doResult(Void t) {
							// The form is cleared on every outcome, including failure, so the user
							// has to retype everything.
							etEmail.setText("");
							etPwd.setText("");
							etConfirmPwd.setText("");
							etUserName.setText("");
							DialogUtils.showShortToast(RegUserActivty.this, msg);
							if(isSuccess){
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
