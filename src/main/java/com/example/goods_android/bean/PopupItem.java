/*
 * Four string figures per product type, shown as text unchanged.
 */
package com.example.goods_android.bean;

/**
 * One product type's figures in the transaction records.
 */
public class PopupItem {
    public String product_type;
    public String redbag_amt;
    public String product_send;
    public String product_sold;

    public PopupItem() {
    }

    /**
     * Leaves the other three figures null.
     */
    public PopupItem(String product_type) {
        this.product_type = product_type;
    }
}
