/*
 * Product detail data with public fields; ints and floats default to 0 and strings to null until
 * they are set.
 */
package com.zendera.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情. 列表在解析前即为空表, 详情页在数据到达前也可读取; sort 为 null 表示尚未载入.
 */
public final class ProductBean {
	public int id;
	public String name;
	/**
	 * Raw untyped list; what its elements are is decided by whoever fills it.
	 */
	public List imageUrls = new ArrayList();
	public String imageUrl;
	public float price;
	public float marketPrice;
	public String saleType;
	public String description;
	public int commentCount;
	public String saleCount;
	public String giveIntegral;
	public String address;
	public String tel;
	public String supportServer;
	public String recipe;
	public List specifications = new ArrayList();
	public List detailImages = new ArrayList();
	public int introductionId;
	/**
	 * A boxed Integer rather than an int, so that "not loaded" (null) stays distinct from a sort
	 * value of 0.
	 */
	public Integer sort;
}
