/*
 * Process-wide list of live activities. BaseActivity adds to it in onCreate and removes from it in
 * onDestroy, and AppExit finishes everything in it at once.
 */
package com.elnodor.annanshifu.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的页面栈，用于退出应用
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有页面并杀掉进程
     */
    public void AppExit(Context context) {
        // Iterates over a copy, so removals made while activities finish cannot disturb the loop.
        // The process is killed straight after the finish calls.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
