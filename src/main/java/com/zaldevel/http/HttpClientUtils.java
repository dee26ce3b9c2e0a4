package com.zaldevel.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 基于 java.net 的 http 请求
 */
public class HttpClientUtils implements HttpApi {

	private static final HttpClientUtils INSTANCE = new HttpClientUtils();

	public static HttpApi get() {
		return INSTANCE;
	}

	/**
	 * GET 请求
	 * @return UTF-8 解码的返回内容
	 */
	@Override
	public String getUrlContext(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("request failed: " + url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
