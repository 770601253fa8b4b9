// Stand-in for the Transferee image viewer (com.hitomi.tilibrary): no registry here serves it.
package com.hitomi.tilibrary.style.index;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Shows "n/N" at the top of the viewer.
 */
public class NumberIndexIndicator {

    public TextView attach(FrameLayout parent, int index, int count) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        textView.setPadding(0, 48, 0, 0);
        textView.setText((index + 1) + "/" + count);
        parent.addView(textView, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        return textView;
    }
}
