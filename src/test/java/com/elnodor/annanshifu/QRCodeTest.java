package com.elnodor.annanshifu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elnodor.annanshifu.task.video.QrCodeImageTask;
import com.elnodor.annanshifu.task.x5webview.AndroidInterface;
import com.elnodor.annanshifu.ui.activity.MainActivity;
import com.elnodor.annanshifu.ui.activity.QRCodeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {
    private MainActivity main;
    private WebView webView;
    private static final String TEXT = "scan-text-42";
    private ShadowActivity.IntentForResult scanRequest;
    private QRCodeActivity scanner;

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        main = Robolectric.setupActivity(MainActivity.class);
        webView = AppStart.findWebView(main.getWindow().getDecorView());
        ((AndroidInterface) shadowOf(webView).getJavascriptInterface("android")).xViewScanQRCode("onScan");
        scanRequest = shadowOf(main).getNextStartedActivityForResult();
        scanner = Robolectric.buildActivity(QRCodeActivity.class, scanRequest.intent).setup().get();
    }

    private void waitUntilFinished() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!scanner.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    }

    private JSONObject payload() throws Exception {
        return new JSONObject(shadowOf(scanner).getResultIntent().getStringExtra(QRCodeActivity.qr_result));
    }

    @Test
    public void cameraScanReachesThePage() throws Exception {
        Field field = QRCodeView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner.findViewById(R.id.zxingview));
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap qr = QRCodeEncoder.syncEncodeQRCode(TEXT, size.height / 2);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        int left = (size.width - qr.getWidth()) / 2, top = (size.height - qr.getHeight()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean inside = x >= left && x < left + qr.getWidth() && y >= top && y < top + qr.getHeight();
                boolean dark = inside && (qr.getPixel(x - left, y - top) & 0xFF) < 128;
                nv21[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        long end = System.currentTimeMillis() + 10000;
        while (!scanner.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            shadowOf(camera).invokePreviewCallback(nv21);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        waitUntilFinished();
        JSONObject payload = payload();
        assertEquals("0", payload.getString("code"));
        assertEquals(TEXT, payload.getString("data"));

        shadowOf(main).receiveResult(scanRequest.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onScan(") && js.contains(TEXT));
    }

    @Test
    public void pickedPictureFlashlightAndEmptyPick() throws Exception {
        ImageView light = (ImageView) scanner.findViewById(R.id.iv_qr_light);
        light.performClick();
        assertTrue(light.isSelected());
        light.performClick();
        assertFalse(light.isSelected());

        scanner.findViewById(R.id.tv_qr_photo).performClick();
        ShadowActivity.IntentForResult pickRequest = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(111, pickRequest.requestCode);
        assertEquals(QrCodeImageTask.PickActivity.class.getName(), pickRequest.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(QrCodeImageTask.PickActivity.class, pickRequest.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        QRCodeEncoder.syncEncodeQRCode(TEXT, 300).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(picker.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(scanner).receiveResult(pickRequest.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        waitUntilFinished();
        assertEquals("0", payload().getString("code"));
        assertEquals(TEXT, payload().getString("data"));

        scanner = Robolectric.buildActivity(QRCodeActivity.class, scanRequest.intent).setup().get();
        shadowOf(scanner).receiveResult(pickRequest.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<String>()));
        waitUntilFinished();
        assertEquals("-1", payload().getString("code"));
    }
}
