/*
 * Serializable holder for a name, phone and address, so it can go through Java object
 * serialization. Its accessors store and return the values with no checks, and it has no zip code
 * field.
 */
package com.zendera.bean;

import java.io.Serializable;

public final class AddressInfoBean implements Serializable {

    private String name;
    private String phone;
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

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }
}
