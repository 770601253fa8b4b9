/*
 * Drives each native feature the way page script does. setUp builds MainActivity, finds its web
 * view and takes the object registered under the android bridge name; each test then calls bridge
 * methods and checks what the page function received or what the system shadows recorded.
 * Asynchronous paths are polled with waitFor, which advances the main looper. pageGot parses the
 * last evaluated script. Helpers write PNG files, a ContentProvider serves phone rows, and scanner
 * starts QRCodeActivity from the recorded intent.
 */
package com.elnodor.annanshifu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnodor.annanshifu.task.TaskHelper;
import com.elnodor.annanshifu.task.amap.task.LocationService;
import com.elnodor.annanshifu.task.video.QrCodeImageTask;
import com.elnodor.annanshifu.task.x5webview.AndroidInterface;
import com.elnodor.annanshifu.task.x5webview.CommonIndicator;
import com.elnodor.annanshifu.ui.activity.MainActivity;
import com.elnodor.annanshifu.ui.activity.QRCodeActivity;
import com.elnodor.annanshifu.ui.activity.RecyclerViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job as the page starts it: through the bridge the launcher registers on its web view.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShellTest {
    /**
     * Text encoded into every QR image here and expected back from every decode.
     */
    private static final String QR_TEXT = "scan-text-42";
    private MainActivity activity;
    private WebView webView;
    /**
     * The same AndroidInterface instance the page would call, so every test exercises the real
     * bridge wiring.
     */
    private AndroidInterface bridge;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        webView = AppStart.webView(activity);
        // Looked up by the name android that AgentWebFragment registers the bridge under.
        bridge = (AndroidInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    /** Runs the main looper, letting the app's own threads work, until done or 10 s pass. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round idles the main looper for 20 ms of its clock and sleeps 20 ms of real time so
        // background threads progress. After 10 s it returns quietly and leaves the following
        // assertions to report the failure.
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The text the page's function was last called with. */
    private String pageGot(String function) throws Exception {
        // callBackJsByAndroid only posts the script, so the looper must run before it has been
        // evaluated.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith(function + "("));
        // Removes the function name, the opening parenthesis and the last character, then parses
        // the remaining quoted literal as a JSON string. For example, onScan("abc") yields abc
        // without the quotes.
        return (String) new JSONTokener(js.substring(function.length() + 1, js.length() - 1)).nextValue();
    }

    /**
     * Writes a solid-color PNG of the given size into the cache directory and returns the file.
     */
    private File picture(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void startLoadsHomePageWithTheBridge() throws Exception {
        // The launcher must have loaded the home URL resource with JavaScript enabled.
        assertEquals("http://127.0.0.1:8080/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The payload holds an apostrophe and a backslash escape. It has to return unchanged,
        // which checks the quoting done in callBackJsByAndroid.
        bridge.callBackJsByAndroid("onResult", "{\"a\":\"'\\n\"}");
        assertEquals("{\"a\":\"'\\n\"}", pageGot("onResult"));
    }

    @Test
    public void pageShowsIndicatorWhileLoadingAndItsTitleCut() {
        // The indicator is expected as the second child of the web view's parent.
        View indicator = ((ViewGroup) webView.getParent()).getChildAt(1);
        assertTrue(indicator instanceof CommonIndicator);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // At 40 percent the indicator shows, and after the looper runs its inner bar has a width.
        // At 100 it hides.
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        ShadowLooper.idleMainLooper();
        assertTrue(((ViewGroup) indicator).getChildAt(0).getWidth() > 0);
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, indicator.getVisibility());

        // A ten-character title is kept whole, while a fifteen-character one is cut to its first
        // eleven characters.
        chrome.onReceivedTitle(webView, "十个字的网页标题啊啊");
        assertEquals("十个字的网页标题啊啊", activity.getTitle());
        chrome.onReceivedTitle(webView, "abcdefghijklmno");
        assertEquals("abcdefghijk", activity.getTitle());
    }

    @Test
    public void exitFinishesEveryActivityOrMovesTaskToBack() {
        // min moves the task to the back without finishing anything. finish ends every registered
        // activity, including a second MainActivity, and kills the process.
        bridge.xViewExitApp("min");
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());

        Activity second = Robolectric.setupActivity(MainActivity.class);
        bridge.xViewExitApp("finish");
        assertTrue(activity.isFinishing());
        assertTrue(second.isFinishing());
        // The second activity is reached because BaseActivity registered it with AppManager on
        // creation.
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
        // An empty address starts no activity. A real address starts ACTION_VIEW with that address
        // as the intent data.
        bridge.xViewJumpToBrowser("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        bridge.xViewJumpToBrowser("http://127.0.0.1:8080/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8080/page"), intent.getData());
    }

    /**
     * Each platform's profile is mapped into one shape. weixinLogin takes openid from the response
     * and keeps refresh_token. qqLogin drops refresh_token, takes openid from the token map, takes
     * the picture from figureurl_1 and turns gender into sex 1. weiboLogin uses idstr, name and
     * profile_image_url with sex 0. All three add an empty unionid, and an unknown type keeps only
     * type and access_token.
     */
    @Test
    public void thirdLoginDataPerPlatform() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", "at");
        map.put("refresh_token", "rt");
        map.put("openid", "oid");
        JSONObject response = new JSONObject("{\"openid\":\"wx\",\"nickname\":\"n\",\"sex\":\"1\",\"headimgurl\":\"h\","
                + "\"gender\":\"男\",\"figureurl_1\":\"f\",\"idstr\":\"wb\",\"name\":\"m\",\"profile_image_url\":\"p\"}");
        assertEquals("{\"type\":\"weixinLogin\",\"access_token\":\"at\",\"refresh_token\":\"rt\",\"openid\":\"wx\","
                        + "\"nickname\":\"n\",\"sex\":\"1\",\"headimgurl\":\"h\",\"unionid\":\"\"}",
                TaskHelper.unifiedThirdLogin("weixinLogin", map, response));
        assertEquals("{\"type\":\"qqLogin\",\"access_token\":\"at\",\"openid\":\"oid\",\"nickname\":\"n\",\"sex\":\"1\","
                        + "\"headimgurl\":\"f\",\"unionid\":\"\"}",
                TaskHelper.unifiedThirdLogin("qqLogin", map, response));
        assertEquals("{\"type\":\"weiboLogin\",\"access_token\":\"at\",\"refresh_token\":\"rt\",\"openid\":\"wb\","
                        + "\"nickname\":\"m\",\"sex\":\"0\",\"headimgurl\":\"p\",\"unionid\":\"\"}",
                TaskHelper.unifiedThirdLogin("weiboLogin", map, response));
        assertEquals("{\"type\":\"other\",\"access_token\":\"at\"}", TaskHelper.unifiedThirdLogin("other", map, response));
    }

    /** Asks for a location, runs the service it starts and feeds the device's fix; the page's JSON. */
    private JSONObject locate(LocationService[] service) throws Exception {
        bridge.xViewGetLocation("onLocation");
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), intent.getComponent().getClassName());
        service[0] = Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1).get();
        final LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        final Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The position is resent on every poll, because the service's listener may
                // register only after its own work has started.
                shadowOf(lm).simulateLocation(fix);
                return shadowOf(webView).getLastEvaluatedJavascript() != null;
            }
        });
        return new JSONObject(pageGot("onLocation"));
    }

    @Test
    public void oneLocationFixReachesThePageAndServiceStops() throws Exception {
        // With fine location granted, the page gets code 0 with the latitude, longitude, accuracy
        // and GPS status text of the position. The service stops itself after that one reply. Its
        // notification uses the launcher icon and is removed by onDestroy.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationService[] service = new LocationService[1];
        JSONObject json = locate(service);
        assertEquals(0, json.getInt("code"));
        JSONObject data = json.getJSONObject("data");
        assertEquals(31.2304, data.getDouble("latitude"), 1e-6);
        assertEquals(121.4737, data.getDouble("longitude"), 1e-6);
        assertEquals(8, data.getDouble("accuracy"), 1e-6);
        assertEquals("GPS状态正常", data.getString("gpsStatus"));
        assertTrue(shadowOf(service[0]).isStoppedBySelf());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(R.mipmap.ic_launcher, shadowOf(nm).getAllNotifications().get(0).getSmallIcon().getResId());
        service[0].onDestroy();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void locationWithoutPermissionGivesThePageTheError() throws Exception {
        // With both fine and coarse location denied, the page gets code 12 and the
        // missing-permission message instead of a position.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        JSONObject json = locate(new LocationService[1]);
        assertEquals(12, json.getInt("code"));
        assertEquals("缺少定位权限", json.getString("message"));
    }

    @Test
    public void savesWatermarkedPictureToGalleryAndNotifies() throws Exception {
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // A missing file posts no notification. Empty text leaves the file untouched and unscanned
        // but still notifies. Real text changes the picture, scans the file and notifies a second
        // time.
        bridge.xViewSaveImageToGallery("水印", new File(activity.getCacheDir(), "missing.png").getPath());
        assertEquals(0, notifications.size());

        File plain = picture("plain.png", Color.BLACK, 200, 100);
        long length = plain.length();
        bridge.xViewSaveImageToGallery("", plain.getPath());
        assertEquals(1, notifications.size());
        assertEquals(length, plain.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());

        File marked = picture("marked.png", Color.BLACK, 200, 100);
        bridge.xViewSaveImageToGallery("水印", marked.getPath());
        Bitmap result = BitmapFactory.decodeFile(marked.getPath());
        Bitmap black = BitmapFactory.decodeFile(picture("black.png", Color.BLACK, 100, 50).getPath());
        // The 200 by 100 picture is split at 100, 50. The bottom-right quarter must differ from
        // plain black because of the drawn text, while the top-left quarter must stay black.
        assertFalse(Bitmap.createBitmap(result, 100, 50, 100, 50).sameAs(black));
        assertTrue(Bitmap.createBitmap(result, 0, 0, 100, 50).sameAs(black));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(marked.getAbsolutePath()));
        assertEquals(2, notifications.size());
    }

    /** The system's contacts provider, serving two phone rows. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets these two columns, in the order ContactTask reads them. Rows are
            // added only for the phone content URI, so any other URI gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            if (uri.equals(Phone.CONTENT_URI)) {
                cursor.addRow(new Object[]{"张三", "13800000001"});
                cursor.addRow(new Object[]{"李四", "13800000002"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void addressBookReachesThePage() throws Exception {
        ProviderInfo info = new ProviderInfo();
        // Registering under the contacts authority routes the app's Phone.CONTENT_URI query to
        // this provider.
        info.authority = "com.android.contacts";
        Robolectric.buildContentProvider(Contacts.class).create(info);
        bridge.xViewGetAddressBook("onContacts");
        // Rows reach the page as a JSON array of name and phone objects, in cursor order.
        assertEquals("[{\"name\":\"张三\",\"phone\":\"13800000001\"},{\"name\":\"李四\",\"phone\":\"13800000002\"}]",
                pageGot("onContacts"));
    }

    /** Starts the scanner as the page does; its result is read from the returned activity. */
    private QRCodeActivity scanner() {
        // The scanner needs a camera to open, so one default CameraInfo is added at index 0.
        Camera.CameraInfo info = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, info);
        bridge.xViewScanQRCode("onScan");
        // peekNextStartedActivity leaves the start recorded, so a later step can still take it as
        // a for-result request.
        return Robolectric.buildActivity(QRCodeActivity.class, shadowOf(activity).peekNextStartedActivity()).setup().get();
    }

    private static JSONObject finishedWith(final QRCodeActivity scanner) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scanner.isFinishing();
            }
        });
        // Successful and failed scans are both expected to end with RESULT_OK. The JSON code field
        // tells them apart: 0 for a decoded code and -1 for an empty pick.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return new JSONObject(shadowOf(scanner).getResultIntent().getStringExtra(QRCodeActivity.qr_result));
    }

    @Test
    public void cameraScanReachesThePage() throws Exception {
        final QRCodeActivity scanner = scanner();
        // Reflection reads the QR view's private mCamera field to reach the opened camera and its
        // shadow.
        Field field = QRCodeView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        final Camera camera = (Camera) field.get(scanner.findViewById(R.id.zxingview));
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR image is half the preview height and centered, so it fits inside the frame.
        Bitmap qr = QRCodeEncoder.syncEncodeQRCode(QR_TEXT, size.height / 2);
        // An NV21 frame holds width times height luma bytes plus half that again for chroma. A 640
        // by 480 preview needs 460800 bytes, and filling with 128 leaves the chroma neutral.
        final byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        int left = (size.width - qr.getWidth()) / 2, top = (size.height - qr.getHeight()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean inside = x >= left && x < left + qr.getWidth() && y >= top && y < top + qr.getHeight();
                // Only the luma plane is written. QR pixels whose blue channel is below 128 become
                // 0 and all others 255, giving a black-on-white code.
                nv21[y * size.width + x] = (byte) (inside && (qr.getPixel(x - left, y - top) & 0xFF) < 128 ? 0 : 255);
            }
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each round advances the main looper two seconds, then delivers the same frame
                // again until the scanner finishes.
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                shadowOf(camera).invokePreviewCallback(nv21);
                return scanner.isFinishing();
            }
        });
        JSONObject payload = finishedWith(scanner);
        assertEquals("0", payload.getString("code"));
        assertEquals(QR_TEXT, payload.getString("data"));

        // The scanner was started for a result with Qr_REQUEST_CODE. Feeding its result back to
        // MainActivity must make onScan receive the same JSON.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QRCodeActivity.Qr_REQUEST_CODE, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals(payload.toString(), pageGot("onScan"));
    }

    @Test
    public void scannerDecodesPickedPictureTogglesLightAndFailsOnEmptyPick() throws Exception {
        QRCodeActivity scanner = scanner();
        ImageView light = scanner.findViewById(R.id.iv_qr_light);
        // Each tap on the light icon toggles its selected state.
        light.performClick();
        assertTrue(light.isSelected());
        light.performClick();
        assertFalse(light.isSelected());

        scanner.findViewById(R.id.tv_qr_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        // Tapping the photo option starts PickActivity with request code 111. PickActivity in turn
        // asks the system picker with ACTION_GET_CONTENT.
        assertEquals(111, pick.requestCode);
        assertEquals(QrCodeImageTask.PickActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(QrCodeImageTask.PickActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        QRCodeEncoder.syncEncodeQRCode(QR_TEXT, 300).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picked content URI serves the PNG bytes of an encoded QR image, which PickActivity
        // copies into its cache file.
        shadowOf(picker.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Relays the picker's result code and intent to the scanner, as the system would.
        shadowOf(scanner).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JSONObject payload = finishedWith(scanner);
        assertEquals("0", payload.getString("code"));
        assertEquals(QR_TEXT, payload.getString("data"));

        scanner = scanner();
        // A fresh scanner that receives an empty path list replies with code -1.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<String>()));
        assertEquals("-1", finishedWith(scanner).getString("code"));
    }

    @Test
    public void imageGridDropsFailedImagesAndOpensViewerAtTappedIndex() throws Exception {
        // Three entries, the middle one a missing file. The grid must drop it, which leaves two
        // cells.
        JSONArray list = new JSONArray().put("file://" + picture("red.png", Color.RED, 40, 40))
                .put("file://" + activity.getCacheDir() + "/missing.png")
                .put("file://" + picture("blue.png", Color.BLUE, 40, 40));
        bridge.xViewShowImages(list.toString(), "相册");
        Activity grid = Robolectric.buildActivity(RecyclerViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final RecyclerView images = grid.findViewById(R.id.rv_images);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until both remaining cells are laid out and have click listeners, since
                // they appear only after loading.
                return images.getChildCount() == 2 && images.getChildAt(1).hasOnClickListeners();
            }
        });
        assertEquals("相册", grid.getTitle());
        // The grid shows the title passed by the page and lays cells out in three columns.
        assertEquals(3, ((GridLayoutManager) images.getLayoutManager()).getSpanCount());
        assertEquals(2, images.getAdapter().getItemCount());

        images.getChildAt(1).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // Tapping the second cell opens a dialog. The third child of its content root shows the
        // position over the total, here 2/2.
        assertEquals("2/2", ((TextView) root.getChildAt(2)).getText().toString());
    }
}
