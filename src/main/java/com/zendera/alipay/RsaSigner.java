package com.zendera.alipay;

import android.util.Base64;

import com.zendera.util.Logger;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名: 用 PKCS8 格式 (Base64 编码) 的 RSA 私钥对订单信息做 SHA1withRSA 签名
 */
public final class RsaSigner {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHM = "SHA1WithRSA";

	private static final String CHARSET = "UTF-8";

	private RsaSigner() {
	}

	/**
	 * @param content 待签名的订单信息
	 * @param privateKey PKCS8 私钥的 Base64 文本 (可含换行)
	 * @return Base64 签名 (不换行); 私钥无效或签名失败时为 "", 支付宝会拒绝这样的订单
	 */
	public static String sign(String content, String privateKey) {
		try {
			// Whitespace, including line breaks, is removed before decoding.
			byte[] keyBytes = Base64.decode(privateKey.replaceAll("\\s", ""), Base64.DEFAULT);
			PrivateKey key = KeyFactory.getInstance(ALGORITHM)
					.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(key);
			// Signed as UTF-8 bytes; the same encoding must be used when verifying.
			signature.update(content.getBytes(CHARSET));
			// NO_WRAP gives a single line with no line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// A null content or key also lands here and returns "".
			Logger.error("RsaSigner", "sign failed", e);
			return "";
		}
	}
}
