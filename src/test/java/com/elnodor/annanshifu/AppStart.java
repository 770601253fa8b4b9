/*
 * Starts the launcher inside Robolectric through the JUnit runner. It prints the window title, the
 * last URL the web view loaded and the class registered under the bridge name, then renders the
 * whole decor view into a PNG. WebShellTest reuses the webView helper to reach the web view nested
 * under the container.
 */
package com.elnodor.annanshifu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elnodor.annanshifu.task.x5webview.AgentWebFragment;
import com.elnodor.annanshifu.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test): builds the launcher under Robolectric, prints what the screen
 * holds and saves a screenshot to target/start.png. Run with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView webView = webView(activity);
        System.out.println("title:  " + activity.getTitle());
        System.out.println("url:    " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("bridge: window." + AgentWebFragment.BRIDGE_NAME + " -> "
                + shadowOf(webView).getJavascriptInterface(AgentWebFragment.BRIDGE_NAME).getClass().getName());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, and draw paints the whole view tree into
        // it through the canvas.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /** The web view in an activity's views (the tests use it too). */
    static WebView webView(Activity activity) {
        View view = activity.findViewById(R.id.fl_container);
        // Descends through the first child at each level, so the web view has to be reachable
        // along first children. A leaf that is neither a ViewGroup nor a WebView would throw
        // ClassCastException.
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (WebView) view;
    }
}
