/*
 * Resolves folders under the external storage root and creates them on demand; hasSDCard tells
 * whether that storage is mounted read-write.
 */
package com.taltavik.eg.viewer.utils;

import java.io.File;

import android.os.Environment;

/**
 * Folders on the SD card, where the watch screen keeps its recordings and pictures.
 */
public class FileUtils {

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @param path a folder relative to the SD card's root
     * @return that folder, created with its parents when missing
     */
    public static File mkdirsOnSDCard(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        // The folder is returned even if mkdirs fails, so later reads or writes there can fail.
        dir.mkdirs();
        return dir;
    }
}
