/*
 * Holds one share as parsed from the share list reply, with a getter and setter for each of its
 * fourteen fields and no logic.
 */
package com.zaldevel.shimengren_android.share.entity;

import java.io.Serializable;

/**
 * Serializable so the list fragment can pass a tapped item to the detail screen in an Intent
 * extra; with no serialVersionUID declared, the runtime derives one from the class layout, so
 * adding or renaming fields changes it.
 */
public class ShareInfo implements Serializable {


	/**
	 * Gson fills these fields by matching JSON keys to the field names as written, so renaming a
	 * field stops it from being read; a key missing from the reply leaves an int at 0 and a String
	 * at null.
	 */
	private int SNS_SHARE_ID;
	private int TEAM_SHARE_ID;
	private String SNS_SHARE_TITLE;
	private String SNS_SHARE_DETAIL;
	private String SNS_SHARE_PICS;
	/**
	 * The location is kept as a String and is not parsed into coordinates here.
	 */
	private String SNS_SHARE_GPS;
	private int USER_ID;
	private String CREATE_TIME;
	private int COMMENTS;
	private int VIEWS;
	private int UPS;
	private int IS_DISPLAY;
	private String USER_NAME;
	private String USER_PIC;

	public int getSNS_SHARE_ID() {
		return SNS_SHARE_ID;
	}

	public void setSNS_SHARE_ID(int sNS_SHARE_ID) {
		SNS_SHARE_ID = sNS_SHARE_ID;
	}

	public int getTEAM_SHARE_ID() {
		return TEAM_SHARE_ID;
	}

	public void setTEAM_SHARE_ID(int tEAM_SHARE_ID) {
		TEAM_SHARE_ID = tEAM_SHARE_ID;
	}

	public String getSNS_SHARE_TITLE() {
		return SNS_SHARE_TITLE;
	}

	public void setSNS_SHARE_TITLE(String sNS_SHARE_TITLE) {
		SNS_SHARE_TITLE = sNS_SHARE_TITLE;
	}

	public String getSNS_SHARE_DETAIL() {
		return SNS_SHARE_DETAIL;
	}

	public void setSNS_SHARE_DETAIL(String sNS_SHARE_DETAIL) {
		SNS_SHARE_DETAIL = sNS_SHARE_DETAIL;
	}

	public String getSNS_SHARE_PICS() {
		return SNS_SHARE_PICS;
	}

	public void setSNS_SHARE_PICS(String sNS_SHARE_PICS) {
		SNS_SHARE_PICS = sNS_SHARE_PICS;
	}

	public String getSNS_SHARE_GPS() {
		return SNS_SHARE_GPS;
	}

	public void setSNS_SHARE_GPS(String sNS_SHARE_GPS) {
		SNS_SHARE_GPS = sNS_SHARE_GPS;
	}

	public int getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(int uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}

	public int getCOMMENTS() {
		return COMMENTS;
	}

	public void setCOMMENTS(int cOMMENTS) {
		COMMENTS = cOMMENTS;
	}

	public int getVIEWS() {
		return VIEWS;
	}

	public void setVIEWS(int vIEWS) {
		VIEWS = vIEWS;
	}

	public int getUPS() {
		return UPS;
	}

	public void setUPS(int uPS) {
		UPS = uPS;
	}

	public int getIS_DISPLAY() {
		return IS_DISPLAY;
	}

	public void setIS_DISPLAY(int iS_DISPLAY) {
		IS_DISPLAY = iS_DISPLAY;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}

	public String getUSER_PIC() {
		return USER_PIC;
	}

	public void setUSER_PIC(String uSER_PIC) {
		USER_PIC = uSER_PIC;
	}

}
