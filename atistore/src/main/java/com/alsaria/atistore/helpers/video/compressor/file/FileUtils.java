/*
 * Reads the size and display name of a Uri through the ContentResolver, falling back to the file
 * system or the Uri path when the provider gives nothing. It also copies the Uri's bytes into the
 * app cache for code that needs a real file, and formats byte counts for display. The methods are
 * static and share no state. saveTempFile is the only asynchronous one and reports through
 * OnTempFileSaved.
 */
package com.alsaria.atistore.helpers.video.compressor.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Size, name and a temporary copy of a file another app shares.
 */
public class FileUtils {

    /**
     * Called on the main thread with the path of the finished copy; it is not called when the copy
     * fails.
     */
    public interface OnTempFileSaved {
        void onSaved(String tempFilePath);
    }

    /**
     * The byte count as a string, or "" when it can't be read.
     */
    public static String getFileSize(Uri uri, Context context) {
        // try-with-resources skips closing a null cursor. Any exception from the provider is
        // logged, and the method falls through to the file fallback.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.SIZE);
                // A provider may have no SIZE column (index -1) or a null size when the length is
                // unknown; both cases fall through.
                if (index >= 0 && !cursor.isNull(index))
                    return String.valueOf(cursor.getLong(index));
            }
        } catch (Exception e) {
            Log.d("FileUtils", "getFileSize: " + e);
        }
        // file Uris are read from the file itself; e.g. a 2048-byte file gives "2048".
        if ("file".equals(uri.getScheme()) && new File(uri.getPath()).exists())
            return String.valueOf(new File(uri.getPath()).length());
        return "";
    }

    public static String getFileName(Uri uri, Context context) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null)
                    return cursor.getString(index);
            }
        } catch (Exception e) {
            Log.d("FileUtils", "getFileName: " + e);
        }
        // Used when the provider has no name. getLastPathSegment returns null for a Uri with no
        // path segments.
        return uri.getLastPathSegment();
    }

    /**
     * Copies the file to the cache under its name on a background thread, then hands the copy's
     * path to listener on the main thread.
     */
    public static void saveTempFile(String name, Context context, Uri uri, OnTempFileSaved listener) {
        new Thread(() -> {
            // getName keeps only the last path component, so "a/b.mp4" is written as b.mp4 in the
            // cache and a null name becomes "temp". A later copy under the same name truncates and
            // overwrites the earlier one.
            File temp = new File(context.getCacheDir(), name == null ? "temp" : new File(name).getName());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) != -1)
                    out.write(buffer, 0, read);
            } catch (Exception e) {
                Log.d("FileUtils", "saveTempFile: " + e);
                // On any failure the listener is never called.
                return;
            }
            // Posting to the main looper lets the listener touch views.
            new Handler(Looper.getMainLooper()).post(() -> listener.onSaved(temp.getPath()));
        }).start();
    }

    public static String formatFileSize(long size) {
        // E.g. 500 gives "500 B", 1536 gives "1.5 KB" and 5242880 gives "5.0 MB". Locale.US keeps
        // the decimal separator a dot.
        if (size < 1024)
            return size + " B";
        if (size < 1024 * 1024)
            return String.format(Locale.US, "%.1f KB", size / 1024f);
        return String.format(Locale.US, "%.1f MB", size / (1024f * 1024f));
    }
}
