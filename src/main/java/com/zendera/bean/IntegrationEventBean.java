/*
 * Public-field record of one event with start and end time strings, an int type, an image URL with
 * its decoded Bitmap, and a description.
 */
package com.zendera.bean;

import android.graphics.Bitmap;

public final class IntegrationEventBean {
	public int id;
	public String title;
	public String time;
	public String endTime;
	public int type;
	public String imgUrl;
	public Bitmap bitmap;
	public String description;

	/**
	 * endTime and description are not printed.
	 */
	@Override
	public final String toString() {
		return "IntegrationEventBean [id=" + id + ", title=" + title + ", time=" + time
				+ ", type=" + type + ", imgurl=" + imgUrl + ", bmp="
				+ bitmap + "]";
	}
}
