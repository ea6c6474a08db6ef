/*
 * Public-field prize order with id, name, grade, status, time, note and remark.
 */
package com.zendera.bean;

public final class PrizeOrderBean {
	public int id;
	public String name;
	public String grade;
	public String status;
	public String time;
	public String note;
	public String remark;

	@Override
	public final String toString() {
		// Prints only id, grade, status and time.
		return "PrizeOrderBean [id=" + id +", grade=" + grade + ", status=" + status + ", time=" + time +"]";
	}

}
