package com.zendera.alipay;

/**
 * 支付宝支付结果: 解析 pay() 返回的 "resultStatus={9000};memo={...};result={...}"。
 * 各值取 "key={" 之后到下一个 "};key2={" (或结尾的 "}") 之前, 所以值里可以有 ';' 和 '}'。
 */
public final class PayResult {

	private static final String[] KEYS = { "resultStatus", "memo", "result" };

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		resultStatus = valueOf(rawResult, "resultStatus");
		memo = valueOf(rawResult, "memo");
		result = valueOf(rawResult, "result");
	}

	/**
	 * 取 key 的值; 没有该 key 时为 null
	 */
	private static String valueOf(String raw, String key) {
		String prefix = key + "={";
		int start = -1;
		// 找在开头或 ';' 之后的 key, 避免 "result" 匹配到 "resultStatus"
		for (int from = 0; (from = raw.indexOf(prefix, from)) >= 0; from++) {
			if (from == 0 || raw.charAt(from - 1) == ';') {
				start = from + prefix.length();
				break;
			}
		}
		if (start < 0) {
			return null;
		}
		int end = raw.length();
		for (String other : KEYS) {
			int next = raw.indexOf("};" + other + "={", start);
			if (next >= 0 && next < end) {
				end = next;
			}
		}
		if (end == raw.length()) {
			end = raw.lastIndexOf('}');
			if (end < start) {
				end = raw.length();
			}
		}
		return raw.substring(start, Math.max(start, end));
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	/**
	 * @return the resultStatus
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}
}
