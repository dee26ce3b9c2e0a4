/*
 * Carries one comment record as a mutable bean of IDs, names, text and a timestamp, with no
 * validation; callers fill it through setters and read it back through getters.
 */
package com.zaldevel.shimengren_android.huodong.entity;

public class ActComment {


	private int CHANNEL;
	private String REPLY_USER_NAME;
	private String SMALL_USER_PIC;
	private int COMMENT_ID;
	/**
	 * The timestamp is kept as an unparsed String, so its format is whatever the filler supplies,
	 * and any ordering or date arithmetic must parse it first.
	 */
	private String CREATE_TIME;
	private String USER_NAME;
	private int ACT_ID;
	private String TEXT;
	/**
	 * Both user IDs are plain ints defaulting to 0, which cannot be told apart from a real ID of 0
	 * when a setter is never called.
	 */
	private int CREATE_BY;		//被回复人ID
	private int CREATE_REF_BY;   //回复人ID
	
	public int getCHANNEL() {
		return CHANNEL;
	}
	public void setCHANNEL(int cHANNEL) {
		CHANNEL = cHANNEL;
	}
	public String getREPLY_USER_NAME() {
		return REPLY_USER_NAME;
	}
	public void setREPLY_USER_NAME(String rEPLY_USER_NAME) {
		REPLY_USER_NAME = rEPLY_USER_NAME;
	}
	public String getSMALL_USER_PIC() {
		return SMALL_USER_PIC;
	}
	public void setSMALL_USER_PIC(String sMALL_USER_PIC) {
		SMALL_USER_PIC = sMALL_USER_PIC;
	}
	public int getCOMMENT_ID() {
		return COMMENT_ID;
	}
	public void setCOMMENT_ID(int cOMMENT_ID) {
		COMMENT_ID = cOMMENT_ID;
	}
	public String getCREATE_TIME() {
		return CREATE_TIME;
	}
	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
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
	public String getTEXT() {
		return TEXT;
	}
	public void setTEXT(String tEXT) {
		TEXT = tEXT;
	}
	public int getCREATE_BY() {
		return CREATE_BY;
	}
	public void setCREATE_BY(int cREATE_BY) {
		CREATE_BY = cREATE_BY;
	}
	public int getCREATE_REF_BY() {
		return CREATE_REF_BY;
	}
	public void setCREATE_REF_BY(int cREATE_REF_BY) {
		CREATE_REF_BY = cREATE_REF_BY;
	}
	
	
	
	
	
}
