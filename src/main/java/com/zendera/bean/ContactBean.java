/*
 * Contact entry with an id, a name, a phone number and a selected flag that starts false.
 */
package com.zendera.bean;

public final class ContactBean {
	public int id;
    public String name;
    public String phone;
    public boolean selected = false;

}
