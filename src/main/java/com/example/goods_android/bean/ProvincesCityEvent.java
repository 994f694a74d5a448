/*
 * Carries the chosen province and city names, set in the constructor and read as public fields.
 */
package com.example.goods_android.bean;

/**
 * RxBus event: the region chosen in RegionSelectActivity, received by AddressActivity.
 */
public class ProvincesCityEvent {
    public String provinces;
    public String city;

    public ProvincesCityEvent(String provinces, String city) {
        this.provinces = provinces;
        this.city = city;
    }
}
