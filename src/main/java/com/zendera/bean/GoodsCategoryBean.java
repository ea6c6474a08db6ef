/*
 * Node of a goods category tree with id, name, code, icon, url, description and level, plus an
 * open flag and a list of children. The children list has no setter: callers add to the list that
 * getChildren returns, which is the field itself.
 */
package com.zendera.bean;

import java.util.ArrayList;

public final class GoodsCategoryBean {
	private int id;
	private String name;
	private String code;
	private String icon;
	private String url;
	private String desc;
	/**
	 * level is stored as given, with no range check.
	 */
	private int level;
	/**
	 * Starts false. open() sets it to true, and nothing in the class sets it back.
	 */
	private boolean open = false;
	private ArrayList children = new ArrayList();
	

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}
	
	public final int getLevel()
	{
		return this.level;
	}
	
	public final void setLevel(int level)
	{
		this.level = level;
	}

	public final String getIcon() {
		return this.icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}
	
	
	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final String getDesc() {
		return this.desc;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}
	
	
	public final void setCode(String code) {
		this.code = code;
	}
	
	public final String getCode() {
		return this.code;
	}
	
	

	public final ArrayList getChildren() {
		return children;
	}
	
	public final boolean isOpen() {
		return open;
	}

	public final void open() {
		this.open = true;
	}
	
}
