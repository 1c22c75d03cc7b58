package com.obviria.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes picked photos to files for upload.
 */
public class BitmapUtil {
    private final Context context;

    private BitmapUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BitmapUtil getBtimapUtil(Context context) {
        return new BitmapUtil(context);
    }

    /**
     * Saves the bitmap as a JPEG named name in the cache dir, replacing any earlier file. A null
     * bitmap (an empty photo slot) gives null, and so does a failed write.
     */
    public File bitmapToFile(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
