/*
 * User profile with id, name, avatar, level, phone, email, status and a recommended value. Each
 * value sits behind a plain getter and setter with no checks. Unlike several other beans here, it
 * is not Serializable.
 */
package com.zendera.bean;

public final class UserInfoBean {
	private int id;
	private String name;
	private String avatar;
	private int level;
	private String phone;
	private String email;
	
	/**
	 * status is an int stored as given; the class gives no meaning to its values.
	 */
	private int status;

	
	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}
	
	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	/**
	 * An ordinary int field declared between accessors, defaulting to 0 like status and level.
	 */
	private int recommended;

	public final int getRecommended() {
		return recommended;
	}

	public final void setRecommended(int recommended) {
		this.recommended = recommended;
	}
	public final String getAvatar() {
		return avatar;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}
	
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
	

}
