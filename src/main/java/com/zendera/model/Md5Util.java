/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string when no MD5 provider is found.
 */
package com.zendera.model;

import com.zendera.util.Logger;

import java.security.MessageDigest;

/**
 * 基于MD5的签名方法
 *
 */
public final class Md5Util {
	
	/**
	 * 进行MD5加密
	 * 
	 * @param input 需要加密的字符串
	 */
	public static String md5(String input) {
		MessageDigest messagedigest;
		try {
			/*
			 * 获取实例
			 */
			messagedigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			Logger.info("CommMD5", e.toString());
			e.printStackTrace();
			return "";
		}
		
		// Each char is narrowed to its low eight bits, so the input is hashed as one byte per
		// character.
		char[] chars = input.toCharArray();
		byte[] bs = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bs[i] = (byte) chars[i];
		}
		/*
		 * 进行哈希计算
		 */
        byte[] digest = messagedigest.digest(bs);
        StringBuffer hexValue = new StringBuffer();
        /*
         * 逐字节转换为两位十六进制
         */
        for (int i = 0; i < digest.length; i++) {
            // Masking turns signed bytes into 0 to 255, and values below 16 get a leading zero:
            // byte 10 gives "0a", and byte -1 gives "ff".
            int val = ((int) digest[i]) & 0xff;
            if (val < 16) {
            	hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
	}
	
}
