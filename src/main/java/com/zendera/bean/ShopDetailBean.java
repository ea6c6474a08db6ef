/*
 * Holds one shop's details: id, name, title, subtitle, phone, email, website, fax, address, score,
 * level, sort order and remark, each behind a plain accessor. It also carries public counters and
 * a list of items.
 */
package com.zendera.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable shop record. Several public counters sit beside the private fields.
 */
public final class ShopDetailBean implements Serializable{
	/**
	 * Static, so one value is shared by every instance, and Java serialization does not write it.
	 */
	static int count = 0;
	/**
	 * Package-private with no accessor; each instance starts with its own empty list.
	 */
	List items = new ArrayList();
	private int shopId;
	private String shopName;
	private String title;
	private String subtitle;
	private String phone;
	/**
	 * score, level and sortOrder are stored as given, with no range check.
	 */
	private int score;
	private int level;
	private int sortOrder;
	/**
	 * These counters are public with no accessors, so callers read and write them directly; each
	 * starts at 0.
	 */
	public int views;
	public int rating;
	public int hits;
	public int likes;
	public int shares;
	public int comments;
	private String address;
	private String website;
	private String email;
	private String fax;
	
	private String remark;

	
	public final String getPhone() {
		return phone;
	}
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	public final String getEmail() {
		return email;
	}
	public final void setEmail(String email) {
		this.email = email;
	}
	public final String getWebsite() {
		return website;
	}
	public final void setWebsite(String website) {
		this.website = website;
	}
	public final String getFax() {
		return fax;
	}
	public final void setFax(String fax) {
		this.fax = fax;
	}
	public final String getSubtitle() {
		return subtitle;
	}
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public final String getAddress() {
		return address;
	}
	public final void setAddress(String address) {
		this.address = address;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getRemark() {
		return remark;
	}
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	public final int getLevel() {
		return this.level;
	}
	
	public final void setLevel(int level) {
		this.level = level;
	}
	
	public final int getSortOrder() {
		return sortOrder;
	}
	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public final int getShopId() {
		return shopId;
	}
	
	public final void setShopId(int shopId) {
		this.shopId = shopId;
	}
	
	public final String getShopName() {
		return shopName;
	}
	public final void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public final int getScore() {
		return score;
	}
	public final void setScore(int score) {
		this.score = score;
	}

}
