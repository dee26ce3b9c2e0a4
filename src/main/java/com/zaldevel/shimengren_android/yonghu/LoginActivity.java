/*
 * Login screen offering account/password login plus WeChat, QQ and Sina login. Both paths call
 * User in a ProgressExecutor, whose execute() result is handed to doResult(). On success, loggedIn
 * stores LOGIN_TYPE and two credential keys in the "share" preferences, returns RESULT_OK and
 * finishes. A third-party account reported as unbound opens a dialog that forwards openId and
 * openType to a bind or register screen. Going to registration also finishes this screen.
 */
package com.zaldevel.shimengren_android.yonghu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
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

	// 第三方登录
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		// initView must precede initListener, because the listeners are attached to the fields it
		// fills.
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
				// Finishing means Back from registration does not return to this login screen.
				finish();
			}
		});
		// Parallel arrays: button i starts login with platforms[i], so both must keep the same
		// order and length.
		int[] buttons = { R.id.btn_login_wechatlogin, R.id.btn_login_qqlogin, R.id.btn_login_sinalogin };
		final SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA };
		for (int i = 0; i < buttons.length; i++) {
			// Copied into a final local per iteration so each anonymous listener captures its own
			// platform.
			final SHARE_MEDIA platform = platforms[i];
			findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {//第三方登录
				@Override
				public void onClick(View v) {
					openLogin(platform);
				}
			});
		}
	}

	/**
	 * 第三方账号授权后登录；账号未绑定时选择绑定已有账号或注册新账号
	 */
	private void openLogin(SHARE_MEDIA platform) {
		mController.doOauthVerify(this, platform, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// The auth bundle's "uid" becomes the open id, and the enum's toString() is the
				// stored OPENTYPE.
				final String openId = value.getString("uid");
				final String openType = platform.toString();
				ProgressExecutor<Boolean> login = new ProgressExecutor<Boolean>(LoginActivity.this) {
					@Override
					public Boolean execute() throws Exception {
						// True means the server already has an account bound to this open id.
						return User.openLogin(LoginActivity.this, openId, openType);
					}

					@Override
					public void doResult(Boolean isBound) {
						if (isBound) {
							// Saved as LOGIN_TYPE "OPEN" with the keys OPENID and OPENTYPE.
							loggedIn("OPEN", "OPENID", openId, "OPENTYPE", openType);
						} else {
							chooseBinding(openId, openType);
						}
					}
				};
				login.start();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				DialogUtils.showShortToast(LoginActivity.this, "授权已取消");
			}
		});
	}

	private void chooseBinding(final String openId, final String openType) {
		// Indexed by the dialog item chosen: 0 opens BindUserActivty and 1 opens
		// BindRegUserActivty.
		final Class<?>[] targets = { BindUserActivty.class, BindRegUserActivty.class };
		new AlertDialog.Builder(this).setTitle("该账号尚未绑定")
				.setItems(new String[] { "绑定已有账号", "注册新账号" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(LoginActivity.this, targets[which]);
						intent.putExtra("openId", openId);
						intent.putExtra("openType", openType);
						startActivity(intent);
						finish();
					}
				}).show();
	}

	private void login() {
		final String userId = etUserId.getText().toString();
		final String pwd = etPwd.getText().toString();
		// Only a zero-length entry is rejected; whitespace-only input passes on to the server
		// call.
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
				// On false nothing happens here, and the screen stays open for another attempt.
				if (isSuccess) {
					// Saved as LOGIN_TYPE "LOCAL" with the keys USERID and PWD.
					loggedIn("LOCAL", "USERID", userId, "PWD", pwd);
				}
			}
		};
		login.start();
	}

	/**
	 * 登录成功：保存登录信息，下次启动时自动登录
	 */
	private void loggedIn(String loginType, String key1, String value1, String key2, String value2) {
		// Only three keys are written, so keys from an earlier login type stay in the file; after
		// a local login and then an open login, USERID and PWD remain beside OPENID.
		SharedPreferences.Editor editor = getSharedPreferences("share", MODE_PRIVATE).edit();
		editor.putString("LOGIN_TYPE", loginType);
		editor.putString(key1, value1);
		editor.putString(key2, value2);
		editor.commit();
		// Set before finish() so a caller that used startActivityForResult receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
