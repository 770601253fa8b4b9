/*
 * Returns true only for an existing regular file. Null paths, missing paths and directories return
 * false.
 */
package com.elnodor.annanshifu.util;

import java.io.File;

public class FileUtils {

    /**
     * 路径是否为已存在的文件
     */
    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }
}
