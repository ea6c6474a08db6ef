/*
 * Public-field image entry with id, title, grade, page url and image url.
 */
package com.zendera.bean;

public final class ImageItemBean {
	public int id;
	public String title;
	public String grade;
	public String url;
	public String imageUrl;
}
