/*
 * Public-field order record with order number, name, status, points, piece count, price, time,
 * mobile, type and remark.
 */
package com.zendera.bean;

public final class OrderBean {
	public int id;
	
	public String orderNo;

	public String name;

	public String status;
	
	public int integrals;
	
	public int piece;
	
	public double prices;
	
	public String time;
	
	public String mobile;
	
	public int type;
	
	public String remark;

	@Override
	public final String toString() {
		// Labels orderNo as orderno and leaves out name and remark.
		return "OrderBean [id=" + id + ", orderno=" + orderNo + ", status=" + status
				+ ", integrals=" + integrals + ", piece=" + piece + ", prices="
				+ prices + ", time=" + time + ", mobile=" + mobile + ", type="
				+ type + "]";
	}
	
}
