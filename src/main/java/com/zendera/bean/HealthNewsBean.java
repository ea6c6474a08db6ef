/*
 * Public-field record for one health news item, with its image URL, decoded Bitmap, source and
 * content, plus a loaded flag and retry counter starting at false and 0.
 */
package com.zendera.bean;

import android.graphics.Bitmap;

public final class HealthNewsBean {
	public int id;
	public boolean loaded = false;
	public int retries = 0;

	public int categoryId;
	public int total;
	public String imageL;
	public String title;
	public String time;
	public String type;
	public String img;
	public Bitmap bitmap;

	public String source;
	public String content;

	/**
	 * Includes content but leaves out source, categoryId, total and imageL.
	 */
	@Override
	public final String toString() {
		return "HealthNewsBean [id=" + id + ", type=" + type + ", time=" + time
				+ ", title=" + title + ", content=" + content + ", img=" + img
				+ ", bm=" + bitmap + "]";
	}
}
