package com.ralsario.baomu.bean;

import java.io.Serializable;

/**
 * One service city of the city list (BasicInfoBean.cityList): its id, name, and its store's address and phone.
 */
public class CityBean implements Serializable {
    private int cityId;
    private String cityName;
    private String address;
    private String phone;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
