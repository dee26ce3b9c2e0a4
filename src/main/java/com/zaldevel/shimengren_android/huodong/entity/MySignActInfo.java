/*
 * Holds one activity sign-up record as a serializable bean of plain fields, each with a getter and
 * setter and no logic between them. Nothing is validated or converted: each setter stores its
 * argument as given, null included, and each getter returns it unchanged. Because the class
 * implements Serializable, an instance can be written out whole by Java serialization, and every
 * field travels with it.
 */
package com.zaldevel.shimengren_android.huodong.entity;

import java.io.Serializable;

public class MySignActInfo implements Serializable{
	/**
	 * Kept at 1 so serialized copies stay readable after the class changes, as long as the field
	 * layout stays compatible. Changing it makes older serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The only numeric field, so it defaults to 0 until set, while every other field defaults to
	 * null.
	 */
	private int ACT_ID;
	private String ACT_NAME;
	private String AVERAGE_COST;//人均花费
	private String DESTINATION_NAME;
	private String DEFAULT_PIC;
	private String LARGE_DEFAULT_PIC;
	private String MIDDLE_DEFAULT_PIC;
	/**
	 * Times, dates, day counts and costs are all kept as strings, so callers must parse them and
	 * no format is enforced here.
	 */
	private String ACT_END_TIME;
	private String ACT_START_TIME;
	private String ACT_DAYS;
	private String USER_ID;
	private String USER_NAME;
	private String STATUS;
	private String IS_PASS_DETAIL;
	
	/**
	 * A second start and end pair kept apart from ACT_START_TIME and ACT_END_TIME. Setting one
	 * pair never updates the other.
	 */
	private String ACT_START_DATE_NEW;
	private String ACT_END_DATE_NEW;
	
	
	
	

	public int getACT_ID() {
		return ACT_ID;
	}
	public void setACT_ID(int aCT_ID) {
		ACT_ID = aCT_ID;
	}
	public String getACT_NAME() {
		return ACT_NAME;
	}
	public void setACT_NAME(String aCT_NAME) {
		ACT_NAME = aCT_NAME;
	}
	
	public String getAVERAGE_COST() {
		return AVERAGE_COST;
	}
	public void setAVERAGE_COST(String aVERAGE_COST) {
		AVERAGE_COST = aVERAGE_COST;
	}
	public String getDESTINATION_NAME() {
		return DESTINATION_NAME;
	}
	public void setDESTINATION_NAME(String dESTINATION_NAME) {
		DESTINATION_NAME = dESTINATION_NAME;
	}
	public String getDEFAULT_PIC() {
		return DEFAULT_PIC;
	}
	public void setDEFAULT_PIC(String dEFAULT_PIC) {
		DEFAULT_PIC = dEFAULT_PIC;
	}
	public String getLARGE_DEFAULT_PIC() {
		return LARGE_DEFAULT_PIC;
	}
	public void setLARGE_DEFAULT_PIC(String lARGE_DEFAULT_PIC) {
		LARGE_DEFAULT_PIC = lARGE_DEFAULT_PIC;
	}
	public String getMIDDLE_DEFAULT_PIC() {
		return MIDDLE_DEFAULT_PIC;
	}
	public void setMIDDLE_DEFAULT_PIC(String mIDDLE_DEFAULT_PIC) {
		MIDDLE_DEFAULT_PIC = mIDDLE_DEFAULT_PIC;
	}
	public String getACT_END_TIME() {
		return ACT_END_TIME;
	}
	public void setACT_END_TIME(String aCT_END_TIME) {
		ACT_END_TIME = aCT_END_TIME;
	}
	public String getACT_START_TIME() {
		return ACT_START_TIME;
	}
	public void setACT_START_TIME(String aCT_START_TIME) {
		ACT_START_TIME = aCT_START_TIME;
	}
	public String getACT_DAYS() {
		return ACT_DAYS;
	}
	public void setACT_DAYS(String aCT_DAYS) {
		ACT_DAYS = aCT_DAYS;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getIS_PASS_DETAIL() {
		return IS_PASS_DETAIL;
	}
	public void setIS_PASS_DETAIL(String iS_PASS_DETAIL) {
		IS_PASS_DETAIL = iS_PASS_DETAIL;
	}
	public String getACT_START_DATE_NEW() {
		return ACT_START_DATE_NEW;
	}
	public void setACT_START_DATE_NEW(String aCT_START_DATE_NEW) {
		ACT_START_DATE_NEW = aCT_START_DATE_NEW;
	}
	public String getACT_END_DATE_NEW() {
		return ACT_END_DATE_NEW;
	}
	public void setACT_END_DATE_NEW(String aCT_END_DATE_NEW) {
		ACT_END_DATE_NEW = aCT_END_DATE_NEW;
	}
	/**
	 * Static accessor for the serialization constant, so it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
