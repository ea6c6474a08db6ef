/*
 * Public-field banner entry with a title, an order number, an image path and a link url.
 */
package com.zendera.bean;

public final class BannerBean {
	public String title;
    public int    order;
    public String imagePath;
    public String url;

}
