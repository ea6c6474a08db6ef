/*
 * Public-field holder for a user's name, email, phone and a free-text note.
 */
package com.zendera.bean;

public final class UserInfoBean2 {
    public String name;
    public String email;
    public String phone;
    public String note;
}
