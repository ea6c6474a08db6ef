/*
 * Builds and signs the XML body of an APP unified order, parses flat XML replies into a map, and
 * computes the signature that both the order and the later pay request carry. genProductArgs
 * collects the parameters in a list. It has genAppSign sign them, appends the result as sign, and
 * hands the list to toXml. Nothing is kept between calls, and the four constants are the only
 * shared state.
 */
package com.zendera.wxapi;

import com.zendera.util.Logger;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 微信支付: 统一下单请求 (XML) 的生成与签名、应答 XML 的解析、调起支付时的 App 签名。
 * 签名: 参数按名字排序, 去掉空值, 拼成 k1=v1&k2=v2...&key=API 密钥, 取 UTF-8 的 MD5 转大写。
 */
public final class PayUtils {

	/** 与 WeixinPrepayTask 中 PayReq 的 appId/partnerId 相同 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Sent as mch_id inside the request, whereas API_KEY never appears in the XML and only ends
	 * the string that genAppSign hashes.
	 */
	private static final String MCH_ID = "YOUR_WECHAT_PARTNER_ID";
	/** 商户 API 密钥 */
	private static final String API_KEY = "YOUR_WECHAT_API_KEY";
	/** 支付结果通知地址 */
	private static final String NOTIFY_URL = "YOUR_WECHAT_NOTIFY_URL";

	/**
	 * Only static members, so no instances are made.
	 */
	private PayUtils() {
	}

	/**
	 * 统一下单 (trade_type APP) 的 XML 正文
	 *
	 * @param name 商品名 (body)
	 * @param description 商品描述 (detail)
	 * @param totalFee 金额, 单位分
	 * @param outTradeNo 商户订单号 (out_trade_no), 支付成功后随订单提交
	 */
	public static String genProductArgs(String name, String description, int totalFee, String outTradeNo) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", APP_ID));
		params.add(new BasicNameValuePair("body", name));
		params.add(new BasicNameValuePair("detail", description));
		params.add(new BasicNameValuePair("mch_id", MCH_ID));
		// A fresh nonce on each call, so two orders with identical arguments still get different
		// signatures.
		params.add(new BasicNameValuePair("nonce_str", randomNonce()));
		params.add(new BasicNameValuePair("notify_url", NOTIFY_URL));
		params.add(new BasicNameValuePair("out_trade_no", outTradeNo));
		params.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
		params.add(new BasicNameValuePair("total_fee", String.valueOf(totalFee)));
		params.add(new BasicNameValuePair("trade_type", "APP"));
		// Signed last, once every other field is in the list. An empty description is left out of
		// the signature, while toXml still writes it as an empty detail element.
		params.add(new BasicNameValuePair("sign", genAppSign(params)));
		// Elements come out in insertion order, so sign is the final child of the root.
		return toXml(params);
	}

	/**
	 * 32 位随机串
	 */
	public static String randomNonce() {
		Random random = new Random();
		// md5Hex yields 32 lowercase hex characters whatever the input, which gives the fixed
		// length.
		return DigestUtils.md5Hex(String.valueOf(random.nextLong()) + System.nanoTime());
	}

	/**
	 * 把 <xml><key>value</key>...</xml> 解析为 key → value; 内容为空或不是 XML 时返回已读到的部分 (可能为空)
	 */
	public static Map<String, String> decodeXml(String content) {
		Map<String, String> map = new HashMap<String, String>();
		if (content == null || content.trim().length() == 0) {
			return map;
		}
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// 根元素 <xml> 之下的一层是参数
				if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					// A later element with the same name overwrites the earlier entry.
					String key = parser.getName();
					// nextText leaves the parser on the matching end tag, so the following next()
					// moves past it. An element with child elements makes it throw, which ends
					// parsing with whatever was read so far.
					map.put(key, parser.nextText());
				}
				event = parser.next();
			}
		} catch (Exception e) {
			// Failures are logged and swallowed, so callers get a map rather than an exception.
			Logger.error("PayUtils", "decodeXml failed", e);
		}
		return map;
	}

	/**
	 * 统一下单与调起支付 (PayReq) 共用的签名
	 */
	public static String genAppSign(List params) {
		List<NameValuePair> sorted = new ArrayList<NameValuePair>();
		for (Object param : params) {
			NameValuePair pair = (NameValuePair) param;
			// Null and empty values are dropped, and so is sign, so a list that already carries a
			// sign is re-signed with the same result.
			if (pair.getValue() != null && pair.getValue().length() > 0 && !"sign".equals(pair.getName())) {
				sorted.add(pair);
			}
		}
		Collections.sort(sorted, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair a, NameValuePair b) {
				// Plain String order by UTF-16 code units: uppercase names sort before lowercase,
				// and a prefix such as nonce sorts before nonce_str.
				return a.getName().compareTo(b.getName());
			}
		});
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : sorted) {
			sb.append(pair.getName()).append('=').append(pair.getValue()).append('&');
		}
		// For appid=a and body=b the hashed text is appid=a&body=b&key= followed by the key. Every
		// pair keeps its trailing ampersand, and the key ends the string.
		sb.append("key=").append(API_KEY);
		return DigestUtils.md5Hex(sb.toString()).toUpperCase();
	}

	private static String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (NameValuePair pair : params) {
			// A null value becomes an empty element.
			String value = pair.getValue() == null ? "" : pair.getValue();
			// The ampersand is replaced first, so the entities written for angle brackets are not
			// escaped a second time.
			sb.append('<').append(pair.getName()).append('>')
					.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(pair.getName()).append('>');
		}
		return sb.append("</xml>").toString();
	}
}
