/*
 * Launcher screen that hosts Html5Fragment in fl_container with the home_url string resource as
 * its address, and passes scanner results back to the page. initViews looks the fragment up before
 * initData would create it. A recreated activity therefore reuses the fragment the FragmentManager
 * restored instead of adding a second one.
 */
package com.elnodor.annanshifu.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elnodor.annanshifu.R;
import com.elnodor.annanshifu.common.BaseActivity;
import com.elnodor.annanshifu.task.x5webview.AgentWebFragment;
import com.elnodor.annanshifu.ui.fragment.Html5Fragment;

/**
 * 启动页：以网页承载首页
 */
public class MainActivity extends BaseActivity {
    private Html5Fragment html5Fragment;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_main);
        setStatusBarTintColor();
    }

    @Override
    public void initViews() {
        html5Fragment = (Html5Fragment) getFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        if (html5Fragment == null) {
            Bundle args = new Bundle();
            args.putString(AgentWebFragment.URL, getString(R.string.home_url));
            html5Fragment = Html5Fragment.getInstance(args);
            getFragmentManager().beginTransaction().add(R.id.fl_container, html5Fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner is started for a result from this activity when the page asks, so its reply
        // arrives here. The JSON text under qr_result is handed to the bridge, which calls the
        // page function that started the scan.
        if (requestCode == QRCodeActivity.Qr_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            html5Fragment.getAndroidInterface().callBackQrResult(data.getStringExtra(QRCodeActivity.qr_result));
        }
    }
}
