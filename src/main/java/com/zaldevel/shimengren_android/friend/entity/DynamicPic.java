/*
 * Serializable holder for one picture of a post, pairing a thumbnail string with a full-size
 * picture string; UserDynamicInfo keeps a list of these.
 */
package com.zaldevel.shimengren_android.friend.entity;

import java.io.Serializable;

public class DynamicPic implements Serializable{
	private static final long serialVersionUID = 1L;
	private String SMALL_PIC;//缩略图
	private String DEFAULT_PIC;//大图

	public String getSMALL_PIC() {
		return SMALL_PIC;
	}

	public void setSMALL_PIC(String sMALL_PIC) {
		SMALL_PIC = sMALL_PIC;
	}

	public String getDEFAULT_PIC() {
		return DEFAULT_PIC;
	}

	public void setDEFAULT_PIC(String dEFAULT_PIC) {
		DEFAULT_PIC = dEFAULT_PIC;
	}

	
}
