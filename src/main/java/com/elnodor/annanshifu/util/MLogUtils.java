/*
 * Passes debug messages straight to Android's Log.d with the given tag.
 */
package com.elnodor.annanshifu.util;

import android.util.Log;

public class MLogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
