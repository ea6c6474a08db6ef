/*
 * Plain holder for a postal contact: name, phone, zip code and address. Each is a String stored
 * and returned by its own accessor with no checks, so any of them may be null.
 */
package com.zendera.bean;

public final class AddressBean {
	private String name;
	private String phone;
	private String zipCode;
	private String address;
	
	
	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}	
	
	public final String getPhone() {
		return phone;
	}
	
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	
	
	public final String getZipCode() {
		return zipCode;
	}
	
	
	public final void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	
	
	public final String getAddress() {
		return address;
	}
	
	
	public final void setAddress(String address) {
		this.address = address;
	}
	

}
