/*
 * Turns a string into a QR-code bitmap in one static call: ZXing's QRCodeWriter builds a module
 * matrix at the requested size, then each matrix cell becomes one opaque black or white ARGB pixel
 * of a new bitmap.
 */
package com.example.goods_android.zxinglibrary.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class CodeCreator {

    /**
     * Returns a black-on-white QR code of content (UTF-8, a one-module margin), widthPix by
     * heightPix (larger only if the code does not fit); logoBm is not drawn (every caller passes
     * null). Returns null if the content cannot be encoded.
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        // The hints make non-ASCII content encode as UTF-8 and keep the quiet zone to one module
        // instead of ZXing's default of four.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The matrix is widthPix by heightPix unless the code needs more modules than that.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The buffer is row-major, so cell (x, y) goes to index y * width + x; in a 200-wide
        // matrix, cell (5, 2) lands at 405, the layout that setPixels reads with stride width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
