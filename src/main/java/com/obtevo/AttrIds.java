/*
 * Three public constant arrays of attribute ids, each grouping related ids under one name for
 * lookup elsewhere.
 */
package com.obtevo;

/**
 * Styleable attribute id arrays.
 */
public final class AttrIds {
	// @formatter:off
    public static final int[] pageAttrIds = {
        2130771968, 2130771969
    };

    public static final int[] attrId = {
        2130771972
    };

    /**
     * Each array is a separate grouping, so one id appears in only one of them.
     */
    public static final int[] styleAttrIds = {
        2130771970, 2130771971
    };
	// @formatter:on
}
