/*
 * Native tasks the app runs on request: leaving or minimizing the app, copying text, opening a
 * URL, watermarking and saving an image, reading contacts, and flattening third-party login
 * results into one JSON shape. The methods share no state. xViewGetLocation links to the location
 * classes: it registers the caller's receiver for the update action, then starts LocationService
 * in mode 1, whose result comes back to that receiver as a broadcast.
 */
package com.elnodor.annanshifu.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.elnodor.annanshifu.http.model.ContactPerson;
import com.elnodor.annanshifu.task.amap.Constants;
import com.elnodor.annanshifu.task.amap.task.LocationService;
import com.elnodor.annanshifu.task.image.ImageWatermarkTask;
import com.elnodor.annanshifu.task.phone.ContactTask;
import com.elnodor.annanshifu.util.AppManager;
import com.elnodor.annanshifu.util.FileUtils;
import com.elnodor.annanshifu.util.ImageUtils;
import com.elnodor.annanshifu.util.MLogUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskHelper {


    /**
     * 退出应用程序
     */
    public static void xViewExitApp(Context activity, String type) {
        // A null context does nothing. Any type other than "finish", including null, takes the
        // minimize branch, which casts the context, so that path needs an Activity.
        if (activity == null) return;
        if ("finish".equals(type)) {
            //杀掉进程，退出应用程序
            AppManager.getAppManager().AppExit(activity);
        } else {
            // 最小化应用程序
            ((Activity) activity).moveTaskToBack(true);
        }
    }

    /**
     * 复制文本到剪贴板
     *
     * @param context
     * @param text
     */
    public static void xViewCopyTextToClipboard(Context context, String text) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    /**
     * 调用系统浏览器打开
     *
     * @param activity
     * @param address  h5跳转地址
     */

    public static void xViewJumpToBrowser(Activity activity, String address) {
        // A null activity or a null or empty address returns without doing anything; otherwise the
        // system picks the app that handles the parsed URI.
        if (activity == null || TextUtils.isEmpty(address)) return;
        Uri uri = Uri.parse(address);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 注册定位广播并启动定位服务
     *
     * @param myLocationReceiver
     */
    public static void xViewGetLocation(Context context, BroadcastReceiver myLocationReceiver) {

        // The receiver stays registered after this returns and nothing here unregisters it, so
        // undoing the registration is up to the caller.
        if (context == null) return;
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.INTENT_ACTION_UPDATE_DATA); //只有持有相同的action的接受者才能接收此广播
        // On API 33 and up the receiver is registered as not exported, so only broadcasts from
        // inside the app reach it; LocationService sets its own package on what it sends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(myLocationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(myLocationReceiver, intentFilter);
        }
        //启动服务
        Intent intent = new Intent(context, LocationService.class);
        // Mode 1 makes the service stop after its first result, so each call yields at most one
        // location broadcast.
        intent.putExtra("locationMode", 1);//  SignIn:1; Sport:2
        context.startService(intent);

    }


    /**
     * 保存图片到相册并发送通知
     *
     * @param context
     * @param text
     */
    public static void xViewSaveImageToGallery(Context context, String text, String filePath) {
        MLogUtils.d("Thread", "xViewSaveImageToGallery" + Thread.currentThread().getName());
        // Returns early, with no notification, when the path is not an existing file.
        if (!FileUtils.isFile(filePath)) return;
        // With text, the image is decoded, watermarked and saved, and the notification only goes
        // out if saving succeeds; a decode failure returns silently.
        if (!TextUtils.isEmpty(text)) {
            Bitmap bitmap = ImageUtils.getBitmap(filePath);
            if (bitmap == null) {
                return;
            }
            //添加水印
            bitmap = ImageWatermarkTask.drawTextToRightBottom(context, bitmap, text, 8, Color.WHITE, 5, 10);
            //相册显示图片
            if (ImageWatermarkTask.saveImageToGallery(context, bitmap, new File(filePath))) {
                //图片处理成功后，弹出通知
                ImageWatermarkTask.sendFlagAutoCancelNotification(context, filePath);
            }
        } else {
            // Without text the image is not re-saved; only the notification is sent for the
            // original path.
            ImageWatermarkTask.sendFlagAutoCancelNotification(context, filePath);
        }


    }


    /**
     * 空实现
     * @param context
     * @param fileType 文件上传类型
     * @param state
     */
    public static void xViewChooserFileType(Activity context, String fileType, boolean state) {
    }


    /**
     * 获取系统手机通讯录
     * @param context
     * @return
     */
    public static List<ContactPerson> xViewGetAddressBook(Context context) {
        return ContactTask.getAllPhoneContacts(context);
    }


    /**
     * 统一第三方登录
     *
     * @param jsNameType
     * @param map
     * @param response
     * @return
     */
    public static String unifiedThirdLogin(String jsNameType, Map<String, String> map, JSONObject response) throws JSONException {

        // Every provider gets the same shape: type keeps the raw jsNameType string and
        // access_token comes from map. A missing map entry gives null, and org.json put with a
        // null value removes the key, so that field is left out.
        JSONObject loginJsonObject = new JSONObject();
        // The code indexes this array by position, e.g. fieldName[3] is "openid", so reordering it
        // changes which keys get written.
        String fieldName[] = new String[]{"type", "access_token", "refresh_token", "openid", "nickname", "sex", "headimgurl", "unionid"};
        loginJsonObject.put(fieldName[0], jsNameType);
        loginJsonObject.put(fieldName[1], map.get(fieldName[1]));
        //微信 0，qq 1，微博 2
        int type = -1;
        // jsNameType must not be null, since switching on a null String throws
        // NullPointerException. Any other name leaves type at -1, so the result holds only type
        // and access_token.
        switch (jsNameType) {
            case "qqLogin":
                type = 1;
                break;
            case "weixinLogin":
                type = 0;
                break;
            case "weiboLogin":
                type = 2;
                break;
        }

        switch (type) {
            case 0:// 微信
                loginJsonObject.put(fieldName[2], map.get(fieldName[2]));
                // WeChat copies openid through unionid from response under the same key names;
                // optString gives "" for any missing key.
                for (int i = 3; i < fieldName.length; i++) {
                    loginJsonObject.put(fieldName[i], response.optString(fieldName[i]));
                }
                break;
            case 1:  //qq
                loginJsonObject.put(fieldName[3], map.get(fieldName[3]));
                loginJsonObject.put(fieldName[4], response.optString(fieldName[4]));   //昵称
                // Example: gender "男" gives sex "1"; any other value, or a missing gender read as
                // "", gives "0".
                loginJsonObject.put(fieldName[5], response.optString("gender").equals("男") ? "1" : "0"); //性别
                loginJsonObject.put(fieldName[6], response.optString("figureurl_1"));             //头像
                // QQ writes an empty unionid and never writes refresh_token.
                loginJsonObject.put(fieldName[7], "");
                break;
            case 2:   //微博
                loginJsonObject.put(fieldName[2], map.get(fieldName[2]));
                // Weibo takes openid from the profile's idstr rather than from map.
                loginJsonObject.put(fieldName[3], response.optString("idstr"));   //用户id
                loginJsonObject.put(fieldName[4], response.optString("name"));   //昵称
                // Example: gender "m" gives sex "1"; anything else, including a missing field,
                // gives "0".
                loginJsonObject.put(fieldName[5], response.optString("gender").equals("m") ? "1" : "0"); //性别
                loginJsonObject.put(fieldName[6], response.optString("profile_image_url"));             //头像
                loginJsonObject.put(fieldName[7], "");
                break;

        }
        // String.valueOf calls toString, which returns compact JSON text.
        return String.valueOf(loginJsonObject);
    }
}
