/*
 * Public-field holder for a named count with a selection flag.
 */
package com.zendera.bean;

public final class CheckItemBean {
    public String name;
    public int count;
    public boolean selected;
}
