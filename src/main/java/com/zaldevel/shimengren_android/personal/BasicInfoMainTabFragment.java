/*
 * Shows and edits the signed-in user's profile inside a tab page, working directly on the shared
 * User.user object. The view is inflated once and cached. lazyLoad then binds the widgets, fills
 * them from User.user, requests the province list and the cities of the stored province, and wires
 * the listeners. The two region spinners are chained: choosing a province records its id in prov
 * and reloads the city spinner, and choosing a city records city. Submitting validates the form,
 * copies it into User.user and sends it to the server. On success it replaces the shared user with
 * the server's copy and opens MySpaceSetActivity.
 */
package com.zaldevel.shimengren_android.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.BaseFragment;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.personal.bean.City;
import com.zaldevel.shimengren_android.wode.MySpaceSetActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.view.progressexecutor.ProgressExecutor;

import java.net.URLEncoder;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BasicInfoMainTabFragment extends BaseFragment {
	/**
	 * Set once the view exists. lazyLoad checks it together with the inherited visibility flag and
	 * mHasLoadedOnce, so setup runs a single time.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private View mFragmentView;
	private EditText edEmail, edQQ, edSign, edUserName;
	private Button btnAlter;
	private RadioButton rbBoy, rbGirle;
	private Spinner spSf, spCs;
	private ArrayAdapter<City> adapterSf, adapterCs;
	private List<City> lSf, lCs;
	/**
	 * Region ids chosen in the spinners. Only the selection listeners write them, so they stay
	 * null until a selection event arrives, and mySubmit copies them into the user as they are.
	 */
	private String prov, city;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate only on the first call. Later calls reuse the same view, so the widgets and
		// their loaded data survive the fragment's view being recreated.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.basic_info_layout,
					container, false);
			isPrepared = true;
			// lazyLoad returns without doing any work here if the fragment is not yet visible.
			lazyLoad();
		}
		// 由于是缓存Fragment所以当前Fragment可能已经Attach过Activity，这就需要我们将它从其父组件中移除
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			// Without detaching it, adding the cached view to the new container throws
			// IllegalStateException, because a view can have only one parent.
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initView();
		initViewData();
		initListener();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// Marked at the very start of setup, so any later lazyLoad call returns early.
		mHasLoadedOnce = true;
		edEmail = (EditText) mFragmentView.findViewById(R.id.ed_basic_email);
		edUserName = (EditText) mFragmentView
				.findViewById(R.id.ed_basic_username);
		edQQ = (EditText) mFragmentView.findViewById(R.id.ed_basic_qqnumber);
		edSign = (EditText) mFragmentView.findViewById(R.id.ed_basic_sdf);
		btnAlter = (Button) mFragmentView
				.findViewById(R.id.btn_basic_info_modify);
		rbBoy = (RadioButton) mFragmentView.findViewById(R.id.basic_rb_boy);
		rbGirle = (RadioButton) mFragmentView.findViewById(R.id.basic_rb_girle);
		spSf = (Spinner) mFragmentView.findViewById(R.id.basic_sp_sf);
		spCs = (Spinner) mFragmentView.findViewById(R.id.basic_sp_cs);
	}

	private void initViewData() {
		edEmail.setText(User.user.getEMAIL());
		edUserName.setText(User.user.getUSER_NAME());
		edQQ.setText(User.user.getQQ());
		edSign.setText(User.user.getSIGN());
		// Any user who is not a boy gets the girl button checked, so one of the two always starts
		// checked.
		if (User.user.isBoy()) {
			rbBoy.setChecked(true);
		} else {
			rbGirle.setChecked(true);
		}
		myProvince();
		// The city list is requested with the stored province id directly, not through the
		// province spinner's listener.
		myQuryCs(User.user.getPROV());
	}

	/**
	 * 设置监听事件
	 */
	private void initListener() {
		btnAlter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mySubmit();
			}
		});

		spSf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each province change reloads the city list and remembers the province id. The
				// city spinner's own selection then sets city from the new list.
				City bean = lSf.get(position);
				myQuryCs(bean.getCOMMON_REGION_ID());
				prov = bean.getCOMMON_REGION_ID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spCs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				City bean = lCs.get(position);
				// The position indexes into lCs, so lCs must be the list currently bound to spCs.
				city = bean.getCOMMON_REGION_ID();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * 省份选中
	 */
	private void selProvince() {
		String id = User.user.getPROV();
		if (lSf == null || lSf.isEmpty())
			return;

		// The loop does not stop at a match, so if several entries share the id the last one is
		// selected. With no match, the spinner keeps its current item. It is called only when the
		// stored province id is non-empty.
		for (int i = 0; i < lSf.size(); i++) {
			City bean = lSf.get(i);
			if (id.equals(bean.getCOMMON_REGION_ID())) {
				spSf.setSelection(i);
			}
		}
	}

	/**
	 * 城市选中
	 */
	private void selCity() {
		String id = User.user.getCITY();
		// Returns when the user has no stored city, leaving the spinner on its default first item.
		if (lCs.isEmpty() || TextUtils.isEmpty(id))
			return;

		for (int i = 0; i < lCs.size(); i++) {
			City bean = lCs.get(i);
			if (id.equals(bean.getCOMMON_REGION_ID())) {
				spCs.setSelection(i);
			}
		}
	}

	private void myQuryCs(final String id) {
		ProgressExecutor<List<City>> pb = new ProgressExecutor<List<City>>(
				getActivity()) {

			@Override
			public List<City> execute() throws Exception {
				String urlString = "http://www.travelclub.example:82/auth/qryRegionInfoList";
				// The province id is sent as parentId, so the server returns the regions under
				// that province.
				urlString += "?parentId=" + id;

				String jsonStr = HttpFactory.getHttp().getUrlContext(urlString);
				JSONObject obj = new JSONObject(jsonStr);
				Gson gson = new Gson();

				// The result lands in lCs, which the city listener indexes into. The empty
				// ArrayList is replaced at once by Gson's list.
				lCs = new ArrayList<City>();
				jsonStr = obj.getString("regionInfoList");
				// regionInfoList is read back as a JSON string and parsed by Gson with a
				// TypeToken, so the generic List<City> type survives erasure.
				Type type = new TypeToken<List<City>>() {
				}.getType();
				lCs = gson.fromJson(jsonStr, type);

				return lCs;
			}

			@Override
			public void doResult(List<City> result) {
				adapterCs = new ArrayAdapter<City>(getActivity(),
						android.R.layout.simple_spinner_item, result);
				adapterCs
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spCs.setAdapter(adapterCs);
				// Selection is restored only after the adapter is set, so the items exist when
				// setSelection runs.
				selCity();
			}
		};
		pb.start();
	}

	private void myProvince() {
		ProgressExecutor<List<City>> pb = new ProgressExecutor<List<City>>(
				getActivity()) {

			@Override
			public List<City> execute() throws Exception {
				String urlString = "http://www.travelclub.example:82/auth/qryProvinceInfoList";

				String jsonStr = HttpFactory.getHttp().getUrlContext(urlString);

				JSONObject obj = new JSONObject(jsonStr);
				Gson gson = new Gson();

				lSf = new ArrayList<City>();
				jsonStr = obj.getString("provinceInfoList");
				Type type = new TypeToken<List<City>>() {
				}.getType();
				lSf = gson.fromJson(jsonStr, type);

				return lSf;
			}

			@Override
			public void doResult(List<City> result) {
				adapterSf = new ArrayAdapter<City>(getActivity(),
						android.R.layout.simple_spinner_item, result);
				adapterSf
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spSf.setAdapter(adapterSf);
				// Skipped when the user has no stored province, leaving the first province
				// selected.
				if (!TextUtils.isEmpty(User.user.getPROV()))
					selProvince();
			}
		};
		pb.start();
	}

	private void mySubmit() {
		// Checks run in the order email, nickname, gender. Each passing value is written into
		// User.user before the next check, so a later failure leaves earlier fields already
		// changed on the shared user.
		String str = edEmail.getText().toString().trim();
		if (TextUtils.isEmpty(str)) {
			DialogUtils.showShortToast(getActivity(), "请输入电子邮箱");
			return;
		}
		User.user.setEMAIL(str);

		str = edUserName.getText().toString().trim();
		if (TextUtils.isEmpty(str)) {
			DialogUtils.showShortToast(getActivity(), "请输入昵称");
			return;
		}
		User.user.setUSER_NAME(str);

		if (!rbBoy.isChecked() && !rbGirle.isChecked()) {
			DialogUtils.showShortToast(getActivity(), "请选择性别");
			return;
		}

		// Gender is stored as one of the User constants rather than as the button state.
		if (rbBoy.isChecked())
			User.user.setGENDER(User.SEX_BOY);
		else
			User.user.setGENDER(User.SEX_GIRLE);

		str = edQQ.getText().toString().trim();
		User.user.setQQ(str);

		str = edSign.getText().toString().trim();
		User.user.setSIGN(str);

		// City and province come from the spinner listeners, not from User.user, so they replace
		// whatever was stored.
		User.user.setCITY(this.city);
		User.user.setPROV(this.prov);

		ProgressExecutor<Object[]> pg = new ProgressExecutor<Object[]>(
				getActivity()) {

			@Override
			public Object[] execute() throws Exception {
				String urlString = "http://www.travelclub.example:82/auth/updateUserInfo";

				urlString = urlString + "?userId=" + User.user.getUSER_ID();
				// Free-text fields are URL-encoded as UTF-8. The other values are appended
				// unencoded.
				urlString = urlString + "&name=" + URLEncoder.encode(User.user.getUSER_NAME(), "UTF-8");
				urlString = urlString + "&email=" + URLEncoder.encode(User.user.getEMAIL(), "UTF-8");
				urlString = urlString + "&gender=" + User.user.getGENDER();
				urlString = urlString + "&qq=" + URLEncoder.encode(User.user.getQQ(), "UTF-8");
				urlString = urlString + "&birthday=" + URLEncoder.encode(User.user.getBIRTHDAY(), "UTF-8");
				urlString = urlString + "&city=" + User.user.getCITY();
				urlString = urlString + "&sign=" + URLEncoder.encode(User.user.getSIGN(), "UTF-8");
				urlString = urlString + "&securityPassword="
						+ User.user.getLOGIN_PASSWORD();
				String str = HttpFactory.getHttp().getUrlContext(urlString);

				JSONObject obj = new JSONObject(str);
				// Slot 0 holds the isSuccess flag and slot 1 the server message. doResult reads
				// them by these positions.
				Object[] ob = new Object[2];
				ob[0] = obj.getBoolean("isSuccess");
				ob[1] = obj.getString("msg");

				if ((Boolean) ob[0]) {
					// On success, the shared user is rebuilt from the response's userInfo object,
					// which replaces the values set above.
					User.setUser(obj, "userInfo");
				}

				return ob;
			}

			@Override
			public void doResult(Object[] result) {
				Boolean b = (Boolean) result[0];
				// The server message is shown whether or not the update succeeded.
				DialogUtils.showShortToast(mFragmentView.getContext(),
						(String) result[1]);

				if (b) {
					Intent intent = new Intent();
					intent.setClass(mFragmentView.getContext(),
							MySpaceSetActivity.class);
					startActivity(intent);

				}
			}
		};
		pg.start();

	}
}
