// Stand-in for the AMap location SDK (com.amap.api.location): no registry here serves it.
package com.amap.api.location;

import android.location.Location;

/**
 * A fix from the device's LocationManager, or an error (code 0 means success).
 */
public class AMapLocation extends Location {
    static final int ERROR_NO_PERMISSION = 12;
    static final int ERROR_NO_PROVIDER = 13;

    private int errorCode;
    private String errorInfo = "success";
    private final AMapLocationQualityReport qualityReport;

    AMapLocation(Location location, int gpsStatus) {
        super(location);
        qualityReport = new AMapLocationQualityReport(gpsStatus);
    }

    AMapLocation(int errorCode, String errorInfo, int gpsStatus) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        qualityReport = new AMapLocationQualityReport(gpsStatus);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return qualityReport;
    }
}
