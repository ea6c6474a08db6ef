/*
 * Serializable product detail with id, name, type, stock, cover, sort, price text, spec, brand,
 * description, count and remark. It also has a sold flag and lists of images and sub-items, all
 * behind plain accessors with no validation.
 */
package com.zendera.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProductDetailBean implements Serializable{
	private int id;
	private String name;
	/**
	 * name and type have setters but no getters.
	 */
	private int type;
	private int stock;
	private String cover;
	private int sort;
	/**
	 * price is held as text, not as a number, so callers parse it if they need arithmetic.
	 */
	private String price;
	private String spec;
	private String brand;
	private String desc;
	private int count;
	/**
	 * Starts false, and markSold only ever sets it to true.
	 */
	private boolean sold = false;
	private ArrayList images = new ArrayList();
	private ArrayList subItems = new ArrayList();
	
	/**
	 * Starts as a single space rather than null, so getRemark returns non-null until setRemark
	 * replaces it.
	 */
	private String remark=" ";


	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final int getId() {
		return id;
	}

	public final int getStock() {
		return stock;
	}

	public final String getCover() {
		return cover;
	}

	public final int getSort() {
		return sort;
	}

	public final String getPrice() {
		return price;
	}

	public final String getSpec() {
		return spec;
	}

	public final String getBrand() {
		return brand;
	}

	public final String getDesc() {
		return desc;
	}
	
	public final void setId(int id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setStock(int stock) {
		this.stock = stock;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final void setSort(int sort) {
		this.sort = sort;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final void setSpec(String spec) {
		this.spec = spec;
	}

	public final void setBrand(String brand) {
		this.brand = brand;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final boolean isSold() {
		return sold;
	}

	public final void markSold() {
		this.sold = true;
	}

	/**
	 * Returns the list field itself, so changes made by callers stay in this bean.
	 */
	public final ArrayList getSubItems() {
		return subItems;
	}

	public final ArrayList getImages() {
		return images;
	}

	/**
	 * Replaces the whole images list reference; getImages then returns the new list.
	 */
	public final void setImages(ArrayList images) {
		this.images = images;
	}


}
