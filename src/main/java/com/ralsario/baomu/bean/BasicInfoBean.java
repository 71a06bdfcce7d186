/*
 * Holds a member's basic profile as plain mutable state. Each field starts at its Java default, 0
 * for the ints and null for the rest, and changes only through its setter, with no checks and no
 * values derived from one another. Because the class is Serializable, writing an instance with
 * Java serialization also serializes the list held in cityList and every CityBean in it, so at
 * that moment all of them must be serializable or the write throws NotSerializableException.
 */
package com.ralsario.baomu.bean;

import java.io.Serializable;
import java.util.List;

public class BasicInfoBean implements Serializable {
    private int sellerState;//页面状态
    private String name;//会员姓名
    private String localCityStr;//会员所属城市
    /**
     * cityId is a primitive int, so a city that was never set reads as 0 rather than null.
     */
    private int cityId;//会员所能抢订单的城市
    private String mobile;//会员移动电话
    private String recommend;//推荐人
    private String recommendName;//推荐人姓名
    private List<CityBean> cityList;//城市列表
    private String buttonStr;//底部按钮文字描述
    private String address; //实名认证页面展示的地址
    private String storePhone;//保姆店的商家电话

    public int getSellerState() {
        return sellerState;
    }

    public void setSellerState(int sellerState) {
        this.sellerState = sellerState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalCityStr() {
        return localCityStr;
    }

    public void setLocalCityStr(String localCityStr) {
        this.localCityStr = localCityStr;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getRecommendName() {
        return recommendName;
    }

    public void setRecommendName(String recommendName) {
        this.recommendName = recommendName;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    public void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    /**
     * Stores the caller's list reference as is, without copying, so later changes to that list
     * show through getCityList because both share one list.
     */
    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order with the strings wrapped in single quotes, so a
        // fresh instance starts BasicInfoBean{sellerState=0, name='null', and so on; cityList is
        // rendered by the list's own toString, which calls toString on each CityBean.
        return "BasicInfoBean{" +
                "sellerState=" + sellerState +
                ", name='" + name + '\'' +
                ", localCityStr='" + localCityStr + '\'' +
                ", cityId=" + cityId +
                ", mobile='" + mobile + '\'' +
                ", recommend='" + recommend + '\'' +
                ", recommendName='" + recommendName + '\'' +
                ", cityList=" + cityList +
                ", buttonStr='" + buttonStr + '\'' +
                ", address='" + address + '\'' +
                ", storePhone='" + storePhone + '\'' +
                '}';
    }
}
