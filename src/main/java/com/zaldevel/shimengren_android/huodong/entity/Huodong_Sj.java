/*
 * Serializable bean pairing a display name with a day-type code for an activity time category.
 */
package com.zaldevel.shimengren_android.huodong.entity;

import java.io.Serializable;

/**
 * 活动时间分类实体
 */
public class Huodong_Sj implements Serializable {

	/**
	 * Fixed version id; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String typeName;
	private String dayType;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getDayType() {
		return dayType;
	}

	public void setDayType(String dayType) {
		this.dayType = dayType;
	}
}
