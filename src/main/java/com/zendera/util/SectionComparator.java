/*
 * Orders page beans by description: "@" comes before every other value and "#" after every other
 * value, with the rest in natural String order, e.g. "@" < "B" < "Z" < "#".
 */
package com.zendera.util;

import com.zendera.bean.PageBean;

import java.util.Comparator;

public final class SectionComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {

        PageBean p1 = (PageBean) o1;
        PageBean p2 = (PageBean) o2;

        // Equal descriptions compare as 0, "@" with "@" and "#" with "#" included.
        return p1.getDescription().equals(p2.getDescription()) ? 0
                : p1.getDescription().equals("@")
                || p2.getDescription().equals("#") ? -1
                : p1.getDescription().equals("#")
                || p2.getDescription().equals("@") ? 1 : p1
                .getDescription().compareTo(p2.getDescription());
    }
}
