/*
 * Public-field record whose price and count are strings that default to "0", with visible true and
 * selected false.
 */
package com.zendera.bean;

public final class StepRecordBean {
	public boolean selected = false;
	public int id;
	public String code;
	public String name;
	public String path;
	public String price = "0";
	public String count = "0";
	public float ratio;
	public boolean visible = true;
	public long timestamp;
}
