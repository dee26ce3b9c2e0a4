package com.zaldevel.http;

/**
 * http请求接口
 */
public interface HttpApi{
	/**
	 * 请求指定url并返回内容
	 * @param url 完整请求地址
	 * @return 返回内容
	 */
	String getUrlContext(String url);
}
