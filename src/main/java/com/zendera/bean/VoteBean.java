/*
 * Vote item with an id, a name, a code and a done marker.
 */
package com.zendera.bean;

public final class VoteBean {
	private int id;
	private String name;
	private String code;
	/**
	 * Starts at 0, and markDone sets it to 1. No method sets it back, so once done an item stays
	 * done.
	 */
	private int done = 0;
	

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
	
	public final void setCode(String code) {
		this.code = code;
	}
	
	public final String getCode() {
		return this.code;
	}
	
	public final int getDone() {
		return this.done;
	}

	public final void markDone() {
		this.done = 1;
	}

	
}
