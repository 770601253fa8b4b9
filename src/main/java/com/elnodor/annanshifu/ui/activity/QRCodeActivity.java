/*
 * Scans a QR code with the camera, or decodes one from a picked image, and finishes with a
 * RESULT_OK intent carrying the outcome. start launches it for a result under Qr_REQUEST_CODE.
 * While it is visible, onStart runs the camera and recognition, and onStop releases them. A camera
 * hit comes in through onScanQRCodeSuccess. The photo button hands off to QrCodeImageTask, whose
 * reply reaches onActivityResult and is decoded on a background DecodeTask. Every outcome ends in
 * returnQrResult. The static isOpenLight flag tracks the flashlight across toggles.
 */
package com.elnodor.annanshifu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.elnodor.annanshifu.R;
import com.elnodor.annanshifu.common.BaseActivity;
import com.elnodor.annanshifu.task.video.QrCodeImageTask;
import com.elnodor.annanshifu.task.x5webview.WebViewJavaScriptFunction;

import java.util.List;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {

    /**
     * Callers match their onActivityResult against this code.
     */
    public static final int Qr_REQUEST_CODE = 555;
    public static final int REQUEST_IMAGE = 112;
    private static final String TAG = QRCodeActivity.class.getSimpleName();
    private QRCodeView mQRCodeView;
    private ImageView ivQrLight;
    private DecodeTask decodeTask;
    private String type;

    /**
     * The type string travels as the "type" extra and is read back in initData.
     */
    public static void start(Activity activity, String type) {
        Intent intent = new Intent(activity, QRCodeActivity.class);
//设置传递参数
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, Qr_REQUEST_CODE);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_qrcode);
    }

    @Override
    public void initViews() {
        mQRCodeView = findViewById(R.id.zxingview);
        ivQrLight = findViewById(R.id.iv_qr_light);
        initTitle("扫一扫");
    }

    @Override
    public void initListeners() {
        mQRCodeView.setDelegate(this);

        ivQrLight.setOnClickListener(this);
        findViewById(R.id.tv_qr_photo).setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qr_light:
                qrLightState();
                break;
            case R.id.tv_qr_photo:
                openPhotos();
                break;
        }
    }

    private void openPhotos() {


        // The chooser's reply comes back through onActivityResult and is matched against
        // QrCodeImageTask.REQUEST_CODE.
        new QrCodeImageTask().openCameraPhoto(this);

    }

    /**
     * Cleared in onStop, where releasing the camera turns its light off.
     */
    public static boolean isOpenLight = false;

    /**
     * Flips the flashlight according to the static flag, then mirrors the new flag in the icon's
     * selected state.
     */
    private void qrLightState() {
        if (!isOpenLight) {
            mQRCodeView.openFlashlight();
            isOpenLight = true;
        } else {
            mQRCodeView.closeFlashlight();
            isOpenLight = false;
        }
        ivQrLight.setSelected(isOpenLight);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, pairing with stopCamera in onStop, so
        // returning from the photo chooser restarts scanning.
        mQRCodeView.startCamera();
        mQRCodeView.startSpot(); // 开始识别
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        isOpenLight = false;
        ivQrLight.setSelected(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so returnQrResult is
        // not reached after the activity is destroyed.
        if (decodeTask != null && !decodeTask.isCancelled() && decodeTask.getStatus() == AsyncTask.Status.RUNNING) {
            decodeTask.cancel(true);
            decodeTask = null;
        }

    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Extra key for the wrapped outcome in the result intent; callers must read it with this same
     * key.
     */
    public static String qr_result = "qr_result";

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Uses code "0" and "success", the same values a successful image decode returns from
        // DecodeTask.
        vibrate();
        returnQrResult("0", result, "success");
    }

    /**
     * Every outcome, success or failure, leaves with RESULT_OK; callers tell success apart by code
     * "0" versus "-1" inside the value from putReturnJsData, not by resultCode.
     */
    private void returnQrResult(String code, String result, String message) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(qr_result, WebViewJavaScriptFunction.putReturnJsData(code, result, message));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure finishes at once with code "-1" and an empty result.
        returnQrResult("-1", "", "打开相机出错");
    }

    /**
     * Decodes the first image picked from the photo chooser.
     */
    protected void photoChooserResultCode(int requestCode, int resultCode, final Intent data) {
        // Only the picker's request with RESULT_OK and data is handled. A cancel or any other code
        // leaves the scanner open.
        if (requestCode == QrCodeImageTask.REQUEST_CODE
                && resultCode == Activity.RESULT_OK
                && data != null) {

            // The picker returns paths as a string list under "result", and only the first is
            // decoded; for example, picking three images decodes just pathList.get(0).
            final List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null && pathList.size() > 0) {
                decodeTask = new DecodeTask();
                decodeTask.execute(pathList.get(0));
            } else {
                // A missing or empty list finishes with code "-1" instead of returning to
                // scanning.
                returnQrResult("-1", "", "图片没找到");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan frame is shown again for every returning request, before the picker result is
        // checked.
        mQRCodeView.showScanRect();
        photoChooserResultCode(requestCode, resultCode, data);
    }


    /**
     * syncDecodeQRCode blocks, so it runs in doInBackground, and onPostExecute returns to the main
     * thread to finish the activity.
     */
    class DecodeTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return QRCodeDecoder.syncDecodeQRCode(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {


            // A null or empty string means no QR code was found in the image.
            if (TextUtils.isEmpty(result)) {
                returnQrResult("-1", "", "二维码没找到");
            } else {
                returnQrResult("0", result, "success");
            }
        }
    }
}
