/*
 * The object page script calls through window.android. Each @JavascriptInterface method mostly
 * passes the host activity to TaskHelper. Replies go back by calling a page function whose name
 * the script supplied, through callBackJsByAndroid. Location and QR replies arrive later, from the
 * receiver or from MainActivity, so the bridge keeps the current receiver and the QR function name
 * between calls.
 */
package com.elnodor.annanshifu.task.x5webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elnodor.annanshifu.http.model.ContactPerson;
import com.elnodor.annanshifu.task.TaskHelper;
import com.elnodor.annanshifu.task.amap.MyLocationReceiver;
import com.elnodor.annanshifu.ui.activity.QRCodeActivity;
import com.elnodor.annanshifu.ui.activity.RecyclerViewActivity;
import com.just.agentwebX5.AgentWeb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 网页调用原生功能的 js 桥
 */
public class AndroidInterface {
    private final AgentWeb agent;
    private final Activity activity;
    private MyLocationReceiver locationReceiver;
    private String qrJsName;

    public AndroidInterface(AgentWeb agent, Activity activity) {
        this.agent = agent;
        this.activity = activity;
    }

    /**
     * 在主线程调用网页的 js 方法 jsName，参数为 json 文本
     */
    public void callBackJsByAndroid(String jsName, String json) {
        final WebView webView = agent.getWebView();
        // JSONObject.quote turns the text into a quoted JavaScript string literal, escaping
        // quotes, backslashes and newlines. The page function therefore receives the text, not a
        // parsed object. For example, onResult with {"a":1} evaluates onResult("{\"a\":1}").
        final String script = jsName + "(" + JSONObject.quote(json) + ")";
        // Bridge methods are invoked off the web view's thread, and evaluateJavascript must run on
        // that thread, so the call is posted to the view.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * 扫码结果交给发起扫码的 js 方法
     */
    public void callBackQrResult(String json) {
        callBackJsByAndroid(qrJsName, json);
    }

    @JavascriptInterface
    public void xViewExitApp(String type) {
        TaskHelper.xViewExitApp(activity, type);
    }

    @JavascriptInterface
    public void xViewCopyTextToClipboard(String text) {
        TaskHelper.xViewCopyTextToClipboard(activity, text);
    }

    @JavascriptInterface
    public void xViewJumpToBrowser(String address) {
        TaskHelper.xViewJumpToBrowser(activity, address);
    }

    @JavascriptInterface
    public void xViewGetLocation(String jsName) {
        // The receiver from an earlier request is unregistered before a new one is created. Only
        // the most recent callback name then receives the location.
        if (locationReceiver != null) {
            activity.unregisterReceiver(locationReceiver);
        }
        locationReceiver = new MyLocationReceiver(this, jsName);
        TaskHelper.xViewGetLocation(activity, locationReceiver);
    }

    @JavascriptInterface
    public void xViewSaveImageToGallery(String text, String filePath) {
        TaskHelper.xViewSaveImageToGallery(activity, text, filePath);
    }

    @JavascriptInterface
    public void xViewGetAddressBook(String jsName) throws JSONException {
        JSONArray contacts = new JSONArray();
        for (ContactPerson person : TaskHelper.xViewGetAddressBook(activity)) {
            contacts.put(new JSONObject().put("name", person.getName()).put("phone", person.getPhone()));
        }
        callBackJsByAndroid(jsName, contacts.toString());
    }

    @JavascriptInterface
    public void xViewScanQRCode(String jsName) {
        // Stored so that callBackQrResult, called by MainActivity when the scanner returns,
        // answers the function that started the scan. A second scan before the first returns
        // replaces the name.
        qrJsName = jsName;
        QRCodeActivity.start(activity, jsName);
    }

    /**
     * @param images 图片地址的 JSON 数组
     */
    @JavascriptInterface
    public void xViewShowImages(String images, String title) throws JSONException {
        // Text that is not a JSON array throws JSONException before any screen opens.
        JSONArray array = new JSONArray(images);
        ArrayList<String> imageList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            imageList.add(array.getString(i));
        }
        RecyclerViewActivity.start(activity, imageList, title);
    }
}
