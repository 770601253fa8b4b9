/*
 * Lets a caller pick one image and get back a cached copy of it. openCameraPhoto starts
 * PickActivity for a result. PickActivity then starts the system ACTION_GET_CONTENT picker with
 * the same REQUEST_CODE, copies the chosen content into the cache and finishes with a path list
 * under the result extra, so the caller matches REQUEST_CODE in its onActivityResult.
 */
package com.elnodor.annanshifu.task.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 从相册选图，结果以请求码 111 返回，图片路径列表在 "result" 中
 */
public class QrCodeImageTask {
    public static final int REQUEST_CODE = 111;

    public void openCameraPhoto(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PickActivity.class), REQUEST_CODE);
    }

    /**
     * 打开系统图片选择器，把选中的图片复制为缓存文件后返回其路径
     */
    public static class PickActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The picker is launched only on first creation. After recreation the earlier request
            // is still pending, and its result still arrives in onActivityResult.
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            // Every pick writes to the same cache file, so a returned path holds the latest picked
            // image and is overwritten by the next pick.
            File file = new File(getCacheDir(), "qr_pick");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                paths.add(file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When the copy throws, the reply is still RESULT_OK but the list is empty, so the
            // caller has to treat an empty list as no image.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
            finish();
        }
    }
}
