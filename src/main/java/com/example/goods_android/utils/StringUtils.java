/*
 * Small helpers: an MD5 hex digest, mappings from status and user-type codes to display labels,
 * today's date, and a camera availability probe.
 */
package com.example.goods_android.utils;

import android.hardware.Camera;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * Lowercase md5 hex of the UTF-8 text, e.g. "123456" -> "e10adc3949ba59abbe56e057f20f883e".
     * Null or empty text gives "".
     */
    public static String md5Encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0 to 255, so -16 prints as f0 with
                // no sign.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 商家申请状态
     */
    public static String status(String code) {
        // Comparing from the literal makes a null code fall through to the unknown label instead
        // of throwing, and the same holds in userType.
        if ("0".equals(code)) {
            return "审核中";
        } else if ("1".equals(code)) {
            return "审核通过";
        } else if ("2".equals(code)) {
            return "审核未通过";
        }
        return "未知";
    }

    /**
     * 用户类型
     */
    public static String userType(String code) {
        if ("1".equals(code)) {
            return "厂家";
        } else if ("2".equals(code)) {
            return "经销商";
        } else if ("3".equals(code)) {
            return "操作员";
        }
        return "未知";
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getSystemDate() {
        // A new formatter is built on each call, and it uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Tries to open the camera and releases it at once. False when it cannot be opened (no
     * permission, in use, or no camera).
     */
    public static boolean isCameraCanUse() {
        Camera camera;
        try {
            // Camera.open takes the first back-facing camera and returns null when there is none.
            camera = Camera.open();
        } catch (Exception e) {
            return false;
        }
        if (camera == null) {
            return false;
        }
        // The camera is released at once so it is free again for whoever opens it next.
        camera.release();
        return true;
    }
}
