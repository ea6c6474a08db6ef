package com.zendera.alipay;

/**
 * 支付宝支付结果: 解析 pay() 返回的 "resultStatus={9000};memo={...};result={...}"。
 * 三项按此顺序出现; result 取到最后一个 '}' 为止, 所以可以含 ';' 和 '}'。memo 不用。
 */
public final class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		// Ends at the first '}' anywhere, so resultStatus must come first in the string.
		resultStatus = valueOf(rawResult, "resultStatus={", rawResult.indexOf('}'));
		result = valueOf(rawResult, ";result={", rawResult.lastIndexOf('}'));
	}

	/**
	 * 取 prefix 之后到 end 之前的文字; 没有 prefix 时为 null
	 */
	private static String valueOf(String raw, String prefix, int end) {
		int start = raw.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// Math.max avoids a negative length when the '}' lies before the prefix; the value is then
		// empty.
		return raw.substring(start, Math.max(start, end));
	}

	/**
	 * @return the resultStatus
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}
}
