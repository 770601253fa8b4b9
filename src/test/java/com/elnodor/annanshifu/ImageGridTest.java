package com.elnodor.annanshifu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnodor.annanshifu.task.x5webview.AndroidInterface;
import com.elnodor.annanshifu.ui.activity.MainActivity;
import com.elnodor.annanshifu.ui.activity.RecyclerViewActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageGridTest {

    private String picture(MainActivity activity, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getPath();
    }

    @Test
    public void gridDropsFailedImagesAndOpensViewerAtTappedIndex() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WebView webView = AppStart.findWebView(main.getWindow().getDecorView());
        JSONArray images = new JSONArray().put(picture(main, "red.png", Color.RED))
                .put("file://" + main.getCacheDir() + "/missing.png").put(picture(main, "blue.png", Color.BLUE));
        ((AndroidInterface) shadowOf(webView).getJavascriptInterface("android")).xViewShowImages(images.toString(), "相册");
        Intent intent = shadowOf(main).getNextStartedActivity();
        RecyclerViewActivity activity = Robolectric.buildActivity(RecyclerViewActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_images);

        long end = System.currentTimeMillis() + 10000;
        while ((grid.getAdapter().getItemCount() != 2 || grid.getChildCount() != 2
                || !grid.getChildAt(1).hasOnClickListeners()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("相册", activity.getTitle());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildAt(1).hasOnClickListeners());

        grid.getChildAt(1).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ViewGroup content = (ViewGroup) viewer.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        assertEquals("2/2", ((TextView) ((ViewGroup) root).getChildAt(2)).getText().toString());
    }
}
