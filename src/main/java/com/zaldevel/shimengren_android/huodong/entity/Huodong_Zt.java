/*
 * Describes one activity topic with its ID, name, detail text and activity count, as a
 * Serializable bean fixed at serialVersionUID 1.
 */
package com.zaldevel.shimengren_android.huodong.entity;

import java.io.Serializable;

public class Huodong_Zt implements Serializable{
	
	/**
	 * 活动专题实体
	 */
	private static final long serialVersionUID = 1L;
	private int ACT_TOPIC_ID;
	/**
	 * The count is a stored int defaulting to 0, not computed from any list held here, so it stays
	 * as supplied until set again.
	 */
	private int ACT_COUNTS;
	private String ACT_TOPIC_DETAIL;
	private String ACT_TOPIC_NAME;
	
	public int getACT_TOPIC_ID() {
		return ACT_TOPIC_ID;
	}
	public void setACT_TOPIC_ID(int aCT_TOPIC_ID) {
		ACT_TOPIC_ID = aCT_TOPIC_ID;
	}
	public int getACT_COUNTS() {
		return ACT_COUNTS;
	}
	public void setACT_COUNTS(int aCT_COUNTS) {
		ACT_COUNTS = aCT_COUNTS;
	}
	public String getACT_TOPIC_DETAIL() {
		return ACT_TOPIC_DETAIL;
	}
	public void setACT_TOPIC_DETAIL(String aCT_TOPIC_DETAIL) {
		ACT_TOPIC_DETAIL = aCT_TOPIC_DETAIL;
	}
	public String getACT_TOPIC_NAME() {
		return ACT_TOPIC_NAME;
	}
	public void setACT_TOPIC_NAME(String aCT_TOPIC_NAME) {
		ACT_TOPIC_NAME = aCT_TOPIC_NAME;
	}
	
	
}
