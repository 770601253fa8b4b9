/*
 * Runs AMap location in a started service and turns each result into a broadcast. onStartCommand
 * reads the mode from the intent and subscribes to an RxLocation stream; each AMapLocation is
 * mapped on a worker thread to a JSON object with code, message and data, then sent as a string
 * extra under the update action, limited to this package. In mode 1 the first result stops the
 * service, and onDestroy clears every subscription held in the shared CompositeDisposable.
 */
package com.elnodor.annanshifu.task.amap.task;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.elnodor.annanshifu.task.amap.Constants;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationService extends Service {
    protected CompositeDisposable mCompositeDisposable;
    private Disposable disposable;

    /**
     * Also the fallback at each start, so a later intent without the extra reuses the mode from
     * the previous start.
     */
    private int locationMode=1; //定位模式，1签到，2运动
    private String jsCallback; //js回调方法名称

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startLocation(intent);
        // The default return lets the system restart the service with a null intent, which
        // startLocation ignores.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     *  添加订阅
     * @param disposable
     */
    protected void addDispose(Disposable disposable) {
        // Created lazily because unDispose nulls it; a start after destruction gets a fresh
        // container.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        //将所有的Disposable放入集中处理
        mCompositeDisposable.add(disposable);
    }

    /**
     * 取消所有订阅
     */
    protected void unDispose() {
        if (mCompositeDisposable != null){
            //保证服务结束时取消所有正在执行的订阅
            mCompositeDisposable.clear();
        }
        mCompositeDisposable=null;
    }


    /**
     * 开始定位
     * @param intent
     */
    private void startLocation(Intent intent) {
        if (intent != null){
            locationMode=intent.getIntExtra("locationMode",locationMode);
            long interval=2000;

            // Each start builds a new client and subscription; the field only keeps the latest,
            // but every one is added to the composite and stays active until onDestroy.
            disposable = RxLocation.newBuilder(this)
                    .locationMode(locationMode)  //location mode
                    .interval(interval)  //循环间隔，ms
                    .build()
                    .locate(buildNotification())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .map(new LocationToJsonFunc())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(@NonNull JSONObject locationJson) throws Exception {
                            // Every fix is broadcast. In mode 1 the service then stops.
                            onLocationResult(locationJson);
                        }
                    });
            addDispose(disposable);

        }
    }

    /**
     * 发送广播更新
     * @param locationData
     */
    private void onLocationResult(JSONObject locationData) {
        Intent intent = new Intent();
        intent.setAction(Constants.INTENT_ACTION_UPDATE_DATA);// 用action标识Intent，过滤Intent
        // Setting the package keeps the broadcast inside this app, matching the non-exported
        // receiver registration.
        intent.setPackage(getPackageName());
        // Sent as a string so MyLocationReceiver can read it with getStringExtra under the same
        // key.
        intent.putExtra(Constants.INTENT_ACTION_UPDATE_DATA_KEY, locationData.toString());
        sendBroadcast(intent);
        // Stopping triggers onDestroy, which disposes the subscriptions, so in mode 1 one start
        // yields at most one broadcast. Mode 2 keeps tracking.
        if (locationMode==1) stopSelf();
    }

    /**
     * 定位结果转为 {"code","message","data"}：成功时 code 为 0，data 含经纬度、精度和 GPS 状态
     */
    private class LocationToJsonFunc implements Function<AMapLocation, JSONObject> {
        @Override
        public JSONObject apply(@NonNull AMapLocation location) throws Exception {
            JSONObject json = new JSONObject();
            // code carries AMap's error code as is; 0 is success and the only case that fills data
            // with coordinates.
            json.put("code", location.getErrorCode());
            if (location.getErrorCode() == 0) {
                JSONObject data = new JSONObject();
                data.put("latitude", location.getLatitude());
                data.put("longitude", location.getLongitude());
                data.put("accuracy", location.getAccuracy());
                data.put("gpsStatus", getGPSStatusString(location.getLocationQualityReport().getGPSStatus()));
                json.put("message", "定位成功");
                json.put("data", data);
            } else {
                // On failure message and data both hold the same error text.
                json.put("message", location.getErrorInfo());
                json.put("data", location.getErrorInfo());
            }
            return json;
        }
    }

    /**
     * 获取状态信息
     */
    private String getGPSStatusString(int statusCode) {
        // Status codes outside 0 to 4 give an empty string.
        String str = "";
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
            default:
                break;
        }
        return str;
    }

    @Override
    public void onDestroy() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("callback",jsCallback);
            jsonObject.put("code",1);
            jsonObject.put("message","定位关闭");
            jsonObject.put("data","定位关闭");
        }catch (JSONException e){
            e.printStackTrace();
        }

        super.onDestroy();
        // Clears subscriptions from every start, which ends location updates for all of them.
        unDispose();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is used only through startService.
        return null;
    }


    @SuppressLint("NewApi")
    private Notification buildNotification() {

        Notification.Builder builder = new Notification.Builder(this);

        // The small icon is the app logo id, which is 0 when no logo is declared.
        builder.setSmallIcon(ComponentLocation.getLogo(this))
                .setContentTitle(ComponentLocation.getName(this))
                .setContentText("定位")
                .setWhen(System.currentTimeMillis());

        // build() exists from API 16; older versions fall back to getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        } else {
            return builder.getNotification();
        }
    }
}
