/*
 * Keeps a user's profile as int and String fields, each behind a getter and setter that store the
 * value unchanged. Nothing ties one field to another or checks units or formats, so values can
 * disagree; the ints read 0 and the strings null until set.
 */
package com.zendera.bean;

public final class ProfileBean {
    /**
     * Kept apart from birthday; setAge neither derives it from birthday nor checks it against it.
     */
    private int age;
    private String birthday;
    private String gender;
    /**
     * Plain int with no unit enforced here; the same holds for weight.
     */
    private int height;
    private int weight;
    private String phone;
    private String email;
    private String address;
    private String name;
    /**
     * Reads 0 when never set, whereas the session's user id starts at -1.
     */
    private int userId;

    public final int getUserId() {
        return userId;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWeight() {
        return weight;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getAge() {
        return age;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final String getGender() {
        return gender;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

}
