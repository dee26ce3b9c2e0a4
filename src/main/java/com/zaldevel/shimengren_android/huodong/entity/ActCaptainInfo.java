/*
 * Holds one person's details and a pass state as plain fields with no logic, read and written only
 * through paired accessors.
 */
package com.zaldevel.shimengren_android.huodong.entity;

public class ActCaptainInfo {

	/**
	 * Ints start at 0 and Strings at null until a setter runs, so a 0 here may be an explicit
	 * value or one never set.
	 */
	private int IS_PASS;
	private String NAME;
	private int USER_ID;
	private String PIC;
	private String MOBILE;
	private String IS_PASS_DETAIL;
	
	
	public int getIS_PASS() {
		return IS_PASS;
	}
	public void setIS_PASS(int iS_PASS) {
		IS_PASS = iS_PASS;
	}
	
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public int getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(int uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getPIC() {
		return PIC;
	}
	public void setPIC(String pIC) {
		PIC = pIC;
	}
	public String getMOBILE() {
		return MOBILE;
	}
	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}
	public String getIS_PASS_DETAIL() {
		return IS_PASS_DETAIL;
	}
	public void setIS_PASS_DETAIL(String iS_PASS_DETAIL) {
		IS_PASS_DETAIL = iS_PASS_DETAIL;
	}
	

	
}
