// Stand-in for the AgentWeb X5 web view library (com.just.agentwebX5), which no registry here serves.
package com.just.agentwebX5;

import android.webkit.WebView;

public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
