/*
 * Wraps an AMapLocationClient set up through a builder and exposes it as an RxJava Observable.
 * build() creates the client from the application context and sets its purpose from the mode;
 * locate passes the client and a notification to LocationObservable, which callers subscribe to.
 */
package com.elnodor.annanshifu.task.amap.task;

import android.app.Notification;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import io.reactivex.Observable;

public class RxLocation {
    private AMapLocationClient client;

    private RxLocation(Context context, Builder builder) {
        // The application context keeps the client from holding the caller, such as a Service.
        this.client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Any mode other than 1, not only 2, is treated as Sport, and the interval is applied only
        // in that case.
        if (builder.locationMode == 1){
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        }else{
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
            option.setInterval(builder.interval);
        }
        client.setLocationOption(option);
    }

    public static Builder newBuilder(Context context){
        return new Builder(context);
    }

    /**
     * 开始定位
     * @return
     */
    public Observable<AMapLocation> locate(Notification notification){
        return new LocationObservable(client,notification);
    }

    public static class Builder {
        private Context context;
        private int locationMode=1;
        private long interval=5000;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * 定位模式
         * @param mode 1：签到；2：运动
         * @return
         */
        public Builder locationMode(int mode){
            this.locationMode=mode;
            return this;
        }

        /**
         * 位置信息回调频率，默认为5000ms，只接受大于当前值的间隔
         * @param interval 单位为毫秒
         * @return
         */
        public Builder interval(long interval){
            // Only values above the current one are kept: interval(3000) leaves 5000, while
            // interval(8000) sets 8000.
            if (interval > this.interval) {
                this.interval=interval;
            }
            return this;
        }

        public RxLocation build(){
            return new RxLocation(context, this);
        }
    }
}
