package com.zaldevel.http;

/**
 * 网络请求工厂类
 * @description 主要管理网络请求
 */
public class HttpFactory {
	
	private static final int HTTP_CONFIG = 1;
	
	/**
	 * 获取http请求对象
	 * @return http请求对象
	 */
	public static HttpApi getHttp(){
		// Callers get HttpApi only through here; HttpClientUtils supplies it.
		return HttpClientUtils.get();
	}
	
}
