/*
 * Receives location broadcasts and passes their JSON text to the web layer by calling, through
 * AndroidInterface, the script function named at construction.
 */
package com.elnodor.annanshifu.task.amap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnodor.annanshifu.task.x5webview.AndroidInterface;

/**
* 定位定制广播
*/
public class MyLocationReceiver extends BroadcastReceiver {

    private String jsName; //js方法名称
    private AndroidInterface locationCallBack; //定位回调

    public MyLocationReceiver(AndroidInterface locationCallBack,String jsName) {
        this.locationCallBack = locationCallBack;
        this.jsName=jsName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null && Constants.INTENT_ACTION_UPDATE_DATA.equals(intent.getAction())) {
            String locationJson = intent.getStringExtra(Constants.INTENT_ACTION_UPDATE_DATA_KEY);
            // A broadcast with a missing or empty payload is dropped without a callback.
            if(!TextUtils.isEmpty(locationJson)){
                locationCallBack.callBackJsByAndroid(jsName, locationJson);
            }
        }
    }
}
