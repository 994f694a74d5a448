/*
 * Validates a phone number field and reports the first problem to the user as a short toast.
 */
package com.example.goods_android.utils;

import android.content.Context;
import android.text.TextUtils;

public class StringMobiles {

    /**
     * Checks a mainland mobile number; label names the field in the toast. For example, an empty
     * number with label "登录名" shows "登录名不能为空" and returns false.
     */
    public static boolean checkTeleNo(String number, Context context, String label) {
        if (TextUtils.isEmpty(number)) {
            ToastUtil.toast(context, label + "不能为空");
            return false;
        }
        // The pattern requires eleven digits, with 1 first and 3 to 9 second, so 12345678901
        // fails. The empty check above keeps null away from matches.
        if (!number.matches("^1[3-9]\\d{9}$")) {
            ToastUtil.toast(context, label + "格式不正确");
            return false;
        }
        return true;
    }
}
