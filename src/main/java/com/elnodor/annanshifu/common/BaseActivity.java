/*
 * Each screen built on this class gets the same startup order. onCreate first adds the activity to
 * the shared AppManager list, so an exit request can reach it, and onDestroy removes it before the
 * platform teardown. setContentView runs before initViews, so the views exist when they are looked
 * up, and initData runs last.
 */
package com.elnodor.annanshifu.common;

import android.app.Activity;
import android.os.Bundle;

import com.elnodor.annanshifu.R;
import com.elnodor.annanshifu.util.AppManager;

/**
 * 所有页面的基类：依次调用 setContentView、initViews、initListeners、initData
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public abstract void setContentView();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    public void initTitle(String title) {
        setTitle(title);
    }

    /**
     * 状态栏着色
     */
    public void setStatusBarTintColor() {
        // setStatusBarColor exists from API 21, and the color comes from the title text color
        // resource.
        getWindow().setStatusBarColor(getResources().getColor(R.color.title_text_color));
    }
}
