/*
 * Static helpers that share no state other than the channel id. drawTextToRightBottom returns a
 * new bitmap with text drawn on it, saveImageToGallery writes a bitmap to a file and asks the
 * media scanner to index it, and sendFlagAutoCancelNotification posts a per-path notification. A
 * caller watermarks, saves the returned bitmap, then notifies.
 */
package com.elnodor.annanshifu.task.image;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片水印、保存到相册及保存通知
 */
public class ImageWatermarkTask {
    private static final String CHANNEL_ID = "image_saved";

    /**
     * 在图片右下角绘制文字，size 与边距单位为 dp
     */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                               int paddingRight, int paddingBottom) {
        // The dp arguments are converted to pixels with this density. For example, size 14 at
        // density 2.0 gives 28 px text, and a paddingRight of 10 becomes 20 px.
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * density);
        Rect bounds = new Rect();
        // The measured text width right-aligns the text against the padding. The y argument of
        // drawText is the baseline, so descenders fall inside the bottom padding.
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The source bitmap may be immutable, so drawing goes onto an ARGB_8888 mutable copy. The
        // input stays unchanged and the caller receives the new bitmap.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawText(text, result.getWidth() - bounds.width() - paddingRight * density,
                result.getHeight() - paddingBottom * density, paint);
        return result;
    }

    /**
     * 写入文件并通知媒体库扫描，成功返回 true
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, File file) {
        // Only names ending in .png, in any letter case, are written as PNG. Every other name,
        // including one with no extension, is written as JPEG. PNG ignores the quality value of
        // 100.
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // This runs after try-with-resources has closed the stream, so the scanner indexes the
        // complete file. It is skipped whenever compress or the write fails.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }

    /**
     * 发送点击即消失的“图片已保存”通知
     */
    public static void sendFlagAutoCancelNotification(Context context, String path) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from API 26. Creating an existing id again does not add
            // a second channel, so this runs on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "图片保存", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("图片已保存到相册")
                .setContentText(path)
                .setAutoCancel(true);
        // The path's hash is the notification id. Saving the same path twice replaces the earlier
        // notification, while different paths stack; two paths with equal hashes would also
        // replace each other.
        manager.notify(path.hashCode(), builder.build());
    }
}
