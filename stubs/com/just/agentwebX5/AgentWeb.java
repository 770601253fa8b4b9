// Stand-in for the AgentWeb X5 web view library (com.just.agentwebX5): no registry here serves it.
// Its X5 renderer can't be had, so this drives android.webkit.WebView.
package com.just.agentwebX5;

import android.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Builds an android.webkit.WebView inside a FrameLayout and adds it to the parent while the
 * builder's createAgentWeb runs, so ready() has nothing left to do. Load progress goes to the
 * optional indicator and page titles go to the optional callback.
 */
public class AgentWeb {

    /**
     * The app's minimum API (19) already has a safe addJavascriptInterface, so strict asks for
     * nothing more here.
     */
    public enum SecurityType {strict}

    private final WebView webView;

    private AgentWeb(final Builder builder) {
        webView = new WebView(builder.fragment.getActivity());
        builder.settings.toSetting(webView);
        if (builder.webViewClient != null) {
            webView.setWebViewClient(builder.webViewClient);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (builder.indicator != null) {
                    builder.indicator.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (builder.titleCallback != null) {
                    builder.titleCallback.onReceivedTitle(view, title);
                }
            }
        });
        FrameLayout frame = new FrameLayout(webView.getContext());
        frame.addView(webView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        if (builder.indicator != null) {
            frame.addView(builder.indicator, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        }
        builder.parent.addView(frame, builder.layoutParams);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public static class Builder {
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private BaseIndicatorView indicator;
        private WebDefaultSettingsManager settings = WebDefaultSettingsManager.getInstance();
        private WebViewClient webViewClient;
        private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;

        private Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setCustomIndicator(BaseIndicatorView indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder setWebSettings(WebDefaultSettingsManager settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            this.titleCallback = callback;
            return this;
        }

        /**
         * This stub drops the security type, unlike the library's builder, which keeps it.
         */
        public Builder setSecurityType(SecurityType securityType) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
