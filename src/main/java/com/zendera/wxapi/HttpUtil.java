/*
 * Posts a text body as UTF-8 with an XML content type and returns the whole reply as bytes. Any
 * exception, or a status other than 200, is logged and becomes null, so callers must check for
 * null. The connection is disconnected in finally on every path.
 */
package com.zendera.wxapi;

import com.zendera.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信支付用的 HTTP 请求 (统一下单接口, XML 正文)
 */
public final class HttpUtil {

	private static final int TIMEOUT = 15000;

	private HttpUtil() {
	}

	/**
	 * POST 一段 UTF-8 文本
	 *
	 * @return 应答正文; 连接失败或应答码不是 200 时为 null
	 */
	public static byte[] post(String url, String entity) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			// A null entity becomes an empty body instead of throwing.
			byte[] body = entity == null ? new byte[0] : entity.getBytes("UTF-8");
			// The length is the byte count, not the char count: "中a" is 2 chars but 4 UTF-8 bytes.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Logger.error("HttpUtil", "post " + url + " answered " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			// Copies the reply in 4096-byte chunks until read returns -1 at end of stream.
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} catch (Exception e) {
			Logger.error("HttpUtil", "post " + url + " failed", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
