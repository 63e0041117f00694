package com.media.thainovel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoUtils {

    // longest side of the compressed picture, in pixels, and its JPEG quality
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes a smaller JPEG copy of the picture at srcUri to outPath and returns outPath. When the
     * picture cannot be read or written, the source uri itself is returned as a string.
     */
    public static String compressImage(Context context, Uri srcUri, String outPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(srcUri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(srcUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return srcUri.toString();
            }
            OutputStream out = new FileOutputStream(outPath);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.close();
            bitmap.recycle();
            return written ? outPath : srcUri.toString();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return srcUri.toString();
        }
    }
}
