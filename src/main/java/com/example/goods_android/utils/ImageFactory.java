/*
 * Shrinks picture files for loading and turns bitmaps into Base64 text. getimage uses a
 * bounds-only decode to learn the size before decoding pixels, and convertIconToString works on
 * any bitmap it is given.
 */
package com.example.goods_android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageFactory {

    /**
     * Decodes the picture at srcPath subsampled so that its longer side comes to about 800 pixels
     * (the decoder rounds the sample size down to a power of two).
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        int longer = Math.max(newOpts.outWidth, newOpts.outHeight);
        int sampleSize = 1;
        if (longer > 800) {
            // For example, a 2000-pixel longer side gives ceil(2.5) = 3, which the decoder treats
            // as 2, so the result is 1000 pixels; 800 or fewer keeps 1.
            sampleSize = (int) Math.ceil(longer / 800f);
        }
        newOpts.inSampleSize = sampleSize;
        newOpts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

    /**
     * Base64 (DEFAULT flags, so with line breaks) of the bitmap's PNG bytes.
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
}
