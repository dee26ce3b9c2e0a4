/*
 * Sends like and unlike requests for art works, activities and shares to a remote API and reports
 * whether the server accepted each one. Each method chooses an add or cancel endpoint from the
 * type argument, appends URL-encoded query parameters, fetches the reply through HttpFactory and
 * reads a boolean from its JSON; a JSONException is printed and false is returned.
 */
package com.zaldevel.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求--
 * 主要处理创作人气  艺术名人
 */
public class HttpRequest {
	/**
	 * String.valueOf turns a null argument into the text "null", and the result is percent-encoded
	 * as UTF-8 for a query string.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch only satisfies the checked
			// exception.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 创作点赞
	 * @param type 类型 (ADD 点赞, 其他 取消点赞)
	 * @return 是否成功
	 * */
	public static boolean  operArtGoods(String  artId,String  userId,String securityPassword,String type){
		boolean  isOk=false;
   		String url;
		// Only the exact, case-sensitive "ADD" selects the add endpoint; null, "add" or anything
		// else cancels.
		if("ADD".equals(type)){
			url = "http://api.example:82/art/detail/addArtUpInfo";
		}else{
			url = "http://api.example:82/art/detail/cancleArtUpInfo";
		}
		url += "?artId=" + encode(artId) + "&userId=" + encode(userId) + "&securityPassword="+encode(securityPassword);
   		String strResult = HttpFactory.getHttp().getUrlContext(url);
		try {
    			JSONObject jsonObj = new JSONObject(strResult);
			// getBoolean throws JSONException if the key is missing or not a boolean, which leaves
			// isOk false.
			isOk = jsonObj.getBoolean("isSuccess");
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}   
		return isOk;
	}
	
	
	/** 
	 * 活动点赞
	 * @param actId 活动Id
	 * @param userId 用户Id
	 * @param securityPassword
	 * @param type 类型 (ADD 点赞, 其他 取消点赞)
	 * @return 是否成功
	 */
	public static boolean operActGoods(String actId,String userId,String securityPassword,String type) {
		
		boolean  isOk=false;
   		String url;
		if("ADD".equals(type)){
			url = "http://api.example:82/act/detail/addActUpInfo";
		}else{
			url = "http://api.example:82/act/detail/cancleActUpInfo";
		}
		url += "?actId=" + encode(actId) + "&userId=" + encode(userId) + "&securityPassword="+encode(securityPassword);
   		String strResult = HttpFactory.getHttp().getUrlContext(url);
		try {
    			JSONObject jsonObj = new JSONObject(strResult);
			boolean result = jsonObj.getBoolean("isSuccess");
			int value = jsonObj.getInt("value");
			// Success here also requires value to equal 1, so isSuccess true with value 0 returns
			// false.
			isOk = result && value==1;
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}   
		return isOk;
	}
	
	 
	/** 
	 * 动态点赞
	 * @param shareId 动态Id
	 * @param userId 用户Id
	 * @param securityPassword
	 * @param type 类型 (ADD 点赞, 其他 取消点赞)
	 * @return 是否成功
	 */
	public static boolean operShareGoods(String shareId,String userId,String securityPassword,String type) {
		
		boolean  isOk=false;
 		String url;
		if("ADD".equals(type)){
			url = "http://api.example:82/sns/share/addShareUpInfo";
		}else{
			url = "http://api.example:82/sns/share/cancleShareUpInfo";
		}
		url += "?shareId=" + encode(shareId) + "&userId=" + encode(userId) + "&securityPassword="+encode(securityPassword);
 		String strResult = HttpFactory.getHttp().getUrlContext(url);
		try {
   			JSONObject jsonObj = new JSONObject(strResult);
			isOk = jsonObj.getBoolean("isSuccess");
   		} catch (JSONException e) {
   			e.printStackTrace();
   		}   
		return isOk;
	}
}
