package com.alsaria.sadatschool.Helpers.Video.Compressor.file;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on the shared storage, where its downloads and recordings go.
 */
public class FileUtils {
    public static final String APPLICATION_DIR_NAME = "SadatSchool";

    public static void createApplicationFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), APPLICATION_DIR_NAME);
        if (!folder.exists())
            folder.mkdirs();
    }
}
