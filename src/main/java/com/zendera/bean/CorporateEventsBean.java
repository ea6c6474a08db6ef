/*
 * Public-field record for a company event with its text, sort and total numbers, a pinned flag and
 * a view count. It also holds lists of images, comments, photos and applications, and each list is
 * created empty, so none is null after construction.
 */
package com.zendera.bean;

import java.util.ArrayList;
import java.util.List;

public final class CorporateEventsBean {
    public int id;
    public String type;
    public String time;
    public String title;
    public String content;
    public int sort;
    public int total;
    public List imageLList = new ArrayList();
    
    public boolean pinned = false;
    public int viewCount = 0;

    public List comments = new ArrayList();
    public List photos = new ArrayList();
    public List applyList = new ArrayList();



    @Override
    public final String toString() {
        // Prints applyList under the label bmlist and leaves out type, the other lists and the
        // counters.
        return "CorporateEventsBean [id=" + id + ", title=" + title + ", time="
                + time + ", content=" + content + ", bmlist="+applyList+"]";
    }

}
