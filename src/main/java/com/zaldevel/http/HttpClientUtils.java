/*
 * Singleton GET client. escape() percent-encodes the URL, then getUrlContext opens an
 * HttpURLConnection with a 15 s connect timeout and a 30 s read timeout, reads the whole body and
 * decodes it as UTF-8. A status of 400 or more does not throw; the server's error body is returned
 * as text. Only I/O failures become IllegalStateException.
 */
package com.zaldevel.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 基于 java.net 的 http 请求
 */
public class HttpClientUtils implements HttpApi {

	private static final HttpClientUtils INSTANCE = new HttpClientUtils();

	public static HttpApi get() {
		return INSTANCE;
	}

	/**
	 * 地址中的空格和非 ASCII 字符按 UTF-8 转义，其余原样发送
	 */
	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			// Java bytes are signed, so every byte of a multi-byte UTF-8 character is negative and
			// is escaped. For example, a space (0x20) becomes %20 and é (C3 A9) becomes %C3%A9.
			// '%' passes unchanged, so an already-encoded URL is not encoded twice.
			if (b > 0x20 && b < 0x7f) {
				sb.append((char) b);
			} else {
				// & 0xff maps the negative byte back to 0–255, so %02X prints two digits (C3)
				// instead of a sign-extended value.
				sb.append(String.format("%%%02X", b & 0xff));
			}
		}
		return sb.toString();
	}

	/**
	 * GET 请求
	 * @return UTF-8 解码的返回内容
	 */
	@Override
	public String getUrlContext(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(escape(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// getErrorStream can be null; the read loop checks in != null, so the result is then
			// an empty body.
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
