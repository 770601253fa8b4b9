// Stand-in for the AgentWeb X5 web view library (com.just.agentwebX5): no registry here serves it.
package com.just.agentwebX5;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Progress indicator laid over the web view: shown while a page loads, hidden at 100%.
 */
public class BaseIndicatorView extends FrameLayout {

    public BaseIndicatorView(Context context) {
        super(context);
    }

    public void setProgress(int newProgress) {
        setVisibility(newProgress < 100 ? VISIBLE : GONE);
    }
}
