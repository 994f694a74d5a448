/*
 * Plain holder of a product type's id and display name.
 */
package com.example.goods_android.bean;

/**
 * 商品类型
 */
public class PopupCodeType {
    public String type_id;
    public String type_name;
}
