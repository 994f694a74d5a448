/*
 * Holds one serializable scanner setting, whether decoding covers the whole preview frame or only
 * the centred box, defaulting to the whole preview frame.
 */
package com.example.goods_android.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Scanner settings, handed to CaptureActivity in the Intent extra "zxingConfig".
 */
public class ZxingConfig implements Serializable {

    /**
     * true: decode the whole preview frame; false: only the square box in its centre.
     */
    private boolean fullScreenScan = true;

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
