/*
 * Describes one personal-centre entry, with its key, name, image, target and remark, plus a seller
 * identity code, and moves it between Android components through Parcel. writeToParcel and the
 * protected Parcel constructor move the same six fields in the same order. CREATOR links that
 * constructor to Android's unparcelling.
 */
package com.ralsario.baomu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceInfoBean implements Parcelable {

    private String serviceKey;//服务key
    private String serviceName;//个人中心名称
    private String serviceImg;//个人中心图片
    private String serviceUri;//跳转名称
    private String serviceRemark;//如果有值就去请求接口，如果为空就跳转到serviceUri页面
    /**
     * The setter accepts any int. After the no-argument constructor this is 0, which is none of
     * the identities listed here.
     */
    private int sellerIdentity; //阿姨身份 1：正常  2：见习 3：未入住

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceImg() {
        return serviceImg;
    }

    public void setServiceImg(String serviceImg) {
        this.serviceImg = serviceImg;
    }

    public String getServiceUri() {
        return serviceUri;
    }

    public void setServiceUri(String serviceUri) {
        this.serviceUri = serviceUri;
    }

    public String getServiceRemark() {
        return serviceRemark;
    }

    public void setServiceRemark(String serviceRemark) {
        this.serviceRemark = serviceRemark;
    }

    public int getSellerIdentity() {
        return sellerIdentity;
    }

    public void setSellerIdentity(int sellerIdentity) {
        this.sellerIdentity = sellerIdentity;
    }

    /**
     * Android looks this up by the name CREATOR. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<ServiceInfoBean> CREATOR = new Creator<ServiceInfoBean>() {
        public final ServiceInfoBean createFromParcel(Parcel parcel) {
            return new ServiceInfoBean(parcel);
        }
        public final ServiceInfoBean[] newArray(int size) {
            return new ServiceInfoBean[size];
        }
    };


    @Override
    public String toString() {
        return "ServiceInfoBean{" +
                "serviceKey='" + serviceKey + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", serviceImg='" + serviceImg + '\'' +
                ", serviceUri='" + serviceUri + '\'' +
                ", serviceRemark='" + serviceRemark + '\'' +
                ", sellerIdentity=" + sellerIdentity +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings and then one int. The constructor below must read them back in this
     * order and with these types, or sellerIdentity and the strings shift into each other's
     * places.
     */
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeString(serviceKey);
       dest.writeString(serviceName);
       dest.writeString(serviceImg);
       dest.writeString(serviceUri);
       dest.writeString(serviceRemark);
       dest.writeInt(sellerIdentity);
    }

    public ServiceInfoBean() {

    }

    /**
     * Reads back exactly what writeToParcel wrote. A null string written there comes back as null.
     */
    protected ServiceInfoBean(Parcel in) {

      serviceKey = in.readString();
      serviceName = in.readString();
      serviceImg = in.readString();
      serviceUri = in.readString();
      serviceRemark = in.readString();
      sellerIdentity = in.readInt();
    }

}
