/*
 * Public-field product image entry with id, title, subtitle, image url, link url and creation and
 * update times.
 */
package com.zendera.bean;

public final class ProductImageBean {
    public int id;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String linkUrl;
    public String createTime;
    public String updateTime;

}
