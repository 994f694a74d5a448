/*
 * Same shape as Code: a group code and its list of item codes.
 */
package com.example.goods_android.bean;

import java.util.List;

/**
 * One page of ImgActivity: a group code and its item codes.
 */
public class ImageList {
    public String group_qr_code;
    public List<String> detail;
}
