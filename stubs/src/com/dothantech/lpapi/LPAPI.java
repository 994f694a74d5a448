// Stand-in for the Dothantech LPAPI Bluetooth label printer SDK (com.dothantech.lpapi), which no
// registry serves and whose printer is a device that cannot be attached here.
package com.dothantech.lpapi;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A virtual label printer. Instead of printing, commitJob logs each label under the tag "LPAPI"
 * as one line: {@code label <width>x<height> text=[...] qr=[...]}, with several entries joined by
 * ", " and line breaks in texts written as "\n".
 */
public class LPAPI {

    private static final String TAG = "LPAPI";
    private static final String PRINTER_NAME = "LPAPI-Virtual";

    private boolean mOpened = false;
    private int mWidth;
    private int mHeight;
    private final List<String> mTexts = new ArrayList<>();
    private final List<String> mQrCodes = new ArrayList<>();

    private LPAPI() {
    }

    public static class Factory {
        public static LPAPI createInstance() {
            return new LPAPI();
        }
    }

    /**
     * Names of the paired printers of the given model; the stand-in always reports its one virtual
     * printer.
     */
    public String getAllPrinters(String model) {
        return PRINTER_NAME;
    }

    public boolean openPrinterSync(String printerName) {
        // Always succeeds and ignores printerName; no device is contacted, so a failed connection
        // can never be seen.
        mOpened = true;
        return true;
    }

    public boolean isPrinterOpened() {
        return mOpened;
    }

    /**
     * Starts a label of width x height mm; the orientation is not used.
     */
    public boolean startJob(int width, int height, int orientation) {
        mWidth = width;
        mHeight = height;
        mTexts.clear();
        mQrCodes.clear();
        return true;
    }

    public boolean drawRectangle(int x, int y, int width, int height, int lineWidth) {
        // Draws and records nothing, so rectangles never appear in the logged line, and the
        // arguments are not checked.
        return true;
    }

    public boolean drawText(String text, int x, int y, int width, int height, int fontHeight) {
        mTexts.add(text);
        return true;
    }

    public boolean draw2DQRCode(String text, int x, int y, int size) {
        mQrCodes.add(text);
        return true;
    }

    public boolean commitJob() {
        Log.i(TAG, "label " + mWidth + "x" + mHeight
                + " text=[" + String.join(", ", mTexts).replace("\n", "\\n") + "]"
                + " qr=[" + String.join(", ", mQrCodes) + "]");
        return true;
    }
}
