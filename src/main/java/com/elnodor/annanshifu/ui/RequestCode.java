/*
 * Defines eight distinct int constants, 11 through 18, named for capturing, picking and previewing
 * media, so any two can be compared by value.
 */
package com.elnodor.annanshifu.ui;

public class RequestCode {
    public static final int CAPTURE_VIDEO = 11;
    public static final int GET_LOCAL_VIDEO = 12;
    public static final int GET_LOCAL_FILE = 13;
    public static final int PICK_IMAGE = 14;
    public static final int PICKER_IMAGE_PREVIEW = 15;
    public static final int PREVIEW_IMAGE_FROM_CAMERA = 16;
    public static final int GET_LOCAL_IMAGE = 17;
    public static final int CHOOSE_FILE = 18;
}
