/*
 * Public-field record of one news article whose text is a list of strings that starts empty; id is
 * -1 until set.
 */
package com.zendera.bean;

import java.util.ArrayList;
import java.util.List;

public final class HealthNewsContentBean {
	public int id = -1;
	public String type;
	public String time;
	public String title;
	public List<String> content = new ArrayList<String>();

	@Override
	public final String toString() {
		return "HealthNewsDetailBean [id=" + id + ", type=" + type + ", time="
				+ time + ", title=" + title + ", content=" + content + "]";
	}
}
