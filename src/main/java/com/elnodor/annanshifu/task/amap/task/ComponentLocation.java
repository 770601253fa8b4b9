/*
 * Reads this app's display label and logo resource id from the package manager, which
 * LocationService uses to fill in its notification.
 */
package com.elnodor.annanshifu.task.amap.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ComponentLocation {

    public static final String onReceiveLocation = "ComponentLocation";

    /**
     * 获取应用程序名称
     */
    public static String getName(Context context) {
        // Stays null if looking up the app's own package throws NameNotFoundException, so callers
        // may receive null.
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            if (packageManager != null && packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                appName = applicationInfo.loadLabel(
                        packageManager).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取应用程序logo资源id
     */
    public static int getLogo(Context context){
        // The result is 0 both when the lookup fails and when the manifest declares no logo.
        int logo = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            if (packageManager != null && packageInfo != null) {
               ApplicationInfo applicationInfo = packageInfo.applicationInfo;
               logo = applicationInfo.logo;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return logo;
    }
}
