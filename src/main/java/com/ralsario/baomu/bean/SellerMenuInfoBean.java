/*
 * Describes one seller menu entry with a key, two titles, image and link strings, an int type, two
 * tips, an enable flag and an alert message, and makes it Parcelable. Only enable has a field
 * initializer, so it starts at 1 while every other field starts null or 0. writeToParcel and the
 * Parcel constructor must keep the same ten fields in the same order for a copy to round-trip.
 */
package com.ralsario.baomu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SellerMenuInfoBean implements Parcelable {
    private String key;
    private String title;
    private String title2;
    private String imgUrl;
    private String url;
    private int type;
    private String tip;
    private String tip2;
    /**
     * The initializer runs in both constructors. The Parcel constructor then overwrites it with
     * the stored value, so only beans built with the no-arg constructor get 1 from here, and a
     * parcelled copy keeps the sender's value, even 0.
     */
    private int enable = 1;//默认都是可以使用的
    private String alertMsg;//弹窗文字

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTip2() {
        return tip2;
    }

    public void setTip2(String tip2) {
        this.tip2 = tip2;
    }

    /**
     * Lists the fields in declaration order, quoting the strings, so an unset tip2 prints as
     * tip2='null'.
     */
    @Override
    public String toString() {
        return "SellerMenuInfoBean{" +
                "key='" + key + '\'' +
                ", title='" + title + '\'' +
                ", title2='" + title2 + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", tip='" + tip + '\'' +
                ", tip2='" + tip2 + '\'' +
                ", enable=" + enable +
                ", alertMsg='" + alertMsg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.title);
        dest.writeString(this.title2);
        dest.writeString(this.imgUrl);
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeString(this.tip);
        dest.writeString(this.tip2);
        dest.writeInt(this.enable);
        dest.writeString(this.alertMsg);
    }

    /**
     * Leaves every field null or 0 except enable, which the initializer sets to 1.
     */
    public SellerMenuInfoBean() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected SellerMenuInfoBean(Parcel in) {
        this.key = in.readString();
        this.title = in.readString();
        this.title2 = in.readString();
        this.imgUrl = in.readString();
        this.url = in.readString();
        this.type = in.readInt();
        this.tip = in.readString();
        this.tip2 = in.readString();
        this.enable = in.readInt();
        this.alertMsg = in.readString();
    }

    /**
     * The framework uses this to rebuild beans. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<SellerMenuInfoBean> CREATOR = new Parcelable.Creator<SellerMenuInfoBean>() {
        public SellerMenuInfoBean createFromParcel(Parcel source) {
            return new SellerMenuInfoBean(source);
        }

        public SellerMenuInfoBean[] newArray(int size) {
            return new SellerMenuInfoBean[size];
        }
    };
}
