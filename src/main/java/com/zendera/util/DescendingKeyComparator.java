/*
 * Sorts profile beans by email in descending order by comparing the second argument's email with
 * the first's, so "b" sorts before "a".
 */
package com.zendera.util;

import com.zendera.bean.ProfileBean;

import java.util.Comparator;

/**
 * 比较器 降序排序
 */
public final class DescendingKeyComparator implements Comparator {

    /**
     * Equal emails compare as 0.
     */
    @Override
    public final int compare(Object o1, Object o2) {

        ProfileBean p1 = (ProfileBean) o1;
        ProfileBean p2 = (ProfileBean) o2;

        return p2.getEmail().compareTo(p1.getEmail());
    }
}
