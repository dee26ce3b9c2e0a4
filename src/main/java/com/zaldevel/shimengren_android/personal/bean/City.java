/*
 * A serializable city entry that holds a region id as text and a region name. Its toString returns
 * only the name, so wherever a City is shown through toString it appears as that name, or as null
 * when no name is set.
 */
package com.zaldevel.shimengren_android.personal.bean;

import java.io.Serializable;

/****************************** 
* 说明：城市实体类
******************************/
public class City implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String COMMON_REGION_ID;
	private String COMMON_REGION_NAME;
	
	public String getCOMMON_REGION_ID() {
		return COMMON_REGION_ID;
	}
	public void setCOMMON_REGION_ID(String cOMMON_REGION_ID) {
		COMMON_REGION_ID = cOMMON_REGION_ID;
	}
	public String getCOMMON_REGION_NAME() {
		return COMMON_REGION_NAME;
	}
	public void setCOMMON_REGION_NAME(String cOMMON_REGION_NAME) {
		COMMON_REGION_NAME = cOMMON_REGION_NAME;
	}
	/**
	 * 重写的toString方法：返回区域名称
	 */
	@Override
	public String toString() {
		return COMMON_REGION_NAME;
	}
	
	
}
