/*
 * Serializable read-only bean for one travel-note list entry: id, title, author and avatar, cover
 * image, and view and comment counts. There are no setters, so values enter only from outside this
 * class, for example through deserialization.
 */
package com.zaldevel.shimengren_android.youji.entity;

import java.io.Serializable;

/**
 * 游记实体
 */
public class Youji implements Serializable {

	/**
	 * Fixed version id; changing it breaks deserializing instances written with the old value.
	 */
	private static final long serialVersionUID = 1L;
	private int ARTICLE_ID;// 游记id
	private String TITLE;// 标题
	private int USER_ID;// 作者id
	private String NAME;// 作者
	private String SMALL_USER_PIC;// 作者头像
	private String LARGE_CONTENT_IMG;// 封面图
	private int VIEWS;// 浏览数
	private int COMMENTS;// 评论数

	public int getARTICLE_ID() {
		return ARTICLE_ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public int getUSER_ID() {
		return USER_ID;
	}

	public String getNAME() {
		return NAME;
	}

	public String getSMALL_USER_PIC() {
		return SMALL_USER_PIC;
	}

	public String getLARGE_CONTENT_IMG() {
		return LARGE_CONTENT_IMG;
	}

	public int getVIEWS() {
		return VIEWS;
	}

	public int getCOMMENTS() {
		return COMMENTS;
	}
}
