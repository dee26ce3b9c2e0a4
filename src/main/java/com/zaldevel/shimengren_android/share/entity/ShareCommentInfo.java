/*
 * Holds one comment on a share as plain int and String fields, each with a matching getter and
 * setter and no checks or logic.
 */
package com.zaldevel.shimengren_android.share.entity;

/**
 * Unlike ShareInfo it does not implement Serializable, so it cannot be put into an Intent as a
 * Serializable extra.
 */
public class ShareCommentInfo {
	private int COMMENT_ID;
	private int SNS_SHARE_ID;
	private String COMMENT_CONTEXT;
	/**
	 * Pictures are held in a single String rather than in a collection.
	 */
	private String COMMENT_PICS;
	private int UPS;
	private int CHANNEL;
	/**
	 * The creation time is a String, not a date type, so any formatting or comparison is up to the
	 * caller.
	 */
	private String CREATE_TIME;
	private int USER_ID;
	private int CREATE_REF_BY;
	private int COMMENT_REF_ID;
	private String USER_NAME;
	private String USER_PIC;
	private String REPLY_USER_NAME;

	public int getCOMMENT_ID() {
		return COMMENT_ID;
	}

	/**
	 * Each parameter has a lowered first letter so it differs from the field name, which lets the
	 * assignment leave out this.
	 */
	public void setCOMMENT_ID(int cOMMENT_ID) {
		COMMENT_ID = cOMMENT_ID;
	}

	public int getSNS_SHARE_ID() {
		return SNS_SHARE_ID;
	}

	public void setSNS_SHARE_ID(int sNS_SHARE_ID) {
		SNS_SHARE_ID = sNS_SHARE_ID;
	}

	public String getCOMMENT_CONTEXT() {
		return COMMENT_CONTEXT;
	}

	public void setCOMMENT_CONTEXT(String cOMMENT_CONTEXT) {
		COMMENT_CONTEXT = cOMMENT_CONTEXT;
	}

	public String getCOMMENT_PICS() {
		return COMMENT_PICS;
	}

	public void setCOMMENT_PICS(String cOMMENT_PICS) {
		COMMENT_PICS = cOMMENT_PICS;
	}

	public int getUPS() {
		return UPS;
	}

	public void setUPS(int uPS) {
		UPS = uPS;
	}

	public int getCHANNEL() {
		return CHANNEL;
	}

	public void setCHANNEL(int cHANNEL) {
		CHANNEL = cHANNEL;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}

	public int getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(int uSER_ID) {
		USER_ID = uSER_ID;
	}

	public int getCREATE_REF_BY() {
		return CREATE_REF_BY;
	}

	public void setCREATE_REF_BY(int cREATE_REF_BY) {
		CREATE_REF_BY = cREATE_REF_BY;
	}

	public int getCOMMENT_REF_ID() {
		return COMMENT_REF_ID;
	}

	public void setCOMMENT_REF_ID(int cOMMENT_REF_ID) {
		COMMENT_REF_ID = cOMMENT_REF_ID;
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

	public String getREPLY_USER_NAME() {
		return REPLY_USER_NAME;
	}

	public void setREPLY_USER_NAME(String rEPLY_USER_NAME) {
		REPLY_USER_NAME = rEPLY_USER_NAME;
	}

}
