/*
 * Startup screen that, when a network connection is available, loads in the background the
 * navigation lists (time types, regions, categories, topics) and the first page of activity
 * records, and tries an automatic login from saved preferences. It then hands every list to
 * MainActivity as intent extras and closes itself. The fields are written inside execute and read
 * in doResult, so they are only meaningful once the background task has finished. With no network
 * it shows a dialog whose confirm action exits the app.
 */
package com.zaldevel.shimengren_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.huodong.HuodongMainTabFragment;
import com.zaldevel.shimengren_android.huodong.entity.Huodong;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Cs;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Fl;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Sj;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Zt;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.AndroidUtils;
import com.zaldevel.utils.DialogAction;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class InitializeActivity extends Activity {

	/**
	 * Filled by execute from the navigation response. They are declared as ArrayList so putExtra
	 * treats them as Serializable.
	 */
	private ArrayList<Huodong_Sj> sjs;
	private ArrayList<Huodong_Cs> css;
	private ArrayList<Huodong_Fl> fls;
	private ArrayList<Huodong_Zt> zts;
	/**
	 * Created up front so execute can append the first page of records to it with addAll.
	 */
	private ArrayList<Huodong> vHds=new ArrayList<Huodong>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.initialize_layout);

		initData(); //加载初始化数据
	}

	/**
	 * Builds the background task, then starts it only if the network check passes.
	 */
	private void initData() {

		/* 创建后台执行器:查询频道信息 */
		ProgressExecutor<Void> gotoMain = new ProgressExecutor<Void>(
				InitializeActivity.this) {
			// 后台执行的任务
			@SuppressWarnings("unchecked")
			@Override
			public Void execute() throws Exception {
				// Navigation request. getString throws JSONException when a key is absent, and
				// that exception leaves execute, so no intent is sent.
				String url = "http://www.app-server.example:82/act/index/qryActNavInfos";
				String str = HttpFactory.getHttp().getUrlContext(url);
				Gson gson = new Gson();
				JSONObject json = new JSONObject(str);
				
				/* 取时间分类数据 */
				sjs = new ArrayList<Huodong_Sj>();
				String sjstr = json.getString("actDayTypes");	
				
				Type sjstype = new TypeToken<List<Huodong_Sj>>(){}.getType();
				// Gson builds an ArrayList when asked for a List type, so the result fits the
				// ArrayList field. The TypeToken subclass keeps the element type, which erasure
				// would otherwise lose.
				sjs = gson.fromJson(sjstr, sjstype);
				
				css = new ArrayList<Huodong_Cs>();
				String csstr = json.getString("regionInfoList");	
				
				Type csstype = new TypeToken<List<Huodong_Cs>>(){}.getType();
				// The activity page request further down uses css.get(0), so the region list must
				// contain at least one entry or execute throws.
				css = gson.fromJson(csstr, csstype);
				
				fls = new ArrayList<Huodong_Fl>();
				String flstr = json.getString("actCategorys");				
				Type flstype = new TypeToken<List<Huodong_Fl>>(){}.getType();
				fls = gson.fromJson(flstr, flstype);
				
				zts = new ArrayList<Huodong_Zt>();
				String ztstr = json.getString("actTopics");				
				Type ztstype = new TypeToken<List<Huodong_Zt>>(){}.getType();
				zts = gson.fromJson(ztstr, ztstype);
				
				// 活动信息主url 
				String hdurl = "http://www.app-server.example:82/act/list/qryActInfoListPage"; 
				
				// 增加拼接参数pageNumber
				hdurl += "?pageNumber=" + HuodongMainTabFragment.pageNumber; 
				
				// 增加拼接参数regionId
				hdurl += "&regionId="+css.get(0).getCOMMON_REGION_ID(); 
				
				// 每次加载后PageNumber+1,标记加载到第几页
				HuodongMainTabFragment.pageNumber++;
				
				/* 加载新的活动数据，并添加在原有数据后面 */
				String hdstr = HttpFactory.getHttp().getUrlContext(hdurl);
				
				// hdstr came from a URL built with the value of the shared static
				// HuodongMainTabFragment.pageNumber before it was incremented. That counter now
				// points to the next page, so the fragment continues paging from there.
				JSONObject hdjson = new JSONObject(hdstr);
				String hdliststr = hdjson.getString("actList");		
				// The records are read as a Vector and copied into the ArrayList field, because
				// the extra has to be an ArrayList.
				Type hdlisttype = new TypeToken<Vector<Huodong>>() {
				}.getType();
				Vector<Huodong> hdlistdata = gson.fromJson(hdliststr, hdlisttype);
				vHds.addAll(hdlistdata);
				
				
				/* 进行登录操作 */
				SharedPreferences sp = InitializeActivity.this.getSharedPreferences("share", MODE_PRIVATE);
				// Anything other than "OPEN", including a missing key, takes the local path. Each
				// path logs in only when both stored values are non-empty. The login runs inside
				// execute, so it is started before MainActivity opens.
				String loginType = sp.getString("LOGIN_TYPE", "LOCAL");
				if (!"OPEN".equals(loginType)) {//本地登录
					String userid = sp.getString("USERID", "");
					String pwd = sp.getString("PWD", "");
					if (!userid.isEmpty() && !pwd.isEmpty()) {
						//首次登录获取用户信息
						User.Login(InitializeActivity.this, userid, pwd, 1);
					}
				} else {//第三方登录
					String openId = sp.getString("OPENID", "");
					String openType = sp.getString("OPENTYPE", "");
					if (!openId.isEmpty() && !openType.isEmpty()) {
						//首次登录获取用户信息
						User.openLogin(InitializeActivity.this, openId, openType);
					}
				}

				return null;
			}

			// 后台任务完成后执行回调
			@Override
			public void doResult(Void v) {
				// The extras are read back under these same keys by MainActivity.initData.
				Intent intent = new Intent(InitializeActivity.this,
						MainActivity.class);
				intent.putExtra("sjs", sjs);
				intent.putExtra("css", css);//地区
				intent.putExtra("fls", fls);//分类
				intent.putExtra("zts", zts);//专题
				intent.putExtra("vHds", vHds);//初次加载的数据
				startActivity(intent);

				// Finishing removes this screen from the back stack, so Back in MainActivity
				// cannot return here.
				InitializeActivity.this.finish();
			}

		};

		/* 执行后台任务查询中获取 */
		if (AndroidUtils.isNetworkConnect(this)) {
			gotoMain.start();
		} else {
			DialogAction oka = new DialogAction() {

				@Override
				public boolean action() {
					// The dialog's only action exits the app. Without a network the startup
					// sequence never runs.
					AndroidUtils.exit();
					return true;
				}
			};
			DialogUtils.showConfirmDialog(this, "提示", "没有网络！", oka, null);
		}
	}
	
}
