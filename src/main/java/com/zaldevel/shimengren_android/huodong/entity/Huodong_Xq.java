/*
 * Holds the full detail view of one activity: descriptive text, place and time Strings, cost,
 * capacity and sign-up counts, organiser contact data, sign-up form requirement flags and
 * engagement counters. Every field is a plain value reached through a get/set pair. There is no
 * declared constructor, no validation and no derived value. Unlike the sibling Serializable
 * entities, it declares no serialVersionUID.
 */
package com.zaldevel.shimengren_android.huodong.entity;

import java.io.Serializable;

/**
 * Because no serialVersionUID is declared, the runtime computes one from the class's members, so
 * adding, removing or changing any field or method alters it and copies serialized before the
 * change fail to read back.
 */
public class Huodong_Xq implements Serializable{

	/**
	 * 活动详情实体实体类
	 * */

	private int ACT_ID;// 活动id
	private String ACT_NAME;	// 活动名称
	private String DESTINATION_NAME;// 活动目的地
	private String ACT_TOPICS;// 活动话题
	private String REGION_NAME;// 出发地
	private int DEPARTURE_REGION;// 出发地ID
	private String ACT_DEPARTURE_PLACE;// 出发地点
	/**
	 * Times, including this sign-up end time, are kept as Strings, so any check of whether sign-up
	 * is still open must parse them first.
	 */
	private String SING_END_TIME;// 报名结束时间
	private String ACT_START_TIME;// 活动开始时间
	private String ACT_END_TIME;// 活动结束时间
	private int ACT_DAYS;	// 活动天数
	private String ACT_TEXT;// 活动详情
	private String ACT_STATEMENT ;	// 免责声明
	/**
	 * The average cost is an int, so fractional amounts cannot be represented here.
	 */
	private int AVERAGE_COST;// 参考人均费用
	private String ACT_COST_DETAIL;	// 费用说明
	private String ACT_EQUIPAGE_DETAIL;// 装备说明
	/**
	 * Insurance is given as a display String, while the sign-up requirements below are ints; the
	 * two kinds of flag are not interchangeable.
	 */
	private String IS_INSURANCE_NAME;// 是否需要保险
	/**
	 * STATUS is a raw int, and this class defines no constants or enum naming its values.
	 */
	private int STATUS;// 活动状态
	private String DEFAULT_PIC;// 活动图片
	private String MIDDLE_DEFAULT_PIC;// 活动中图
	private String BIG_DEFAULT_PIC;// 活动大图
	/**
	 * COUNT_LIMIT, PASS_SIGN_COUNT and SIGN_COUNT are stored independently, and nothing enforces
	 * that passed sign-ups stay within all sign-ups or within the limit.
	 */
	private int COUNT_LIMIT;// 最大报名人数
	private int PASS_SIGN_COUNT;// 审核通过报名人数
	private int SIGN_COUNT;	// 已报名人数
	private int USER_ID;	// 人员id
	private String REAL_NAME;	// 真实姓名
	private String USER_NAME;	// 用户名
	/**
	 * Organiser contact details are stored and returned as given, with no format check on the
	 * phone or QQ values.
	 */
	private String MOBILE;	// 手机号
	private String QQ;	// qq号
	private String USER_PIC;	// 头像
	/**
	 * Each requirement flag is an int defaulting to 0, so an instance whose setters were never
	 * called reports 0 for every requirement.
	 */
	private int IS_SIGN_CHECK;   //报名是否需要 服务端审核
	private int IS_SIGN_PHONE;    //是否需要填写电话号码
	private int IS_SIGN_NAME;    //是否需要填写名字
	private int IS_SIGN_QQ;	//是否需要填写qq号
	private int IS_SIGN_IDCODE; //是否需要填写身份证号
	/**
	 * The URL is kept as an unchecked String and is null when unset.
	 */
	private String ACT_URL;   //活动url
	private int VIEWS;  // 浏览人数
	private int COMMENTS;   // 被评论人数
	private int UPS;   // 被点赞人数
	
	
	/**
	 * Accessor pairs are grouped in a different order from the fields, but each pair reads or
	 * writes exactly one field of the same name.
	 */
	public String getACT_URL() {
		return ACT_URL;
	}
	public void setACT_URL(String aCT_URL) {
		ACT_URL = aCT_URL;
	}
	public String getACT_EQUIPAGE_DETAIL() {
		return ACT_EQUIPAGE_DETAIL;
	}
	public void setACT_EQUIPAGE_DETAIL(String aCT_EQUIPAGE_DETAIL) {
		ACT_EQUIPAGE_DETAIL = aCT_EQUIPAGE_DETAIL;
	}
	public int getACT_ID() {
		return ACT_ID;
	}
	public void setACT_ID(int aCT_ID) {
		ACT_ID = aCT_ID;
	}
	public String getACT_NAME() {
		return ACT_NAME;
	}
	public void setACT_NAME(String aCT_NAME) {
		ACT_NAME = aCT_NAME;
	}
	public String getDESTINATION_NAME() {
		return DESTINATION_NAME;
	}
	public void setDESTINATION_NAME(String dESTINATION_NAME) {
		DESTINATION_NAME = dESTINATION_NAME;
	}
	public String getACT_TOPICS() {
		return ACT_TOPICS;
	}
	public void setACT_TOPICS(String aCT_TOPICS) {
		ACT_TOPICS = aCT_TOPICS;
	}
	public String getREGION_NAME() {
		return REGION_NAME;
	}
	public void setREGION_NAME(String rEGION_NAME) {
		REGION_NAME = rEGION_NAME;
	}
	public int getDEPARTURE_REGION() {
		return DEPARTURE_REGION;
	}
	public void setDEPARTURE_REGION(int dEPARTURE_REGION) {
		DEPARTURE_REGION = dEPARTURE_REGION;
	}
	public String getACT_DEPARTURE_PLACE() {
		return ACT_DEPARTURE_PLACE;
	}
	public void setACT_DEPARTURE_PLACE(String aCT_DEPARTURE_PLACE) {
		ACT_DEPARTURE_PLACE = aCT_DEPARTURE_PLACE;
	}
	/**
	 * The accessor keeps the SING spelling of its field, so any lookup by property name must use
	 * that spelling.
	 */
	public String getSING_END_TIME() {
		return SING_END_TIME;
	}
	public void setSING_END_TIME(String sING_END_TIME) {
		SING_END_TIME = sING_END_TIME;
	}
	public String getACT_START_TIME() {
		return ACT_START_TIME;
	}
	public void setACT_START_TIME(String aCT_START_TIME) {
		ACT_START_TIME = aCT_START_TIME;
	}
	public String getACT_END_TIME() {
		return ACT_END_TIME;
	}
	public void setACT_END_TIME(String aCT_END_TIME) {
		ACT_END_TIME = aCT_END_TIME;
	}
	public int getACT_DAYS() {
		return ACT_DAYS;
	}
	public void setACT_DAYS(int aCT_DAYS) {
		ACT_DAYS = aCT_DAYS;
	}
	/**
	 * ACT_TEXT and ACT_STATEMENT may hold long free text, and each getter returns the same String
	 * reference that was set.
	 */
	public String getACT_TEXT() {
		return ACT_TEXT;
	}
	public void setACT_TEXT(String aCT_TEXT) {
		ACT_TEXT = aCT_TEXT;
	}
	public String getACT_STATEMENT() {
		return ACT_STATEMENT;
	}
	public void setACT_STATEMENT(String aCT_STATEMENT) {
		ACT_STATEMENT = aCT_STATEMENT;
	}
	public int getAVERAGE_COST() {
		return AVERAGE_COST;
	}
	public void setAVERAGE_COST(int aVERAGE_COST) {
		AVERAGE_COST = aVERAGE_COST;
	}
	public String getACT_COST_DETAIL() {
		return ACT_COST_DETAIL;
	}
	public void setACT_COST_DETAIL(String aCT_COST_DETAIL) {
		ACT_COST_DETAIL = aCT_COST_DETAIL;
	}
	public String getIS_INSURANCE_NAME() {
		return IS_INSURANCE_NAME;
	}
	public void setIS_INSURANCE_NAME(String iS_INSURANCE_NAME) {
		IS_INSURANCE_NAME = iS_INSURANCE_NAME;
	}
	public int getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}
	public String getDEFAULT_PIC() {
		return DEFAULT_PIC;
	}
	public void setDEFAULT_PIC(String dEFAULT_PIC) {
		DEFAULT_PIC = dEFAULT_PIC;
	}
	public String getMIDDLE_DEFAULT_PIC() {
		return MIDDLE_DEFAULT_PIC;
	}
	public void setMIDDLE_DEFAULT_PIC(String mIDDLE_DEFAULT_PIC) {
		MIDDLE_DEFAULT_PIC = mIDDLE_DEFAULT_PIC;
	}
	public String getBIG_DEFAULT_PIC() {
		return BIG_DEFAULT_PIC;
	}
	public void setBIG_DEFAULT_PIC(String bIG_DEFAULT_PIC) {
		BIG_DEFAULT_PIC = bIG_DEFAULT_PIC;
	}
	public int getCOUNT_LIMIT() {
		return COUNT_LIMIT;
	}
	public void setCOUNT_LIMIT(int cOUNT_LIMIT) {
		COUNT_LIMIT = cOUNT_LIMIT;
	}
	public int getPASS_SIGN_COUNT() {
		return PASS_SIGN_COUNT;
	}
	public void setPASS_SIGN_COUNT(int pASS_SIGN_COUNT) {
		PASS_SIGN_COUNT = pASS_SIGN_COUNT;
	}
	public int getSIGN_COUNT() {
		return SIGN_COUNT;
	}
	public void setSIGN_COUNT(int sIGN_COUNT) {
		SIGN_COUNT = sIGN_COUNT;
	}
	public int getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(int uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getREAL_NAME() {
		return REAL_NAME;
	}
	public void setREAL_NAME(String rEAL_NAME) {
		REAL_NAME = rEAL_NAME;
	}
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}
	public String getMOBILE() {
		return MOBILE;
	}
	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getUSER_PIC() {
		return USER_PIC;
	}
	public void setUSER_PIC(String uSER_PIC) {
		USER_PIC = uSER_PIC;
	}
	public int getIS_SIGN_CHECK() {
		return IS_SIGN_CHECK;
	}
	public void setIS_SIGN_CHECK(int iS_SIGN_CHECK) {
		IS_SIGN_CHECK = iS_SIGN_CHECK;
	}
	public int getIS_SIGN_PHONE() {
		return IS_SIGN_PHONE;
	}
	public void setIS_SIGN_PHONE(int iS_SIGN_PHONE) {
		IS_SIGN_PHONE = iS_SIGN_PHONE;
	}
	public int getIS_SIGN_NAME() {
		return IS_SIGN_NAME;
	}
	public void setIS_SIGN_NAME(int iS_SIGN_NAME) {
		IS_SIGN_NAME = iS_SIGN_NAME;
	}
	public int getIS_SIGN_QQ() {
		return IS_SIGN_QQ;
	}
	public void setIS_SIGN_QQ(int iS_SIGN_QQ) {
		IS_SIGN_QQ = iS_SIGN_QQ;
	}
	public int getIS_SIGN_IDCODE() {
		return IS_SIGN_IDCODE;
	}
	public void setIS_SIGN_IDCODE(int iS_SIGN_IDCODE) {
		IS_SIGN_IDCODE = iS_SIGN_IDCODE;
	}
	
	/**
	 * The engagement counters are only stored, so raising a view, comment or like count means get,
	 * change, then set, which is not atomic if an instance is shared across threads.
	 */
	public int getVIEWS() {
		return VIEWS;
	}
	public void setVIEWS(int vIEWS) {
		VIEWS = vIEWS;
	}
	public int getCOMMENTS() {
		return COMMENTS;
	}
	public void setCOMMENTS(int cOMMENTS) {
		COMMENTS = cOMMENTS;
	}
	public int getUPS() {
		return UPS;
	}
	public void setUPS(int uPS) {
		UPS = uPS;
	}
	
	
}
