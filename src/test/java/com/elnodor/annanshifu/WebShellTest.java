package com.elnodor.annanshifu;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elnodor.annanshifu.task.TaskHelper;
import com.elnodor.annanshifu.task.x5webview.AndroidInterface;
import com.elnodor.annanshifu.task.x5webview.CommonIndicator;
import com.elnodor.annanshifu.ui.activity.MainActivity;
import com.elnodor.annanshifu.ui.activity.RecyclerViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebShellTest {
    private MainActivity activity;
    private WebView webView;
    private AndroidInterface bridge;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        webView = AppStart.findWebView(activity.getWindow().getDecorView());
        bridge = (AndroidInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    @Test
    public void startLoadsHomePageWithTheBridge() {
        assertEquals("http://127.0.0.1:8080/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        bridge.callBackJsByAndroid("onResult", "{\"a\":\"'\\n\"}");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("onResult(\"{\\\"a\\\":\\\"'\\\\n\\\"}\")", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void pageShowsIndicatorWhileLoadingAndItsTitleCut() {
        View indicator = ((ViewGroup) webView.getParent()).getChildAt(1);
        assertTrue(indicator instanceof CommonIndicator);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, indicator.getVisibility());

        chrome.onReceivedTitle(webView, "十个字的网页标题啊啊");
        assertEquals("十个字的网页标题啊啊", activity.getTitle());
        chrome.onReceivedTitle(webView, "abcdefghijklmno");
        assertEquals("abcdefghijk", activity.getTitle());
    }

    @Test
    public void exitFinishesEveryActivityOrMovesTaskToBack() {
        bridge.xViewExitApp("min");
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());

        Intent intent = new Intent(activity, RecyclerViewActivity.class)
                .putStringArrayListExtra("imageList", new ArrayList<String>());
        Activity second = Robolectric.buildActivity(RecyclerViewActivity.class, intent).setup().get();
        bridge.xViewExitApp("finish");
        assertTrue(activity.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void copiesTextToClipboard() {
        bridge.xViewCopyTextToClipboard("复制的文字");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制的文字", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void opensAddressInBrowserUnlessEmpty() {
        bridge.xViewJumpToBrowser("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        bridge.xViewJumpToBrowser("http://127.0.0.1:8080/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8080/page"), intent.getData());
    }

    @Test
    public void thirdLoginDataPerPlatform() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", "at");
        map.put("refresh_token", "rt");
        map.put("openid", "oid");
        JSONObject response = new JSONObject("{\"openid\":\"wx\",\"nickname\":\"n\",\"sex\":\"1\","
                + "\"headimgurl\":\"h\",\"gender\":\"男\",\"figureurl_1\":\"f\",\"idstr\":\"wb\",\"name\":\"m\","
                + "\"profile_image_url\":\"p\"}");
        assertEquals("{\"type\":\"weixinLogin\",\"access_token\":\"at\",\"refresh_token\":\"rt\",\"openid\":\"wx\","
                        + "\"nickname\":\"n\",\"sex\":\"1\",\"headimgurl\":\"h\",\"unionid\":\"\"}",
                TaskHelper.unifiedThirdLogin("weixinLogin", map, response));
        assertEquals("{\"type\":\"qqLogin\",\"access_token\":\"at\",\"openid\":\"oid\",\"nickname\":\"n\",\"sex\":\"1\","
                        + "\"headimgurl\":\"f\",\"unionid\":\"\"}",
                TaskHelper.unifiedThirdLogin("qqLogin", map, response));
        assertEquals("{\"type\":\"weiboLogin\",\"access_token\":\"at\",\"refresh_token\":\"rt\",\"openid\":\"wb\","
                        + "\"nickname\":\"m\",\"sex\":\"0\",\"headimgurl\":\"p\",\"unionid\":\"\"}",
                TaskHelper.unifiedThirdLogin("weiboLogin", map, response));
        assertEquals("{\"type\":\"other\",\"access_token\":\"at\"}",
                TaskHelper.unifiedThirdLogin("other", map, response));
    }
}
