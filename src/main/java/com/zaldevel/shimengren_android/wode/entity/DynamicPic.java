/*
 * Plain holder of two strings, SMALL_PIC and DEFAULT_PIC, each stored and returned as-is by its
 * setter and getter.
 */
package com.zaldevel.shimengren_android.wode.entity;

public class DynamicPic {
	private String SMALL_PIC;
	private String DEFAULT_PIC;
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
