package com.elnodor.annanshifu;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.webkit.WebView;

import com.elnodor.annanshifu.task.amap.task.LocationService;
import com.elnodor.annanshifu.task.x5webview.AndroidInterface;
import com.elnodor.annanshifu.ui.activity.MainActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Asks for a location through the bridge, runs the service it starts, and feeds the device's
     * fix until the page's function is called; returns the JSON the page got.
     */
    private JSONObject locate(LocationService[] service) throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView webView = AppStart.findWebView(activity.getWindow().getDecorView());
        ((AndroidInterface) shadowOf(webView).getJavascriptInterface("android")).xViewGetLocation("onLocation");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), intent.getComponent().getClassName());
        service[0] = Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1).get();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(webView).getLastEvaluatedJavascript() == null && System.currentTimeMillis() < end) {
            shadowOf(lm).simulateLocation(fix);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onLocation("));
        return new JSONObject((String) new JSONTokener(js.substring(11, js.length() - 1)).nextValue());
    }

    @Test
    public void oneFixReachesThePageAndServiceStops() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationService[] service = new LocationService[1];
        JSONObject json = locate(service);
        assertEquals(0, json.getInt("code"));
        JSONObject data = json.getJSONObject("data");
        assertEquals(31.2304, data.getDouble("latitude"), 1e-6);
        assertEquals(121.4737, data.getDouble("longitude"), 1e-6);
        assertEquals(8, data.getDouble("accuracy"), 1e-6);
        assertEquals("GPS状态正常", data.getString("gpsStatus"));
        assertTrue(shadowOf(service[0]).isStoppedBySelf());
        NotificationManager nm = (NotificationManager) service[0].getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(R.mipmap.ic_launcher, shadowOf(nm).getAllNotifications().get(0).getSmallIcon().getResId());
        service[0].onDestroy();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void withoutPermissionThePageGetsTheError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        JSONObject json = locate(new LocationService[1]);
        assertEquals(12, json.getInt("code"));
        assertEquals("缺少定位权限", json.getString("message"));
    }
}
