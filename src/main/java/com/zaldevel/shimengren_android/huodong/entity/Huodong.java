/*
 * Summarises one activity for list display: identity, names, three picture sizes, times as Strings
 * and several counters, all as mutable fields behind get/set pairs. It is Serializable with a
 * fixed serialVersionUID of 1. Because that value stays fixed, streams written before a field was
 * added still read back, leaving the new field at its default, but changing a field's type breaks
 * reading. No method derives or checks anything: SIGN_COUNT and COUNT_LIMIT, for example, are only
 * stored side by side, with no check that one stays within the other.
 */
package com.zaldevel.shimengren_android.huodong.entity;

import java.io.Serializable;

public class Huodong implements Serializable{

	/**
	 * 活动列表信息
	 */
	
	private static final long serialVersionUID = 1L;
	private int ACT_ID;  //活动id
	private String ACT_DEPARTURE_PLACE; //活动出发地
	/**
	 * All times here are Strings copied as given, with no parsing or time zone handling, so
	 * comparing them as text orders them correctly only if the source uses one fixed-width format.
	 */
	private String ACT_START_TIME;	// 报名开始时间
	private int USER_ID;	// 人员id
	private int COMMENTS;  //被评论数
	private String ACT_TYPE; //活动类型
	private String BIG_DEFAULT_PIC;// 活动大图
	private int DESTINATION_ID; //目的地ID
	/**
	 * Counters are ints defaulting to 0, so a limit of 0 cannot be told apart from one that was
	 * never set.
	 */
	private int COUNT_LIMIT;  //报名数量上限
	private String ACT_NAME;//活动名称
	private String USER_NAME;//用户名称
	private String DEFAULT_PIC;//活动图片
	private String DESTINATION_NAME;//活动目的地
	private int ACT_DAYS; //活动天数
	private int SIGN_COUNT; //报名人数
	private String MIDDLE_DEFAULT_PIC;// 活动中图
	/**
	 * The class defines no Comparable or comparator, so any sorting by this value must be supplied
	 * by the caller.
	 */
	private int STATUS_ORDER;	// 活动状态排序id
	private String ACT_START_TIME_NEW; //新活动开始时间
	private String ACT_END_TIME_NEW; //新活动结束时间
	private int VIEWS;  // 浏览人数
	
	
	
	/**
	 * Accessors are not in field order; each get/set pair maps to one field by name, and renaming
	 * either half changes the bean property that reflection-based tools derive from it.
	 */
	public int getVIEWS() {
		return VIEWS;
	}
	public void setVIEWS(int vIEWS) {
		VIEWS = vIEWS;
	}
	public int getSTATUS_ORDER() {
		return STATUS_ORDER;
	}
	public void setSTATUS_ORDER(int sTATUS_ORDER) {
		STATUS_ORDER = sTATUS_ORDER;
	}
	public int getSIGN_COUNT() {
		return SIGN_COUNT;
	}
	public void setSIGN_COUNT(int sIGN_COUNT) {
		SIGN_COUNT = sIGN_COUNT;
	}
	public String getMIDDLE_DEFAULT_PIC() {
		return MIDDLE_DEFAULT_PIC;
	}
	public void setMIDDLE_DEFAULT_PIC(String mIDDLE_DEFAULT_PIC) {
		MIDDLE_DEFAULT_PIC = mIDDLE_DEFAULT_PIC;
	}
	public String getACT_START_TIME() {
		return ACT_START_TIME;
	}
	public void setACT_START_TIME(String aCT_START_TIME) {
		ACT_START_TIME = aCT_START_TIME;
	}
	public int getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(int uSER_ID) {
		USER_ID = uSER_ID;
	}
	public int getCOMMENTS() {
		return COMMENTS;
	}
	public void setCOMMENTS(int cOMMENTS) {
		COMMENTS = cOMMENTS;
	}
	public int getCOUNT_LIMIT() {
		return COUNT_LIMIT;
	}
	public void setCOUNT_LIMIT(int cOUNT_LIMIT) {
		COUNT_LIMIT = cOUNT_LIMIT;
	}
	public int getACT_ID() {
		return ACT_ID;
	}
	public void setACT_ID(int aCT_ID) {
		ACT_ID = aCT_ID;
	}
	public String getACT_DEPARTURE_PLACE() {
		return ACT_DEPARTURE_PLACE;
	}
	public void setACT_DEPARTURE_PLACE(String aCT_DEPARTURE_PLACE) {
		ACT_DEPARTURE_PLACE = aCT_DEPARTURE_PLACE;
	}
	public String getACT_TYPE() {
		return ACT_TYPE;
	}
	public void setACT_TYPE(String aCT_TYPE) {
		ACT_TYPE = aCT_TYPE;
	}
	public String getBIG_DEFAULT_PIC() {
		return BIG_DEFAULT_PIC;
	}
	public void setBIG_DEFAULT_PIC(String bIG_DEFAULT_PIC) {
		BIG_DEFAULT_PIC = bIG_DEFAULT_PIC;
	}
	public int getDESTINATION_ID() {
		return DESTINATION_ID;
	}
	public void setDESTINATION_ID(int dESTINATION_ID) {
		DESTINATION_ID = dESTINATION_ID;
	}
	public String getACT_NAME() {
		return ACT_NAME;
	}
	public void setACT_NAME(String aCT_NAME) {
		ACT_NAME = aCT_NAME;
	}
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}
	public String getDEFAULT_PIC() {
		return DEFAULT_PIC;
	}
	public void setDEFAULT_PIC(String dEFAULT_PIC) {
		DEFAULT_PIC = dEFAULT_PIC;
	}
	
	public String getDESTINATION_NAME() {
		return DESTINATION_NAME;
	}
	public void setDESTINATION_NAME(String dESTINATION_NAME) {
		DESTINATION_NAME = dESTINATION_NAME;
	}
	public int getACT_DAYS() {
		return ACT_DAYS;
	}
	public void setACT_DAYS(int aCT_DAYS) {
		ACT_DAYS = aCT_DAYS;
	}
	public String getACT_START_TIME_NEW() {
		return ACT_START_TIME_NEW;
	}
	public void setACT_START_TIME_NEW(String aCT_START_TIME_NEW) {
		ACT_START_TIME_NEW = aCT_START_TIME_NEW;
	}
	public String getACT_END_TIME_NEW() {
		return ACT_END_TIME_NEW;
	}
	public void setACT_END_TIME_NEW(String aCT_END_TIME_NEW) {
		ACT_END_TIME_NEW = aCT_END_TIME_NEW;
	}

	

	
	
}
