/*
 * Performs simple HTTP requests with HttpURLConnection and returns the body as UTF-8 text.
 * sendPost form-encodes a map into the request body. sendGet and sendPlantGet both append a
 * ready-made query string and make the same GET. All three go through request, which returns text
 * starting with "error" on a non-200 status or any exception instead of throwing. Callers that
 * parse JSON therefore see a parse failure.
 */
package com.sydevo.xinhua.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求工具：请求失败时返回非JSON的错误文本（不返回null）
 */
public class HttpUtils {
	private static final String ERROR_TEXT = "error";
	/**
	 * The same 15-second limit applies to connecting and to reading.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * POST表单请求
	 */
	public static String sendPost(String strUrl, Map<String, String> mParams) {
		return request(strUrl, jointParams(mParams));
	}

	/**
	 * GET请求，参数为已拼接的字符串
	 */
	public static String sendGet(String strUrl, String strParams) {
		return request(withQuery(strUrl, strParams), null);
	}

	/**
	 * 直接GET文本（天气等第三方接口）
	 */
	public static String sendPlantGet(String strUrl, String strParams) {
		return request(withQuery(strUrl, strParams), null);
	}

	/**
	 * 拼接参数：a=1&b=2，值经过URL编码
	 */
	public static String jointParams(Map<String, String> mParams) {
		StringBuilder sb = new StringBuilder();
		if (mParams != null) {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				// An "&" goes before every pair except the first. Values are URL-encoded but keys
				// are not; for example, {a=1, b="x y"} gives a=1&b=x+y in the map's iteration
				// order.
				if (sb.length() > 0) {
					sb.append("&");
				}
				String strValue = entry.getValue() == null ? "" : entry.getValue();
				try {
					sb.append(entry.getKey()).append("=").append(URLEncoder.encode(strValue, "UTF-8"));
				} catch (Exception e) {
				}
			}
		}
		return sb.toString();
	}

	private static String withQuery(String strUrl, String strParams) {
		if (strParams == null || strParams.length() == 0) {
			return strUrl;
		}
		// Appends with "&" when the URL already has a query and with "?" otherwise.
		return strUrl + (strUrl.contains("?") ? "&" : "?") + strParams;
	}

	private static String request(String strUrl, String strBody) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A non-null body selects POST with a form content type; the GET paths pass null.
			if (strBody != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(strBody.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 becomes error text; for example, a 404 gives "error 404".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return ERROR_TEXT + " " + conn.getResponseCode();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int iLen;
			while ((iLen = in.read(buffer)) != -1) {
				bos.write(buffer, 0, iLen);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			return ERROR_TEXT + " " + e.getMessage();
		} finally {
			// The connection is disconnected on every path, including the early error returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
