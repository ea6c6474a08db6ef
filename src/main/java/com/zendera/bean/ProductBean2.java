/*
 * Serializable product record with id, name, code, rank, title, content, count, unit, total and
 * extra text. It also has a selected flag and lists of tags and images. Values are stored through
 * plain setters with no checks.
 */
package com.zendera.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProductBean2 implements Serializable{
	private int id;
	private String name;
	private String code;
	/**
	 * rank has a setter but no getter.
	 */
	private int rank;
	private String title;
	private String content;
	private int count;
	private String unit;
	private int total;
	private String extra;
	/**
	 * Starts false. select() can only set it to true, and nothing here clears it.
	 */
	private boolean selected = false;
	private ArrayList tags = new ArrayList();
	private ArrayList images = new ArrayList();

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getCode() {
		return code;
	}

	public final String getTitle() {
		return title;
	}

	public final String getContent() {
		return content;
	}

	public final int getCount() {
		return count;
	}

	public final String getUnit() {
		return unit;
	}

	public final int getTotal() {
		return total;
	}
	
	public final String getExtra() {
		return extra;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final void setTotal(int total) {
		this.total = total;
	}
	
	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void select() {
		this.selected = true;
	}

	/**
	 * Returns the tags list itself, so callers add tags through it.
	 */
	public final ArrayList getTags() {
		return tags;
	}




}
