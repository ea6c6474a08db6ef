/*
 * Public-field news item with id, type, time, title, content, sort and total numbers, an image
 * list created empty, a pinned flag and a read count.
 */
package com.zendera.bean;

import java.util.ArrayList;
import java.util.List;

public final class EnterpriseNewsBean {
    public int id;
    public String type;
    public String time;
    public String title;
    public String content;
    public int sort;
    public int total;
    public List images = new ArrayList();
    
    public boolean pinned = false;
    public int readCount = 0;



    @Override
    public final String toString() {
        // Leaves out the images, the numbers and the pinned flag.
        return "EnterpriseNewsBean [id=" + id + ", type=" + type + ", time="
                + time + ", title=" + title + ", content=" + content + "]";
    }

}
