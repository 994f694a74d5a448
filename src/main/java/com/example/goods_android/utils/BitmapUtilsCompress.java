/*
 * Loads a picture file at reduced size in two decode passes: the first reads only its dimensions,
 * calculateInSampleSize picks a power-of-two step from them, and the second decodes the pixels at
 * that step.
 */
package com.example.goods_android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtilsCompress {

    /**
     * Decodes the picture at filePath subsampled to about 480x800.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Largest power of two that keeps both sides at least reqWidth x reqHeight, e.g. 1920x2560
     * for 480x800 gives 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A side is halved only while both halves still reach the target, so a 1000x1000 picture
        // stays at 1 because 500 is under 800.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
