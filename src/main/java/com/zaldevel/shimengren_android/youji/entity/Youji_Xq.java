/*
 * Serializable bean for a full travel note, holding the article, its author and the current user's
 * like and follow state. Only UPS, IS_UP and IS_FAN have setters, so a screen can update like and
 * follow state in place. All other fields are read-only here.
 */
package com.zaldevel.shimengren_android.youji.entity;

import java.io.Serializable;

/**
 * 游记详情实体
 */
public class Youji_Xq implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ARTICLE_ID;// 游记id
	private String TITLE;// 标题
	private String INTRO;// 简介
	private String TEXT;// 正文（HTML）
	private String CONTENT_IMG;// 封面图
	private String ART_URL;// 游记网址
	private String CREATE_DATE;// 发布日期
	private int USER_ID;// 作者id
	private String USER_NAME;// 作者
	private String SMALL_USER_PIC;// 作者头像
	private int UPS;// 点赞数
	private int COMMENTS;// 评论数
	/**
	 * IS_UP and IS_FAN are plain ints; their encoding is set by whoever fills them, not by this
	 * class.
	 */
	private int IS_UP;// 当前用户是否已点赞
	private int IS_FAN;// 当前用户是否已关注作者

	public int getARTICLE_ID() {
		return ARTICLE_ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public String getINTRO() {
		return INTRO;
	}

	public String getTEXT() {
		return TEXT;
	}

	public String getCONTENT_IMG() {
		return CONTENT_IMG;
	}

	public String getART_URL() {
		return ART_URL;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public int getUSER_ID() {
		return USER_ID;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public String getSMALL_USER_PIC() {
		return SMALL_USER_PIC;
	}

	public int getUPS() {
		return UPS;
	}

	/**
	 * Changes only this object's count; no server call is made here.
	 */
	public void setUPS(int uPS) {
		UPS = uPS;
	}

	public int getCOMMENTS() {
		return COMMENTS;
	}

	public int getIS_UP() {
		return IS_UP;
	}

	public void setIS_UP(int iS_UP) {
		IS_UP = iS_UP;
	}

	public int getIS_FAN() {
		return IS_FAN;
	}

	public void setIS_FAN(int iS_FAN) {
		IS_FAN = iS_FAN;
	}
}
