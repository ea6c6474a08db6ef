/*
 * Public-field reminder record; id is -1 until assigned, and type and status are plain ints.
 */
package com.zendera.bean;

public final class ReminderBean {
	public int id = -1;
	public int type;
	public int status;
	public String title;
	public String time;
	public String createTime;
}
