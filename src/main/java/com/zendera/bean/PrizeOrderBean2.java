/*
 * Public-field record of one prize order with its order number, prize, grade, remark and status
 * strings.
 */
package com.zendera.bean;

public final class PrizeOrderBean2 {
	public int id;
	public String grade;
	public String orderNo;
	public String prize;
	public String remark;
	public String status;

	@Override
	public final String toString() {
		return "PrizeOrderBean [id=" + id + ", grade=" + grade + ", status="
				+ status + ", time=" + "]";
	}
}
