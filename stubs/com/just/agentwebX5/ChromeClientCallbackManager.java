// Stand-in for the AgentWeb X5 web view library (com.just.agentwebX5): no registry here serves it.
package com.just.agentwebX5;

import android.webkit.WebView;

public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
