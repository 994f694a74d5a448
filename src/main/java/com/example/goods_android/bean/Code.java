/*
 * A plain holder: one group code string and its list of item code strings.
 */
package com.example.goods_android.bean;

import java.util.List;

/**
 * qrGen reply: the group code and its item codes.
 */
public class Code {
    public String group_qr_code;
    public List<String> detail;
}
