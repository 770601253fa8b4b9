/*
 * Base for web page fragments. The page address comes from the url argument, subclasses supply
 * mAgentWeb, and initView builds an AndroidInterface on it and registers it under the name android
 * so page script reaches native code. Titles arrive through mCallback, which forwards them to
 * onReceivedTitle; that method does nothing here and is meant for subclasses.
 */
package com.elnodor.annanshifu.task.x5webview;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elnodor.annanshifu.common.BaseActivity;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.ChromeClientCallbackManager;

/**
 * 网页页面基类：地址取自参数 "url"，网页标题转给 onReceivedTitle，并注册 js 桥
 */
public class AgentWebFragment extends Fragment {
    public static final String URL = "url";
    public static final String BRIDGE_NAME = "android";

    protected AgentWeb mAgentWeb;
    protected AndroidInterface mAndroidInterface;
    protected WebViewClient mWebViewClient = new WebViewClient();
    protected ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            AgentWebFragment.this.onReceivedTitle(title);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    public String getUrl() {
        // Returns null when no arguments bundle was set or when the bundle has no url entry.
        return getArguments() == null ? null : getArguments().getString(URL);
    }

    public AndroidInterface getAndroidInterface() {
        return mAndroidInterface;
    }

    /**
     * mAgentWeb must already be assigned, because the bridge is built on it and attached to its
     * web view.
     */
    protected void initView(View view) {
        mAndroidInterface = new AndroidInterface(mAgentWeb, getActivity());
        mAgentWeb.getWebView().addJavascriptInterface(mAndroidInterface, BRIDGE_NAME);
    }

    /**
     * The host activity is cast, so this fragment has to live inside a BaseActivity.
     */
    public void initTitle(String title) {
        ((BaseActivity) getActivity()).initTitle(title);
    }

    public void onReceivedTitle(String title) {
    }
}
