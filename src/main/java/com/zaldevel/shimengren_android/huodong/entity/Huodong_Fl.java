/*
 * Describes one activity category with a name, picture, detail text, ID and count, stored in a
 * Serializable bean with a fixed serialVersionUID.
 */
package com.zaldevel.shimengren_android.huodong.entity;

import java.io.Serializable;

public class Huodong_Fl implements Serializable{

	/**
	 * 活动分类实体
	 */
	private static final long serialVersionUID = 1L;
	private String ACT_CATEGORY_NAME;
	private String ACT_CATEGORY_PIC;
	/**
	 * ACT_COUNTS is only stored; nothing here recomputes it from a list, so it stays as supplied
	 * even if the activities it counts change.
	 */
	private int ACT_COUNTS;
	private int ACT_CATEGORY_ID;
	private String ACT_CATEGORY_DETAIL;
	/**
	 * With no declared constructor, instances start with null Strings and zero ints and must be
	 * filled through these setters.
	 */
	public String getACT_CATEGORY_NAME() {
		return ACT_CATEGORY_NAME;
	}
	public void setACT_CATEGORY_NAME(String aCT_CATEGORY_NAME) {
		ACT_CATEGORY_NAME = aCT_CATEGORY_NAME;
	}
	public String getACT_CATEGORY_PIC() {
		return ACT_CATEGORY_PIC;
	}
	public void setACT_CATEGORY_PIC(String aCT_CATEGORY_PIC) {
		ACT_CATEGORY_PIC = aCT_CATEGORY_PIC;
	}
	public int getACT_COUNTS() {
		return ACT_COUNTS;
	}
	public void setACT_COUNTS(int aCT_COUNTS) {
		ACT_COUNTS = aCT_COUNTS;
	}
	public int getACT_CATEGORY_ID() {
		return ACT_CATEGORY_ID;
	}
	public void setACT_CATEGORY_ID(int aCT_CATEGORY_ID) {
		ACT_CATEGORY_ID = aCT_CATEGORY_ID;
	}
	public String getACT_CATEGORY_DETAIL() {
		return ACT_CATEGORY_DETAIL;
	}
	public void setACT_CATEGORY_DETAIL(String aCT_CATEGORY_DETAIL) {
		ACT_CATEGORY_DETAIL = aCT_CATEGORY_DETAIL;
	}
	
	
}
