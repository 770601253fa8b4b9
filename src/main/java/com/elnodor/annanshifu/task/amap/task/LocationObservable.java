/*
 * Adapts the location client to RxJava. Every subscription first gives the observer a Disposable,
 * then installs a listener that forwards each position, and only then enables background location
 * with the notification and starts locating. Disposing stops locating and removes the background
 * notification. The listener checks isDisposed, so positions that arrive after disposal are
 * dropped.
 */
package com.elnodor.annanshifu.task.amap.task;

import android.app.Notification;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;

/**
 * 订阅时显示定位通知并开始定位，逐个发出定位结果；取消订阅时停止定位并移除通知
 */
public class LocationObservable extends Observable<AMapLocation> {
    private static final int NOTIFICATION_ID = 2001;
    private final AMapLocationClient client;
    private final Notification notification;

    public LocationObservable(AMapLocationClient client, Notification notification) {
        this.client = client;
        this.notification = notification;
    }

    @Override
    protected void subscribeActual(final Observer<? super AMapLocation> observer) {
        // The disposable is created and handed to onSubscribe before locating starts, so a
        // subscriber can cancel before the first position arrives. No path here calls onComplete
        // or onError, so the stream ends only when it is disposed.
        final Disposable disposable = Disposables.fromAction(new Action() {
            @Override
            public void run() {
                client.stopLocation();
                client.disableBackgroundLocation(true);
            }
        });
        observer.onSubscribe(disposable);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (!disposable.isDisposed()) {
                    observer.onNext(location);
                }
            }
        });
        client.enableBackgroundLocation(NOTIFICATION_ID, notification);
        client.startLocation();
    }
}
