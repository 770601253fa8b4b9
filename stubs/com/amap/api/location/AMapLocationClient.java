// Stand-in for the AMap location SDK (com.amap.api.location): no registry here serves it.
// The fixes come from the device through Android's LocationManager; listener calls arrive on the
// main looper.
package com.amap.api.location;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private int notificationId;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.purpose == AMapLocationClientOption.AMapLocationPurpose.SignIn) {
                stopLocation();
            }
            deliver(new AMapLocation(location, gpsStatus()));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)
                        && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    deliver(new AMapLocation(AMapLocation.ERROR_NO_PERMISSION,
                            "缺少定位权限", gpsStatus()));
                    return;
                }
                List<String> providers = locationManager.getProviders(true);
                providers.remove(LocationManager.PASSIVE_PROVIDER);
                if (providers.isEmpty()) {
                    deliver(new AMapLocation(AMapLocation.ERROR_NO_PROVIDER,
                            "没有可用的定位服务", gpsStatus()));
                    return;
                }
                for (String provider : providers) {
                    locationManager.requestLocationUpdates(provider, option.interval, 0,
                            deviceListener, Looper.getMainLooper());
                }
            }
        });
    }

    public void stopLocation() {
        locationManager.removeUpdates(deviceListener);
    }

    /**
     * Here the notification is only posted under the given id, and disableBackgroundLocation only
     * cancels it; the AMap SDK instead runs a foreground service with this notification so that
     * locating goes on in the background, and stops it again on disable.
     */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        notificationManager().notify(notificationId, notification);
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (removeNotification) {
            notificationManager().cancel(notificationId);
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private int gpsStatus() {
        if (!locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return AMapLocationQualityReport.GPS_NO_PROVIDER;
        }
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return AMapLocationQualityReport.GPS_NO_PERMISSION;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? AMapLocationQualityReport.GPS_ON : AMapLocationQualityReport.GPS_OFF;
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
