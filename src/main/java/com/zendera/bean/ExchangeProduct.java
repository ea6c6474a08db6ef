package com.zendera.bean;

/**
 * 商品列表项 (积分兑换, 旅游活动, 商品列表; PRODUCT_LIST 表一行).
 * status 为 0 表示在售; exchanged 为 true 时列表只显示"查看".
 */
public final class ExchangeProduct {
	public int id;
	public int total;
	public String time;
	/**
	 * 0 marks a hot product shown in the product list banner.
	 */
	public int type;
	public String name;
	public String description;
	public String imageUrl;
	public String imageL;
	public float price;
	public float oldPrice;
	public int status;
	public int state;
	public boolean exchanged;
}
