/*
 * Decodes an image file into a full-size Bitmap with BitmapFactory and applies no scaling.
 */
package com.elnodor.annanshifu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * 从文件解码图片，无法解码时返回 null
     */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
