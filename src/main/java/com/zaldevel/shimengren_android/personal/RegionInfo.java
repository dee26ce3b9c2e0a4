/*
 * Holds one region's numeric id and its name, read and written only through plain getters and
 * setters.
 */
package com.zaldevel.shimengren_android.personal;

/**
 * 城市实体类
 */
public class RegionInfo {
	private int COMMON_REGION_ID;
	private String COMMON_REGION_NAME;
	
	public String getCOMMON_REGION_NAME() {
		return COMMON_REGION_NAME;
	}
	public void setCOMMON_REGION_NAME(String cOMMON_REGION_NAME) {
		COMMON_REGION_NAME = cOMMON_REGION_NAME;
	}
	public int getCOMMON_REGION_ID() {
		return COMMON_REGION_ID;
	}
	public void setCOMMON_REGION_ID(int cOMMON_REGION_ID) {
		COMMON_REGION_ID = cOMMON_REGION_ID;
	}
	
}
