/*
 * Public-field record for one device entry; id starts at -1 and detail at null until filled in.
 */
package com.zendera.bean;

public final class DeviceInfoBean {
	public String type;
	public String title;
	public String image;
	public String time;
	public int id = -1;
	public String grade;
	public String detail = null;
	public String status;
}
