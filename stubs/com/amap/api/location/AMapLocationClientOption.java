// Stand-in for the AMap location SDK (com.amap.api.location): no registry here serves it.
package com.amap.api.location;

public class AMapLocationClientOption {

    /**
     * SignIn: one fix, then locating stops. Sport: a fix every interval.
     */
    public enum AMapLocationPurpose {SignIn, Sport}

    AMapLocationPurpose purpose = AMapLocationPurpose.SignIn;
    long interval = 2000;

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        this.purpose = purpose;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
