/*
 * News detail record whose content is a list of strings that starts empty.
 */
package com.zendera.bean;

import java.util.ArrayList;
import java.util.List;

public final class EnterpriseNewsDetailBean {
    /**
     * id starts at -1 rather than 0, and title is set to null explicitly.
     */
    public int id = -1;
    public String type;
    public String time;
    public String title = null;
    public List<String> contentList = new ArrayList<String>();

    


    @Override
    public final String toString() {
        // Prints contentList under the label content.
        return "EnterpriseNewsDetailBean [id=" + id + ", type=" + type + ", time=" + time
                + ", title=" + title + ", content=" + contentList + "]";
    }

}
