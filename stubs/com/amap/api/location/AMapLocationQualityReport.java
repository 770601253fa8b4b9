// Stand-in for the AMap location SDK (com.amap.api.location): no registry here serves it.
package com.amap.api.location;

public class AMapLocationQualityReport {
    static final int GPS_ON = 0;
    static final int GPS_NO_PROVIDER = 1;
    static final int GPS_OFF = 2;
    static final int GPS_NO_PERMISSION = 4;

    private final int gpsStatus;

    AMapLocationQualityReport(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public int getGPSStatus() {
        return gpsStatus;
    }
}
