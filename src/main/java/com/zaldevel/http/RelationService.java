/*
 * Calls the remote relation API to follow or unfollow users and to load pages of recommended
 * users, search results, fans and followed users. Each method builds a query URL, fetches it
 * through HttpFactory and parses the JSON reply. The list methods turn a named JSON array into
 * Fans objects with Gson and merge them into the caller's list, clearing it first when the reply
 * reports page 1 so later pages append. Every org.json read happens before the list is touched, so
 * a JSONException is printed and leaves the list unchanged, and operAttention returns false.
 */
package com.zaldevel.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.shimengren_android.friend.entity.Fans;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求--
 * 主要处理关注关系
 */
public class RelationService {
	
	/**
	 * Converts null to the text "null" through String.valueOf, then percent-encodes as UTF-8 so
	 * keywords and passwords with spaces or symbols survive in the query string.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/*
	 * APP关注和取消关注请求网络
	 */
	public static boolean operAttention(int userId,int attId,String securityPassword,String type) {
		
		boolean  isOk=false;
   		String url;
		if("ADD".equals(type)){
			url = "http://api.example:82/sns/relation/detail/addAttentionUserInfo";
		}else{
			url = "http://api.example:82/sns/relation/detail/cancelAttentionUserInfo";
		}
		// The integer ids are appended as plain digits; only the password needs encoding.
		url += "?userId=" + userId + "&attId=" + attId + "&securityPassword="+encode(securityPassword);
   		String strResult = HttpFactory.getHttp().getUrlContext(url);
		try {
    			JSONObject jsonObj = new JSONObject(strResult);
			isOk = jsonObj.getBoolean("isSuccess");
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}   
		return isOk;
	}
	
	
	public static void hotFriendInfoList(int pageNumber,int pageTotal,List<Fans> fansList,int userId,String securityPassword){
		
  		String url = "http://api.example:82/sns/relation//list/qryRecomHotManInfoListPage";
		url += "?userId=" + userId +"&securityPassword="+encode(securityPassword)+"&pageNumber="+pageNumber;
  		String strResult = HttpFactory.getHttp().getUrlContext(url);
  		Gson gson = new Gson();
  		try {
     			JSONObject jsonObj = new JSONObject(strResult);
 			// getString throws JSONException when the key is absent, so a reply without this list
 			// leaves fansList as it was.
 			String strHotUserInfo = jsonObj.getString("recomHotManInfoList");
 			int currentPage = jsonObj.getInt("pageNumber");
 			// 缺少该字段时抛出异常
 			jsonObj.getInt("totalPageNumber");
 			// The anonymous TypeToken subclass keeps the generic Vector<Fans> type so Gson builds
 			// Fans elements instead of generic maps.
 			Type type = new TypeToken<Vector<Fans>>(){}.getType();
 			// The page number from the reply, not the requested one, decides the reset: a reply
 			// for page 1 empties the list, while a reply for page 2 appends after what page 1
 			// added.
 			if(currentPage==1){
 				fansList.clear();
 			}
			Vector<Fans>  vData = gson.fromJson(strHotUserInfo, type);
			fansList.addAll(vData);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}  
		
   	}
	
	
	/**
	 * 查找好友
	 */
	public static void searchFriendInfoList(String keyWord,int pageNumber,int pageTotal,List<Fans> fansList,int userId,String securityPassword){
		
		String url = "http://api.example:82/sns/relation/detail/addAttentionUserInfo";
		// No pageNumber is sent with the keyword, yet the reply's pageNumber still decides whether
		// the list is cleared.
		url += "?userId=" + userId +"&keyWord="+encode(keyWord)+ "&securityPassword="+encode(securityPassword);
		String strResult = HttpFactory.getHttp().getUrlContext(url);
		Gson gson = new Gson();
		try {
			JSONObject jsonObj = new JSONObject(strResult);
			// 缺少该字段时抛出异常
			jsonObj.getBoolean("isSuccess");
			String userDynamicInfoString = jsonObj.getString("userDynamicInfoList");
			int currentPage = jsonObj.getInt("pageNumber");
			jsonObj.getInt("totalPageNumber");
			Type type = new TypeToken<Vector<Fans>>(){}.getType();
			if(currentPage==1){
				fansList.clear();
			}
			Vector<Fans>  vData = gson.fromJson(userDynamicInfoString, type);
			fansList.addAll(vData);
		} catch (JSONException e) {
		e.printStackTrace();
	}  
	
  }
	
	/**
	 * 我的粉丝列表
	 * */
	public static void myFansInfoList(int pageNumber,int pageTotal,List<Fans> fansList,int tagUserId,int userId,String securityPassword){
		
		String url = "http://api.example:82/sns/relation/list/qryUserFansInfoListPage";
		url += "?userId=" + userId + "&tagUserId="+tagUserId+"&pageNumber="+pageNumber +  "&securityPassword="+encode(securityPassword);
		String strResult = HttpFactory.getHttp().getUrlContext(url);
		Gson gson = new Gson();
		try {
			JSONObject jsonObj = new JSONObject(strResult);
			// Fans arrive under fansUserInfoList; the paging and merge steps match those of the
			// recommended list.
			String fansUserInfoStr = jsonObj.getString("fansUserInfoList");
			int currentPage = jsonObj.getInt("pageNumber");
			// 缺少该字段时抛出异常
			jsonObj.getInt("totalPageNumber");
			Type type = new TypeToken<Vector<Fans>>(){}.getType();
			if(currentPage==1){
				fansList.clear();
			}
			Vector<Fans>  vData = gson.fromJson(fansUserInfoStr, type);
			fansList.addAll(vData);
		} catch (JSONException e) {
			e.printStackTrace();
		}  
		
	}
	
	
		/**
		 * 我关注的列表
		 * */
		public static void myAttInfoList(int pageNumber,int pageTotal,List<Fans> fansList,int tagUserId,int userId,String securityPassword){
			
			String url = "http://api.example:82/sns/relation/list/qryAttentionUserInfoListPage";
			url += "?userId=" + userId + "&tagUserId="+tagUserId+"&pageNumber="+pageNumber +  "&securityPassword="+encode(securityPassword);
			String strResult = HttpFactory.getHttp().getUrlContext(url);
			Gson gson = new Gson();
			try {
				JSONObject jsonObj = new JSONObject(strResult);
				// Followed users arrive under attentionUserInfoList; only this key differs from
				// myFansInfoList, and page 1 again clears the caller's list before the new users
				// are added.
				String fansUserInfoStr = jsonObj.getString("attentionUserInfoList");
				int currentPage = jsonObj.getInt("pageNumber");
				// 缺少该字段时抛出异常
				jsonObj.getInt("totalPageNumber");
				Type type = new TypeToken<Vector<Fans>>(){}.getType();
				if(currentPage==1){
					fansList.clear();
				}
				Vector<Fans>  vData = gson.fromJson(fansUserInfoStr, type);
				fansList.addAll(vData);
			} catch (JSONException e) {
				e.printStackTrace();
			}  
	
		}
		
		
	
}
