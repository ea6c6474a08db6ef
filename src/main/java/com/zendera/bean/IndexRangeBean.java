/*
 * Holds four int thresholds behind plain getters and setters; every setter stores the value as
 * given, with no range check and no check that the values are in order, and all start at 0.
 */
package com.zendera.bean;

public final class IndexRangeBean {
    private int low;
    private int high;
    private int warning;
    private int critical;

    public final int getLow() {
        return low;
    }

    public final void setLow(int low) {
        this.low = low;
    }

    public final int getHigh() {
        return high;
    }

    public final void setHigh(int high) {
        this.high = high;
    }

    public final int getWarning() {
        return warning;
    }

    public final void setWarning(int warning) {
        this.warning = warning;
    }

    public final int getCritical() {
        return critical;
    }

    public final void setCritical(int critical) {
        this.critical = critical;
    }

}
