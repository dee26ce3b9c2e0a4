/*
 * Serializable read-only bean for one travel-note comment: who wrote it, their avatar, the
 * optional reply target, the text and the time. It has getters only.
 */
package com.zaldevel.shimengren_android.youji.entity;

import java.io.Serializable;

/**
 * 游记评论实体
 */
public class Youji_Pl implements Serializable {

	private static final long serialVersionUID = 1L;
	private int COMMENT_ID;// 评论id
	private int CREATE_BY;// 评论人id
	private String USER_NAME;// 评论人
	private String SMALL_USER_PIC;// 评论人头像
	private String REPLY_USER_NAME;// 被回复人
	private String TEXT;// 评论内容
	/**
	 * Kept as the raw string; no date parsing happens in this class.
	 */
	private String CREATE_TIME;// 评论时间

	public int getCOMMENT_ID() {
		return COMMENT_ID;
	}

	public int getCREATE_BY() {
		return CREATE_BY;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public String getSMALL_USER_PIC() {
		return SMALL_USER_PIC;
	}

	public String getREPLY_USER_NAME() {
		return REPLY_USER_NAME;
	}

	public String getTEXT() {
		return TEXT;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}
}
