/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings LocationClient reads.
 * openGps decides whether the GPS provider is asked, scanSpan (ms, >= 1000) makes the client report
 * again every scanSpan until stopped (below 1000: one report per start()). The coordinate type and
 * the address flag are kept; the stand-in reports provider coordinates and no address.
 */
package com.baidu.location;

public final class LocationClientOption {

    /**
     * Only Hight_Accuracy is defined here; Baidu's SDK also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode {
        /** GPS 与网络定位都用 */
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan = 0;
    boolean isNeedAddress = false;
    boolean openGps = false;
    boolean ignoreKillProcess = true;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }
}
