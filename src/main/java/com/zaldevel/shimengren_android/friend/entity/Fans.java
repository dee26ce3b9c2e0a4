/*
 * Mutable holder for one entry in a fan list: the other user's id, name and avatar, int
 * relationship flags, and three activity counts. It only stores what the setters put in, with no
 * checks or derived values, and unlike DynamicPic it is not Serializable.
 */
package com.zaldevel.shimengren_android.friend.entity;

/**
 * 粉丝信息实体类
 * */
public class Fans {
	private int USER_ID;//好友id
	private String USER_NAME;//好友昵称
	private String MIDDLE_USER_PIC;//好友头像
	/**
	 * The relationship fields are plain ints with no range defined here; an object built without
	 * setters reports 0 for each flag and count and null for each string.
	 */
	private int IS_FAN;//是否已添加为好友
	private int LIKETO;//是否喜欢
	private int GONETO;//是否去过 
	private int FANTO;//是否为粉丝
	private int BEFAN;//是否为好友
	private int ARTICLE;//动态数
	private int ACTIVITY;//活动数
	private int SHARE;//分享数
	
	public int getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(int uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}
	public String getMIDDLE_USER_PIC() {
		return MIDDLE_USER_PIC;
	}
	public void setMIDDLE_USER_PIC(String mIDDLE_USER_PIC) {
		MIDDLE_USER_PIC = mIDDLE_USER_PIC;
	}
	public int getIS_FAN() {
		return IS_FAN;
	}
	public void setIS_FAN(int iS_FAN) {
		IS_FAN = iS_FAN;
	}
	public int getLIKETO() {
		return LIKETO;
	}
	public void setLIKETO(int lIKETO) {
		LIKETO = lIKETO;
	}
	public int getGONETO() {
		return GONETO;
	}
	public void setGONETO(int gONETO) {
		GONETO = gONETO;
	}
	public int getFANTO() {
		return FANTO;
	}
	public void setFANTO(int fANTO) {
		FANTO = fANTO;
	}
	public int getBEFAN() {
		return BEFAN;
	}
	public void setBEFAN(int bEFAN) {
		BEFAN = bEFAN;
	}
	public int getARTICLE() {
		return ARTICLE;
	}
	public void setARTICLE(int aRTICLE) {
		ARTICLE = aRTICLE;
	}
	public int getACTIVITY() {
		return ACTIVITY;
	}
	public void setACTIVITY(int aCTIVITY) {
		ACTIVITY = aCTIVITY;
	}
	public int getSHARE() {
		return SHARE;
	}
	public void setSHARE(int sHARE) {
		SHARE = sHARE;
	}
	

}
