/*
 * Public-field record for one health knowledge item, holding both its image URL and a decoded
 * Bitmap, with a loaded flag and a retry counter that start at false and 0.
 */
package com.zendera.bean;

import android.graphics.Bitmap;

public final class HealthKnowledgeBean {
	public int id;
	public boolean loaded = false;
	public int retries = 0;

	public int categoryId;
	public int total;
	public String imageL;
	public String title;
	public String time;
	public String type;
	public String imgUrl;
	public String summary;
	public Bitmap bitmap;
	public String content;

	/**
	 * Prints id, title, time, type, image URL and bitmap only; summary, content, categoryId and
	 * total are left out.
	 */
	@Override
	public final String toString() {
		return "HealthKnowledgeBean [id=" + id + ", title=" + title + ", time="
				+ time + ", type=" + type + ", imgurl=" + imgUrl + ", bmp="
				+ bitmap + "]";
	}
}
