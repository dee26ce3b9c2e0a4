/*
 * Serializable record of one feed post: who posted it, its type, title, text, source and time,
 * counters for likes, comments and views, per-viewer flags, and a list of DynamicPic entries for
 * its images. The picture elements are Serializable as well, and the class itself only stores and
 * returns the values it is given.
 */
package com.zaldevel.shimengren_android.friend.entity;

import java.io.Serializable;
import java.util.List;

/*
 * 用户动态信息
 */
public class UserDynamicInfo implements Serializable{
	/**
	 * A fixed id lets serialized copies still load after compatible field changes; changing it
	 * makes copies written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String CONTENT_ID;//动态id
	private int IS_FAN;//是否是粉丝
	private int IS_OVER;//活动是否已结束----活动动态时才有此字段
	private int IS_UP;//用户是否点赞过
	private String ACT_START_TIME;//活动开始时间
	/**
	 * Ids and times here are Strings, unlike the int USER_ID in Friend and Fans, so no numeric
	 * parsing happens in this class.
	 */
	private String USER_ID;
	private String USER_NAME;
	private String PIC;
	private String MIDDLE_USER_PIC;
	private String TYPE;
	private String CONTENT;
	private String TITLE;
	private int UPS;//赞数
	private int COMMENTS;//评论数
	private String CREATE_TIME;
	private String SOURCE;
	/**
	 * Null until setPIC_LIST runs; the getter returns this same list object, so changes made
	 * through it also change this post.
	 */
	private List<DynamicPic> PIC_LIST;
	private int VIEWS;//浏览量
	
	public int getIS_FAN() {
		return IS_FAN;
	}

	public void setIS_FAN(int iS_FAN) {
		IS_FAN = iS_FAN;
	}

	public int getVIEWS() {
		return VIEWS;
	}

	public void setVIEWS(int vIEWS) {
		VIEWS = vIEWS;
	}

	public int getIS_OVER() {
		return IS_OVER;
	}

	public void setIS_OVER(int iS_OVER) {
		IS_OVER = iS_OVER;
	}

	public int getIS_UP() {
		return IS_UP;
	}

	public void setIS_UP(int iS_UP) {
		IS_UP = iS_UP;
	}

	public String getCONTENT_ID() {
		return CONTENT_ID;
	}

	public void setCONTENT_ID(String cONTENT_ID) {
		CONTENT_ID = cONTENT_ID;
	}

	public String getACT_START_TIME() {
		return ACT_START_TIME;
	}

	public void setACT_START_TIME(String aCT_START_TIME) {
		ACT_START_TIME = aCT_START_TIME;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getPIC() {
		return PIC;
	}

	public void setPIC(String pIC) {
		PIC = pIC;
	}


	public String getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}

	public int getCOMMENTS() {
		return COMMENTS;
	}

	public void setCOMMENTS(int cOMMENTS) {
		COMMENTS = cOMMENTS;
	}

	public List<DynamicPic> getPIC_LIST() {
		return PIC_LIST;
	}

	public void setPIC_LIST(List<DynamicPic> pIC_LIST) {
		PIC_LIST = pIC_LIST;
	}
	public int getUPS() {
		return UPS;
	}

	public void setUPS(int uPS) {
		UPS = uPS;
	}

	public String getSOURCE() {
		return SOURCE;
	}

	public void setSOURCE(String sOURCE) {
		SOURCE = sOURCE;
	}

	public String getMIDDLE_USER_PIC() {
		return MIDDLE_USER_PIC;
	}

	public void setMIDDLE_USER_PIC(String mIDDLE_USER_PIC) {
		MIDDLE_USER_PIC = mIDDLE_USER_PIC;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	
	
}
