/*
 * Models one sign-up entry as a bean: an int pass state alongside its String description, plus
 * user name, activity and sign IDs, a free-text remark and a time.
 */
package com.zaldevel.shimengren_android.huodong.entity;

public class ActSign {

	private int IS_PASS;
	private String USER_NAME;
	private int ACT_ID;
	private int SIGN_ID;
	private String REMARK;
	/**
	 * IS_PASS and IS_PASS_DETAIL are stored independently, so nothing here keeps the numeric state
	 * and its text in step; callers must set both together.
	 */
	private String IS_PASS_DETAIL;
	private String SIGN_TIME;
	
	public int getIS_PASS() {
		return IS_PASS;
	}
	public void setIS_PASS(int iS_PASS) {
		IS_PASS = iS_PASS;
	}
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}
	public int getACT_ID() {
		return ACT_ID;
	}
	public void setACT_ID(int aCT_ID) {
		ACT_ID = aCT_ID;
	}
	public int getSIGN_ID() {
		return SIGN_ID;
	}
	public void setSIGN_ID(int sIGN_ID) {
		SIGN_ID = sIGN_ID;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
	public String getIS_PASS_DETAIL() {
		return IS_PASS_DETAIL;
	}
	public void setIS_PASS_DETAIL(String iS_PASS_DETAIL) {
		IS_PASS_DETAIL = iS_PASS_DETAIL;
	}
	public String getSIGN_TIME() {
		return SIGN_TIME;
	}
	public void setSIGN_TIME(String sIGN_TIME) {
		SIGN_TIME = sIGN_TIME;
	}
	
}
