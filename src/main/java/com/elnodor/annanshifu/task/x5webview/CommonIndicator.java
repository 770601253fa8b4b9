/*
 * Progress indicator for page loads. It adds nothing to BaseIndicatorView beyond a Context
 * constructor.
 */
package com.elnodor.annanshifu.task.x5webview;

import android.content.Context;

import com.just.agentwebX5.BaseIndicatorView;

/**
 * 网页加载进度指示器，内容由 Html5Fragment 填充
 */
public class CommonIndicator extends BaseIndicatorView {

    public CommonIndicator(Context context) {
        super(context);
    }
}
