/*
 * Mutable holder for a user's profile as shown to a friend: name, signature, intro, two avatar
 * sizes, birthday, gender, location, and a set of score and social counts. Each field is read and
 * written only through its own getter and setter with no checks, so agreement between fields, such
 * as SCORE against OVERAGE_SCORE, is whatever the caller stored.
 */
package com.zaldevel.shimengren_android.friend.entity;

/**
 * 好友信息实体类
 * */
public class Friend {
	/**
	 * An int id, while UserDynamicInfo keeps USER_ID as a String, so moving an id between the two
	 * needs a conversion.
	 */
	private int USER_ID;
	private String USER_NAME;//昵称
	private String SIGN;//签名
	private String INTRO;//自我介绍
	private String MIDDLE_USER_PIC;//头像
	private String BIG_USER_PIC;//大头像
	private int OVERAGE_SCORE;//剩余积分
	private int FANTO;//粉丝数量
	private int GOODFRIENDS;//好友数量
	/**
	 * Kept as a raw String; no date parsing or format check happens in this class.
	 */
	private String BIRTHDAY;//生日
	private int SCORE;//总积分数
	private int LIKETO;//喜欢数
	private int GENDER;//性别
	private int BEFAN;//好友数
	/**
	 * The city code is an int while PROV below is a String, so code that builds or compares a
	 * location from both must handle the two types separately.
	 */
	private int CITY;//城市代码
	private String CITY_NAME;//城市名
	private String PROV;//省份代码
	private String PROV_NAME;//省份名
	private int ARTICLE;//发布数
	/**
	 * Int flag with no range or meaning enforced here; it reads 0 until setIS_FAN is called.
	 */
	private int IS_FAN;
	private int SHARE;//分享数
	public int getIS_FAN() {
		return IS_FAN;
	}
	public void setIS_FAN(int iS_FAN) {
		IS_FAN = iS_FAN;
	}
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
	public String getSIGN() {
		return SIGN;
	}
	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}
	public String getINTRO() {
		return INTRO;
	}
	public void setINTRO(String iNTRO) {
		INTRO = iNTRO;
	}
	public String getMIDDLE_USER_PIC() {
		return MIDDLE_USER_PIC;
	}
	public void setMIDDLE_USER_PIC(String mIDDLE_USER_PIC) {
		MIDDLE_USER_PIC = mIDDLE_USER_PIC;
	}
	public String getBIG_USER_PIC() {
		return BIG_USER_PIC;
	}
	public void setBIG_USER_PIC(String bIG_USER_PIC) {
		BIG_USER_PIC = bIG_USER_PIC;
	}
	public int getOVERAGE_SCORE() {
		return OVERAGE_SCORE;
	}
	public void setOVERAGE_SCORE(int oVERAGE_SCORE) {
		OVERAGE_SCORE = oVERAGE_SCORE;
	}
	public int getFANTO() {
		return FANTO;
	}
	public void setFANTO(int fANTO) {
		FANTO = fANTO;
	}
	public int getGOODFRIENDS() {
		return GOODFRIENDS;
	}
	public void setGOODFRIENDS(int gOODFRIENDS) {
		GOODFRIENDS = gOODFRIENDS;
	}
	public String getBIRTHDAY() {
		return BIRTHDAY;
	}
	public void setBIRTHDAY(String bIRTHDAY) {
		BIRTHDAY = bIRTHDAY;
	}
	public int getSCORE() {
		return SCORE;
	}
	public void setSCORE(int sCORE) {
		SCORE = sCORE;
	}
	public int getLIKETO() {
		return LIKETO;
	}
	public void setLIKETO(int lIKETO) {
		LIKETO = lIKETO;
	}
	public int getGENDER() {
		return GENDER;
	}
	public void setGENDER(int gENDER) {
		GENDER = gENDER;
	}
	public int getBEFAN() {
		return BEFAN;
	}
	public void setBEFAN(int bEFAN) {
		BEFAN = bEFAN;
	}
	public int getCITY() {
		return CITY;
	}
	public void setCITY(int cITY) {
		CITY = cITY;
	}
	public String getCITY_NAME() {
		return CITY_NAME;
	}
	public void setCITY_NAME(String cITY_NAME) {
		CITY_NAME = cITY_NAME;
	}
	public String getPROV() {
		return PROV;
	}
	public void setPROV(String pROV) {
		PROV = pROV;
	}
	public String getPROV_NAME() {
		return PROV_NAME;
	}
	public void setPROV_NAME(String pROV_NAME) {
		PROV_NAME = pROV_NAME;
	}
	public int getARTICLE() {
		return ARTICLE;
	}
	public void setARTICLE(int aRTICLE) {
		ARTICLE = aRTICLE;
	}
	public int getSHARE() {
		return SHARE;
	}
	public void setSHARE(int sHARE) {
		SHARE = sHARE;
	}
	
	
}
