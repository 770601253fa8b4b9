// Stand-in for the AgentWeb X5 web view library (com.just.agentwebX5): no registry here serves it.
package com.just.agentwebX5;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebDefaultSettingsManager {
    private static final WebDefaultSettingsManager INSTANCE = new WebDefaultSettingsManager();

    public static WebDefaultSettingsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only JavaScript and DOM storage are turned on here, while the library's default settings
     * manager sets many more WebSettings options.
     */
    void toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
