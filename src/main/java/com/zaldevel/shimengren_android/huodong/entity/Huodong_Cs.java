/*
 * Pairs a region ID with its display name in a Serializable bean with serialVersionUID 1; it holds
 * data only.
 */
package com.zaldevel.shimengren_android.huodong.entity;

import java.io.Serializable;

public class Huodong_Cs implements Serializable{
 
	private static final long serialVersionUID = 1L;
	private int COMMON_REGION_ID;
	private String COMMON_REGION_NAME;

	/**活动出发地城市*/
	public String getCOMMON_REGION_NAME() {
		return COMMON_REGION_NAME;
	}
	public void setCOMMON_REGION_NAME(String cOMMON_REGION_NAME) {
		COMMON_REGION_NAME = cOMMON_REGION_NAME;
	}
	/**
	 * The ID defaults to 0 until set, so a 0 does not prove a real region.
	 */
	public int getCOMMON_REGION_ID() {
		return COMMON_REGION_ID;
	}
	
	public void setCOMMON_REGION_ID(int cOMMON_REGION_ID) {
		COMMON_REGION_ID = cOMMON_REGION_ID;
	}

	
	
}
