/*
 * Builds the JSON reply that page functions receive, with the code, data and message fields all
 * carried as strings.
 */
package com.elnodor.annanshifu.task.x5webview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回给 js 的数据格式
 */
public class WebViewJavaScriptFunction {

    /**
     * @return {"code":…,"data":…,"message":…} 的 JSON 文本
     */
    public static String putReturnJsData(String code, String result, String message) {
        // Putting a null value removes that key, so a reply built with a null message or result
        // omits that field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("data", result);
            jsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
