/*
 * Screen where a signed-in user signs up for one activity, or cancels that sign-up; the activity
 * id comes in the intent. The form is pre-filled from the static User.user. The static
 * SmrApplication.isBm flag decides what the button does: when true, it asks for confirmation and
 * sends a cancel request; otherwise it checks the required fields and sends a sign-up request
 * carrying every field. Both requests run through ProgressExecutor, whose execute sends a GET
 * request and parses the JSON reply. Its doResult shows a toast and, on success, flips the button
 * text and the flag.
 */
package com.zaldevel.shimengren_android.huodong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevel.application.SmrApplication;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogAction;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import java.net.URLEncoder;

import org.json.JSONObject;

public class HuodongBaoming extends Activity {

	private EditText edNC;
	private EditText edLxdh;
	private EditText edQq;
	private EditText edJjlxr;
	private EditText edJjlxrDh;
	private EditText edName;
	private EditText edIdCard;
	private EditText etBz;
	private Button btnBm;

	private int ACT_ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_huodong_baoming);
		
		final TextView tvName = (TextView)this.findViewById(R.id.tv_title_name);
		tvName.setText("活动报名");
		
		final ImageView ivBack = (ImageView)this.findViewById(R.id.img_title_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports a cancelled result to any caller waiting for one, then closes the screen
				// the same way the back key does.
				Intent data=new Intent();    
				setResult(RESULT_CANCELED, data);    
				onBackPressed();
			}
		});
		
		//从上个activity中取得查询条件值
		Bundle bundle = this.getIntent().getExtras();
		// The id is read from the "ACT_ID" int extra and used in both request addresses.
		ACT_ID = bundle.getInt("ACT_ID");

		// initView must run first, because initViewData and initListener both use the fields it
		// sets.
		initView();
		
		initViewData();
		
		initListener();
	}

	/**
	 * 初始化组件对象
	 */
	private void initView()
	{
		edNC = (EditText) this.findViewById(R.id.tv_hdbm_nc);
		edLxdh = (EditText) this.findViewById(R.id.tv_hdbm_lxdd);
		edQq = (EditText) this.findViewById(R.id.tv_hdbm_qq);
		edJjlxr = (EditText) this.findViewById(R.id.tv_hdbm_jjlxrxm);
		edJjlxrDh = (EditText) this.findViewById(R.id.tv_hdbm_jjlxrdh);
		edName = (EditText) this.findViewById(R.id.tv_hdbm_zsxx);
		edIdCard = (EditText) this.findViewById(R.id.tv_hdbm_sfzhh);
		etBz = (EditText) this.findViewById(R.id.et_hdbm_bz);
		btnBm = (Button) this.findViewById(R.id.btn_hdbm_ok);
	}
	
	/**
	 * 初始化组件数据
	 */
	private void initViewData()
	{
		// Each field is filled from the logged-in user. Without one, every field gets the re-login
		// message text instead.
		if(User.user!=null)//判断是否登陆，未登录不可能出现这个东西，以防异常处理
		{
			edNC.setText(User.user.getUSER_NAME());
			edLxdh.setText(User.user.getMOBILE());
			edQq.setText(User.user.getQQ());
			edJjlxr.setText(User.user.getEMERGENCY_CONTACT());
			edJjlxrDh.setText(User.user.getEMERGENCY_PHONE());
			edName.setText(User.user.getREAL_NAME());
			edIdCard.setText(User.user.getID_CARD());
		}
		else
		{
			edNC.setText("异常请重新登录");
			edLxdh.setText("异常请重新登录");
			edQq.setText("异常请重新登录");
			edJjlxr.setText("异常请重新登录");
			edJjlxrDh.setText("异常请重新登录");
			edName.setText("异常请重新登录");
			edIdCard.setText("异常请重新登录");
		}
	}
	
	/**
	 * 初始化事件监听器
	 */
	private void initListener()
	{
		btnBm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isBm is static, so its value is shared with other code and outlives this
				// Activity. It alone decides whether the button cancels or signs up.
				if(SmrApplication.isBm)
				{
					DialogAction okAction = new DialogAction() {
						
						@Override
						public boolean action() {
							
							ProgressExecutor<Boolean> cancleUserActSign = new ProgressExecutor<Boolean>(HuodongBaoming.this)
							{

								@Override
								public Boolean execute() throws Exception {
									// The cancel request carries the activity id, the user id and
									// the user's stored login password as securityPassword. The
									// reply's isSuccess is read as a boolean, and getBoolean
									// throws JSONException if the key is absent.
									String cancleUserActSignInfoUrl = "http://www.tripclub.example:82" + "/act/mydetail/cancleUserActSignInfo?actId=" 
											+ ACT_ID + "&userId=" + User.user.getUSER_ID() + "&securityPassword=" + User.user.getLOGIN_PASSWORD();
									String cancleUserActSignInfoStr = HttpFactory.getHttp().getUrlContext(cancleUserActSignInfoUrl);
									JSONObject objectCheckActSignInfo = new JSONObject(cancleUserActSignInfoStr);
									if(objectCheckActSignInfo != null)
									{
										return objectCheckActSignInfo.getBoolean("isSuccess");
									}	
									return false;
								}

								@Override
								public void doResult(Boolean t) {
									if(t)
									{
										DialogUtils.showShortToast(HuodongBaoming.this, "取消报名成功！");
										btnBm.setText("我要报名");
										SmrApplication.isBm=false;
									}
									else
									{
										DialogUtils.showShortToast(HuodongBaoming.this, "取消报名失败，请自行登录旅途网站取消报名或者联系管理员！");
									}
								}
							};
							cancleUserActSign.start();
							
							return true;
						}
					};
					
					DialogUtils.showConfirmDialog(HuodongBaoming.this, "提示", "您是否要取消报名？", okAction);
					return;
				}
				else
				{
					ProgressExecutor<String> addActSign = new ProgressExecutor<String>(HuodongBaoming.this) {

						@Override
						public String execute() throws Exception {
							String bz = "";
							// The remark stays empty unless the box holds text.
							if(etBz.getText()!=null&&!"".equals(etBz.getText().toString()))
								bz = etBz.getText().toString();
							
							String userName = edNC.getText().toString();
							String userQq = edQq.getText().toString();
							String lxdh = edLxdh.getText().toString();
							String jjlxr = edJjlxr.getText().toString();
							String jjlxrdh = edJjlxrDh.getText().toString();
							String name = edName.getText().toString();
							String idCard = edIdCard.getText().toString();
							
							// Every typed field is URL-encoded as UTF-8 so spaces, ampersands and
							// Chinese characters cannot break the query string. The ids and
							// securityPassword are appended without encoding.
							String url = "http://www.tripclub.example:82/act/mydetail/addActSignInfo" + "?actId=" + ACT_ID + "&userId=" + User.user.getUSER_ID()+"&userName="+URLEncoder.encode(userName, "UTF-8")+"&qq="+URLEncoder.encode(userQq, "UTF-8")+"&realName="+URLEncoder.encode(name, "UTF-8")+"&idCard="+URLEncoder.encode(idCard, "UTF-8")+"&mobile="+URLEncoder.encode(lxdh, "UTF-8")+"&emergencyContact="+URLEncoder.encode(jjlxr, "UTF-8")+"&emergencyPhone="+URLEncoder.encode(jjlxrdh, "UTF-8")+"&remark="+URLEncoder.encode(bz, "UTF-8")+"&securityPassword="+User.user.getLOGIN_PASSWORD();
							String actSignStr = HttpFactory.getHttp().getUrlContext(url);
							// A null reply returns "", which doResult treats as failure.
							if(actSignStr != null)
							{
								JSONObject object = new JSONObject(actSignStr);
								// isSuccess is read as a string here, so doResult counts only the
								// exact text "true" as success.
								return object.getString("isSuccess");
							}
							return "";
						}

						@Override
						public void doResult(String t) {
							if(t.equals("true"))
							{
								DialogUtils.showShortToast(HuodongBaoming.this, "报名成功！");
								btnBm.setText("取消报名");
								SmrApplication.isBm=true;
							}
							else
							{
								DialogUtils.showShortToast(HuodongBaoming.this, "报名失败！");
							}
						}
					};
					
					// The executor is started only when phone, emergency contact, emergency phone,
					// real name and ID card number are all non-empty; nickname, QQ and remark may
					// be blank. For example, an empty ID card field shows the long toast and sends
					// no request.
					if(!"".equals(edLxdh.getText().toString())&&!"".equals(edJjlxr.getText().toString())&&!"".equals(edJjlxrDh.getText().toString())&&!"".equals(edName.getText().toString())&&!"".equals(edIdCard.getText().toString()))
						addActSign.start();
					else
						DialogUtils.showLongToast(HuodongBaoming.this, "联系电话、真实姓名、紧急联系人、紧急联系人电话、身份证号码缺一不可!");
				}
			}
		});
	}
}
