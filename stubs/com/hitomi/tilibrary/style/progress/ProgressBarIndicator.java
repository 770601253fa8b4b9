// Stand-in for the Transferee image viewer (com.hitomi.tilibrary): no registry here serves it.
package com.hitomi.tilibrary.style.progress;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * A spinner in the middle of the viewer while the image loads.
 */
public class ProgressBarIndicator {

    public View attach(FrameLayout parent) {
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        parent.addView(progressBar, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER));
        return progressBar;
    }
}
