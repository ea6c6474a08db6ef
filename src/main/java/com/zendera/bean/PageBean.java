/*
 * Describes one page of a result set: the total record count, the page index, descriptive strings
 * and the list of items on the page. Every field is reached only through its accessor. setItems
 * keeps the caller's list itself, so later changes the caller makes to that list show up in
 * getItems.
 */
package com.zendera.bean;

import java.util.List;

public final class PageBean {

    private int total;
    private String date;
    private String description;
    private String name;
    private String url;
    private int pageIndex;
    /**
     * Raw List, so elements are Object; getItems returns null until setItems has been called.
     */
    private List items;

    public final void setItems(List values) {
        this.items = values;
    }

    public final List getItems() {
        return items;
    }

    /**
     * 设定记录总数
     *
     * @param total 记录总数
     */
    public final void setTotal(int total) {
        this.total = total;
    }

    /**
     * 设定数据集的描述
     *
     * @param description 数据集的描述
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设定查询日期
     *
     * @param date 查询日期
     */
    public final void setDate(String date) {
        this.date = date;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 设定链接地址
     *
     * @param url 链接地址
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * **************************************************
     * 取得数据总量（总条数）
     *
     * @return 数据总量
     * **************************************************
     */
    public final int getTotal() {
        return total;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    /**
     * Stored as given; nothing checks it against total or keeps it non-negative.
     */
    public final void setPageIndex(int idx) {
        pageIndex = idx;
    }

    public final String getName() {
        return name;
    }

    public final String getDate() {
        return date;
    }

    public final String getUrl() {
        return url;
    }

    public final String getDescription() {
        return description;
    }

}
