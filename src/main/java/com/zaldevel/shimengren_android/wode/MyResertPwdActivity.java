/*
 * Password change screen with three fields: old password, new password and confirmation. mySubmit
 * checks the fields on the device, then sends an update request through a ProgressExecutor. The
 * server's message is shown as a toast in every case. On success, the in-memory user is replaced
 * from the reply's "userInfo" data and MySpaceSetActivity is opened.
 */
package com.zaldevel.shimengren_android.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Title;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import java.net.URLEncoder;

import org.json.JSONObject;

public class MyResertPwdActivity extends Activity{

	private EditText etOld;
	private EditText etNew1;
	private EditText etNew2;
	private Button btSubmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_space_resertpwd);
		new Title(this, "重置密码");
		myInit();
	}
	
	/**
	 * 界面初始化
	 */
	private void myInit() {
		initView();
		initListener();
	}
	
	/**
	 * 界面控件获取
	 */
	private void initView() {
		etOld = (EditText) findViewById(R.id.pwdEtOld);
		etNew1 = (EditText) findViewById(R.id.pwdEtNew1);
		etNew2 = (EditText) findViewById(R.id.pwdEtNew2);
		btSubmit = (Button) findViewById(R.id.pwdBtSubmit);
	}
	
	/**
	 * 监听事件处理
	 */
	private void initListener() {
		btSubmit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mySubmit();
			}
		});
	}
	
	/**
	 * 提交响应处理
	 */
	private void mySubmit() {
		// Each field is trimmed before it is checked, so input of only spaces counts as empty. The
		// checks stop at the first empty field, in the order old, new, confirm.
		final String old = etOld.getText().toString().trim();
		if(TextUtils.isEmpty(old)) {
			DialogUtils.showShortToast(this, "请填写原始密码");
			return;
		}
		
		final String new1 = etNew1.getText().toString().trim();
		if(TextUtils.isEmpty(new1)) {
			DialogUtils.showShortToast(this, "请输入新密码");
			return;
		}
		
		String new2 = etNew2.getText().toString().trim();
		if(TextUtils.isEmpty(new2)) {
			DialogUtils.showShortToast(this, "请确认新密码");
			return;
		}
		
		// The trimmed values are compared, so "abc " and "abc" count as a match.
		if(!new1.equals(new2)) {
			DialogUtils.showShortToast(this, "两次密码输入不一致，请确认");
			return;
		}
		
		ProgressExecutor<Object[]> pb = new ProgressExecutor<Object[]>(this) {

			@Override
			public Object[] execute() throws Exception {
				String url = "http://www.travelapp.example:82/auth/updateUserPasswordInfo";
				url += ("?userId=" + User.user.getUSER_ID());
				// Both passwords are URL-encoded as UTF-8, so characters such as & or spaces do
				// not break the query string.
				url += ("&oldPassword=" + URLEncoder.encode(old, "UTF-8"));
				url += ("&newPassword=" + URLEncoder.encode(new1, "UTF-8"));
				url += ("&securityPassword=" + User.user.getLOGIN_PASSWORD());
				String str = HttpFactory.getHttp().getUrlContext(url);
				JSONObject object = new JSONObject(str);
				// Slot 0 holds the Boolean isSuccess and slot 1 the server's message. doResult
				// casts by this order.
				Object[] objs = new Object[2];
				objs[0] = object.getBoolean("isSuccess");
				objs[1] = object.getString("msg");
				if ((Boolean) objs[0]) {
					// The stored user is refreshed from the reply's "userInfo" part only when the
					// update succeeded.
					User.setUser(object, "userInfo");
				}
				return objs;
				
			}

			@Override
			public void doResult(Object[] objs) {
				Boolean result = (Boolean) objs[0];
				// The server's message is shown whether the change succeeded or failed.
				DialogUtils.showShortToast(getContext(), (String)objs[1]);
				if(result){
					Intent intent = new Intent();
					// On success MySpaceSetActivity is started; this screen is not finished and
					// stays on the back stack.
					intent.setClass(getContext(),MySpaceSetActivity.class	);
					startActivity(intent);				
				}
			}
			
		};
		pb.start();
	}
}
