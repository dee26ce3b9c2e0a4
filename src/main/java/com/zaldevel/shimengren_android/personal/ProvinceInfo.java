package com.zaldevel.shimengren_android.personal;

/**
 * Region entry whose id is an int. City, used by the profile tab, holds the id as a String, so
 * equals never matches across the two.
 */
public class ProvinceInfo {
	private String COMMON_REGION_NAME;
	private int COMMON_REGION_ID;
	/**
	 * @return the cOMMON_REGION_NAME
	 */
	public String getCOMMON_REGION_NAME() {
		return COMMON_REGION_NAME;
	}
	/**
	 * @param cOMMON_REGION_NAME the cOMMON_REGION_NAME to set
	 */
	public void setCOMMON_REGION_NAME(String cOMMON_REGION_NAME) {
		COMMON_REGION_NAME = cOMMON_REGION_NAME;
	}
	/**
	 * @return the cOMMON_REGION_ID
	 */
	public int getCOMMON_REGION_ID() {
		return COMMON_REGION_ID;
	}
	/**
	 * @param cOMMON_REGION_ID the cOMMON_REGION_ID to set
	 */
	public void setCOMMON_REGION_ID(int cOMMON_REGION_ID) {
		COMMON_REGION_ID = cOMMON_REGION_ID;
	}
}
