/*
 * Single no-argument callback with no result; the implementer decides what onRefresh does.
 */
package com.zendera.model;

public interface RefreshCallback {
    public abstract void onRefresh();
}
