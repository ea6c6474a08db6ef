/*
 * Category node with an id, a name, an expanded flag, and sub-category and goods lists that start
 * empty.
 */
package com.zendera.bean;

import java.util.ArrayList;
import java.util.List;

public final class CategoryBean {
	public int id;
    public String name;
    public boolean expanded;
    public List subList = new ArrayList();
    public List goods = new ArrayList();

}
