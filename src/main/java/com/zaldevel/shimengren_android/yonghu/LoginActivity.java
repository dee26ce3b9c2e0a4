package com.zaldevel.shimengren_android.yonghu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

/**
 * 登录界面
 */
public class LoginActivity extends Activity {

	private EditText etUserId;	//用户名
	private EditText etPwd;		//密码
	private Button btnLogin;
	private Button btnReg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		initView();
		initListener();
	}

	private void initView() {
		etUserId = (EditText) findViewById(R.id.user_et_userid);
		etPwd = (EditText) findViewById(R.id.user_et_pwd);
		btnLogin = (Button) findViewById(R.id.user_bt_login);
		btnReg = (Button) findViewById(R.id.btn_login_registered);
	}

	private void initListener() {
		btnLogin.setOnClickListener(new View.OnClickListener() {//登录
			@Override
			public void onClick(View v) {
				login();
			}
		});
		btnReg.setOnClickListener(new View.OnClickListener() {//注册
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegUserActivty.class));
			}
		});
	}

	private void login() {
		final String userId = etUserId.getText().toString();
		final String pwd = etPwd.getText().toString();
		if (userId.isEmpty()) {
			DialogUtils.showShortToast(this, "用户名不能为空！");
			return;
		}
		if (pwd.isEmpty()) {
			DialogUtils.showShortToast(this, "密码不能为空！");
			return;
		}
		ProgressExecutor<Boolean> login = new ProgressExecutor<Boolean>(this) {
			@Override
			public Boolean execute() throws Exception {
				return User.Login(LoginActivity.this, userId, pwd, 0);
			}

			@Override
			public void doResult(Boolean isSuccess) {
				if (isSuccess) {
					//保存登录信息，下次启动时自动登录
					SharedPreferences.Editor editor = getSharedPreferences("share", MODE_PRIVATE).edit();
					editor.putString("LOGIN_TYPE", "LOCAL");
					editor.putString("USERID", userId);
					editor.putString("PWD", pwd);
					editor.commit();
					setResult(RESULT_OK);
					finish();
				}
			}
		};
		login.start();
	}
}
