/*
 * Settings screen with four rows and an exit button. Edit info and change password just start
 * their activities. Clearing the cache and exiting each ask for confirmation first through
 * DialogUtils.showConfirmDialog, with an ok and a cancel DialogAction. Clearing runs
 * FileUtils.clearAllCache and then removes a "shimengren" folder on external storage through the
 * recursive delete. Exiting calls User.exit, blanks the saved login entries in the "share"
 * preferences and then ends the process.
 */
package com.zaldevel.shimengren_android.wode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.personal.PersonalMainActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogAction;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.FileUtils;
import com.zaldevel.utils.Title;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 我的空间设置
 */
@SuppressLint("NewApi")
public class MySpaceSetActivity extends Activity {
	private View mySpaceSetView;

	private LinearLayout llModifyInfo;
	private LinearLayout llModifyPassword;
	private LinearLayout llCleanCache;
	private LinearLayout llAbout;
	private Button exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title window feature has to be requested before setContentView, or Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_space_set);
		new Title(this, "设置");
		initView();
		initViewData();
		initListent();
	}

	private void initView() {
		llModifyInfo = (LinearLayout) findViewById(R.id.ll_modify_info_go);
		llModifyPassword = (LinearLayout) findViewById(R.id.ll_modify_password_go);
		llCleanCache = (LinearLayout) findViewById(R.id.ll_clean_cash_go);
		llAbout = (LinearLayout) findViewById(R.id.ll_about_go);
		exit = (Button) findViewById(R.id.exit);
	}

	private void initViewData() {
	}

	private void initListent() {
		llModifyInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MySpaceSetActivity.this,
						PersonalMainActivity.class);
				startActivity(intent);
			}
		});

		llModifyPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MySpaceSetActivity.this,
						MyResertPwdActivity.class);
				startActivity(intent);
			}
		});

		llCleanCache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogAction okAction = new DialogAction() {

					@Override
					public boolean action() {
						// The toast text depends only on the clearAllCache result. For example,
						// true gives the success message even if the external folder below cannot
						// be removed.
						boolean result = FileUtils
								.clearAllCache(MySpaceSetActivity.this);
						String msg = "缓存清理失败";
						if (result) {
							msg = "缓存清理成功";
						}
						// The folder is the "shimengren" directory at the root of external
						// storage. It is removed only if it exists.
						String tmpDir = Environment.getExternalStorageDirectory()
								.getPath() + "/shimengren/";
						File destDir = new File(tmpDir);
						if (destDir.exists()) {
							delete(destDir);
						}
						DialogUtils.showShortToast(MySpaceSetActivity.this, msg);
						return true;
					}
				};
				DialogAction cancelAction = new DialogAction() {

					@Override
					public boolean action() {
						return true;
					}
				};
				DialogUtils.showConfirmDialog(MySpaceSetActivity.this, "提示",
						"您是否要清理缓存？", okAction, cancelAction);
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogAction okAction = new DialogAction() {

					@Override
					public boolean action() {
						User.exit();
						SharedPreferences preferences = getSharedPreferences(
								"share", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						// The login entries are overwritten with empty strings rather than
						// removed, so readers of these keys get "" instead of a missing value.
						editor.putString("PWD", "");
						editor.putString("LOGIN_TYPE", "");
						editor.putString("OPENID", "");// 清除第三方登录信息
						editor.putString("OPENTYPE", "");
						// commit() writes to disk synchronously, which matters because the process
						// is killed on the next line; apply() would write asynchronously.
						editor.commit();
						android.os.Process.killProcess(android.os.Process
								.myPid());
						MobclickAgent.onKillProcess(MySpaceSetActivity.this); 
						System.exit(0);
						return true;
					}
				};
				DialogAction cancelAction = new DialogAction() {

					@Override
					public boolean action() {
						return true;
					}
				};
				DialogUtils.showConfirmDialog(MySpaceSetActivity.this, "提示",
						"您是否要退出拾梦人？", okAction, cancelAction);
			}
		});
	}

	/**
	 * Removes files and directories recursively. A file is deleted directly. A directory has its
	 * children removed first and is then deleted itself. A directory whose listFiles returns null,
	 * for example on an I/O error, is handled like an empty one. Paths that are neither a file nor
	 * a directory, such as ones that do not exist, are left alone. The results of File.delete are
	 * ignored, so failures are silent.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		} 

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

}
