/*
 * Holds the logged-in account as one shared, mutable User instance that the static methods fill,
 * read and reset. Login and openLogin call the server and parse its JSON reply; on success they
 * copy the nested user object into that instance through setUser, using the key "user" for
 * password login and "userInfo" for openId login. getUser returns the shared instance, and when no
 * user name is set it also launches LoginActivity for a result. exit blanks every field to an
 * empty string or zero, which is the state getUser treats as logged out. Because all callers share
 * one object, a login anywhere changes what every screen sees.
 */
package com.zaldevel.shimengren_android.yonghu.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.zaldevel.http.HttpFactory;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.utils.DialogUtils;
import com.zaldevel.utils.Utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable{

	public static final long serialVersionUID = 1L;
	private int USER_ID;
	private String USER_NAME;
	private String SIGN;
	private String REAL_NAME;
	private String REGISTER_IP;
	private String INTRO;
	private String ID_CARD;
	private String MIDDLE_USER_PIC;//头像
	private String BIG_USER_PIC;
	private String QQ;
	private String EMAIL;
	private String LOGIN_PASSWORD;
	private int OVERAGE_SCORE;
	private int FANTO;
	private int GOODFRIENDS;
	private String BIRTHDAY;
	private String SCORE;
	private String LIKETO;
	private String MOBILE;
	private String GENDER;
	private String BEFAN;
	private String PROV;//省
	private String CITY;//市
	private String ARTICLE;
	/**
	 * Gender codes as stored in GENDER; isBoy matches only SEX_BOY.
	 */
	public static final String SEX_GIRLE="1";
	public static final String SEX_BOY="2";
	private String EMERGENCY_CONTACT;
	private String EMERGENCY_PHONE;
	
	/**
	 * The private constructor means the static user below is the only instance this class creates.
	 */
	private User(){}
	
	/**
	 * Starts with every String field null and every int 0 until setUser or exit runs. The field is
	 * public and not final, which is why getUser also checks it for null.
	 */
	public static User user=new User();
	
	@SuppressLint("NewApi")
	public static User getUser(final Activity activity) {
		// startActivityForResult returns at once, so the caller still gets the current, possibly
		// empty, user; the calling activity receives the login result in onActivityResult under
		// request code 1001.
		if(user==null||Utils.obj2Str(user.getUSER_NAME()).isEmpty()){
			Intent intent=new Intent(activity,LoginActivity.class);
			activity.startActivityForResult(intent, 1001);
		}
		return user;
	}

	/**
	 * Uses empty strings rather than null, so getUser's empty-name test treats the user as logged
	 * out; the shared instance itself is kept.
	 */
	public static void exit(){
		user.setUSER_ID(0);
		user.setUSER_NAME("");
		user.setSIGN("");
		user.setREAL_NAME("");
		user.setREGISTER_IP("");
		user.setINTRO("");
		user.setID_CARD("");
		user.setMIDDLE_USER_PIC("");
		user.setBIG_USER_PIC("");
		user.setQQ("");
		user.setEMAIL("");
		user.setLOGIN_PASSWORD("");
		user.setOVERAGE_SCORE(0);
		user.setFANTO(0);
		user.setGOODFRIENDS(0);
		user.setBIRTHDAY("");
		user.setSCORE("");
		user.setLIKETO("");
		user.setMOBILE("");
		user.setGENDER("");
		user.setBEFAN("");
		user.setPROV("");
		user.setCITY("");
		user.setARTICLE("");
		user.setEMERGENCY_CONTACT("");
		user.setEMERGENCY_PHONE("");
	}
	
	/**
	 * 账号密码登录，成功后填充当前用户
	 * @param type 为 0 时登录失败弹出提示
	 * @throws JSONException
	 */
	public static boolean Login(Activity activity,String userid, String pwd,int type) throws JSONException, UnsupportedEncodingException {
		String url = "http://www.app-server.example:82/auth/login";
		// Both values are URL-encoded as UTF-8, so a space becomes + and an & becomes %26.
		url += "?loginName=" + URLEncoder.encode(userid, "UTF-8") + "&password=" + URLEncoder.encode(pwd, "UTF-8");
		String response = HttpFactory.getHttp().getUrlContext(url);
		JSONObject object=new JSONObject(response);
		// The JSONObject constructor throws if the reply is not JSON, and getBoolean throws if
		// isSuccess is missing; either exception reaches the caller.
		boolean isSuccess = object.getBoolean("isSuccess");
		if(!isSuccess){
			// msg is read only on failure, so a failure reply without msg throws even when type is
			// not 0.
			String msg=object.getString("msg");	
			if(type==0){
				DialogUtils.showShortToast(activity, msg);
			}
		}else{
			// setUser can still throw after isSuccess is true, in which case the method returns
			// nothing and the shared user may be only partly filled.
			setUser(object, "user");
		}
		return isSuccess;
	}

	/**
	 * 第三方账号登录，成功后填充当前用户
	 * @throws JSONException
	 */
	public static boolean openLogin(Activity activity,String openId, String openType) throws JSONException {
		String loginUrl = "http://www.app-server.example:82/auth/loginByOpenId";
		loginUrl += "?openId=" + openId + "&openType=" + openType;
		String loginStr = HttpFactory.getHttp().getUrlContext(loginUrl);
		JSONObject loginObject = new JSONObject(loginStr);
		// Success here means value 1, not an isSuccess flag; any other value returns false without
		// a message and leaves the shared user unchanged.
		int isOk=loginObject.getInt("value");
		if (isOk==1) {
			setUser(loginObject, "userInfo");
			return true;
		}else{
			return false;
		}
	}

	/**
	 * @Description:赋值
	 * @param object
	 * @param userInfo : user or userInfo
	 * @throws JSONException
	 */
	public static void setUser(JSONObject object, String userInfo)
			throws JSONException {
		// getJSONObject throws if the key is absent or not an object, before any field is changed.
		JSONObject objectUser = object.getJSONObject(userInfo);
		// Fields are copied one at a time, so a missing or mistyped key throws midway and leaves
		// earlier fields from this reply and later ones from the previous user. getInt also
		// accepts numeric strings such as "12".
		user.setUSER_ID(objectUser.getInt("USER_ID"));
		user.setUSER_NAME(objectUser.getString("USER_NAME"));
		user.setSIGN(objectUser.getString("SIGN"));
		user.setREAL_NAME(objectUser.getString("REAL_NAME"));
		user.setREGISTER_IP(objectUser.getString("REGISTER_IP"));
		user.setINTRO(objectUser.getString("INTRO"));
		user.setID_CARD(objectUser.getString("ID_CARD"));
		user.setMIDDLE_USER_PIC(objectUser.getString("MIDDLE_USER_PIC"));
		user.setBIG_USER_PIC(objectUser.getString("BIG_USER_PIC"));
		user.setQQ(objectUser.getString("QQ"));
		user.setEMAIL(objectUser.getString("EMAIL"));
		user.setLOGIN_PASSWORD(objectUser.getString("LOGIN_PASSWORD"));
		user.setOVERAGE_SCORE(objectUser.getInt("OVERAGE_SCORE"));
		user.setFANTO(objectUser.getInt("FANTO"));
		user.setGOODFRIENDS(objectUser.getInt("GOODFRIENDS"));
		user.setBIRTHDAY(objectUser.getString("BIRTHDAY"));
		user.setSCORE(objectUser.getString("SCORE"));
		user.setLIKETO(objectUser.getString("LIKETO"));
		user.setMOBILE(objectUser.getString("MOBILE"));
		user.setGENDER(objectUser.getString("GENDER"));
		user.setBEFAN(objectUser.getString("BEFAN"));
		user.setPROV(objectUser.getString("PROV"));
		user.setCITY(objectUser.getString("CITY"));
		user.setARTICLE(objectUser.getString("ARTICLE"));
		user.setEMERGENCY_CONTACT(objectUser.getString("EMERGENCY_CONTACT"));
		user.setEMERGENCY_PHONE(objectUser.getString("EMERGENCY_PHONE"));
	}
	
	
	
	/**
	 * Plain accessors follow. setUser and exit both write through the setters, so any new field
	 * needs a setter call in each of them.
	 */
	public int getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(int uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}

	public String getSIGN() {
		return SIGN;
	}

	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}

	public String getREAL_NAME() {
		return REAL_NAME;
	}

	public void setREAL_NAME(String rEAL_NAME) {
		REAL_NAME = rEAL_NAME;
	}

	public String getREGISTER_IP() {
		return REGISTER_IP;
	}

	public void setREGISTER_IP(String rEGISTER_IP) {
		REGISTER_IP = rEGISTER_IP;
	}

	public String getINTRO() {
		return INTRO;
	}

	public void setINTRO(String iNTRO) {
		INTRO = iNTRO;
	}

	public String getID_CARD() {
		return ID_CARD;
	}

	public void setID_CARD(String iD_CARD) {
		ID_CARD = iD_CARD;
	}

	public String getMIDDLE_USER_PIC() {
		return MIDDLE_USER_PIC;
	}

	public void setMIDDLE_USER_PIC(String mIDDLE_USER_PIC) {
		MIDDLE_USER_PIC = mIDDLE_USER_PIC;
	}

	public String getBIG_USER_PIC() {
		return BIG_USER_PIC;
	}

	public void setBIG_USER_PIC(String bIG_USER_PIC) {
		BIG_USER_PIC = bIG_USER_PIC;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}

	public String getLOGIN_PASSWORD() {
		return LOGIN_PASSWORD;
	}

	public void setLOGIN_PASSWORD(String lOGIN_PASSWORD) {
		LOGIN_PASSWORD = lOGIN_PASSWORD;
	}

	public int getOVERAGE_SCORE() {
		return OVERAGE_SCORE;
	}

	public void setOVERAGE_SCORE(int oVERAGE_SCORE) {
		OVERAGE_SCORE = oVERAGE_SCORE;
	}

	public int getFANTO() {
		return FANTO;
	}

	public void setFANTO(int fANTO) {
		FANTO = fANTO;
	}

	public int getGOODFRIENDS() {
		return GOODFRIENDS;
	}

	public void setGOODFRIENDS(int gOODFRIENDS) {
		GOODFRIENDS = gOODFRIENDS;
	}

	public String getBIRTHDAY() {
		return BIRTHDAY;
	}

	public void setBIRTHDAY(String bIRTHDAY) {
		BIRTHDAY = bIRTHDAY;
	}

	public String getSCORE() {
		return SCORE;
	}

	public void setSCORE(String sCORE) {
		SCORE = sCORE;
	}

	public String getLIKETO() {
		return LIKETO;
	}

	public void setLIKETO(String lIKETO) {
		LIKETO = lIKETO;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}

	public String getGENDER() {
		return GENDER;
	}
	
	/**
	 * Calling equals on the constant means a null GENDER gives false instead of throwing;
	 * SEX_GIRLE and any other code also give false.
	 */
	public boolean isBoy(){
		return SEX_BOY.equals(getGENDER());
	}

	public void setGENDER(String gENDER) {
		GENDER = gENDER;
	}

	public String getBEFAN() {
		return BEFAN;
	}

	public void setBEFAN(String bEFAN) {
		BEFAN = bEFAN;
	}
	

	public String getCITY() {
		return CITY;
	}

	public void setCITY(String cITY) {
		CITY = cITY;
	}

	public String getARTICLE() {
		return ARTICLE;
	}

	public void setARTICLE(String aRTICLE) {
		ARTICLE = aRTICLE;
	}

	public String getEMERGENCY_CONTACT() {
		return EMERGENCY_CONTACT;
	}

	public String getPROV() {
		return PROV;
	}

	public void setPROV(String pROV) {
		PROV = pROV;
	}

	public void setEMERGENCY_CONTACT(String eMERGENCY_CONTACT) {
		EMERGENCY_CONTACT = eMERGENCY_CONTACT;
	}

	public String getEMERGENCY_PHONE() {
		return EMERGENCY_PHONE;
	}

	public void setEMERGENCY_PHONE(String eMERGENCY_PHONE) {
		EMERGENCY_PHONE = eMERGENCY_PHONE;
	}

}
