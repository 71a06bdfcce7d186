/*
 * Carries a service record with ids, a title, two int flags and a list of ServiceInfoBean entries,
 * and makes it Parcelable so Android can pass it between components. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order and with the same types. CREATOR is
 * the entry the framework uses to rebuild instances.
 */
package com.ralsario.baomu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ResServiceInfoBean implements Parcelable {
    private int serviceId;
    private int businessId;
    private int sellerIdentity;
    private String title;
    private int passSelect;
    private int hasHis;
    /**
     * Null on a bean built with the no-arg constructor until setServiceInfoList is called.
     */
    private List<ServiceInfoBean> serviceInfoList;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getSellerIdentity() {
        return sellerIdentity;
    }

    public void setSellerIdentity(int sellerIdentity) {
        this.sellerIdentity = sellerIdentity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPassSelect() {
        return passSelect;
    }

    public void setPassSelect(int passSelect) {
        this.passSelect = passSelect;
    }

    public int getHasHis() {
        return hasHis;
    }

    public void setHasHis(int hasHis) {
        this.hasHis = hasHis;
    }

    public List<ServiceInfoBean> getServiceInfoList() {
        return serviceInfoList;
    }

    public void setServiceInfoList(List<ServiceInfoBean> serviceInfoList) {
        this.serviceInfoList = serviceInfoList;
    }

    /**
     * The list is printed through its own toString, which calls toString on each ServiceInfoBean
     * element.
     */
    @Override
    public String toString() {
        return "ResServiceInfoBean{" +
                "serviceId=" + serviceId +
                ", businessId=" + businessId +
                ", sellerIdentity=" + sellerIdentity +
                ", title='" + title + '\'' +
                ", passSelect=" + passSelect +
                ", hasHis=" + hasHis +
                ", serviceInfoList=" + serviceInfoList +
                '}';
    }
    

    /**
     * The framework looks this up to rebuild beans. createFromParcel delegates to the protected
     * Parcel constructor, and newArray returns an array of the requested size whose slots are all
     * null.
     */
    public static final Parcelable.Creator<ResServiceInfoBean> CREATOR = new Parcelable.Creator<ResServiceInfoBean>() {
        @Override
        public ResServiceInfoBean createFromParcel(Parcel source) {
            return new ResServiceInfoBean(source);
        }

        @Override
        public ResServiceInfoBean[] newArray(int size) {

            return new ResServiceInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The write order is the parcel format: three ints, the title, two ints, then the list. A
     * field added here must go in at the same position in the Parcel constructor, or every later
     * read shifts. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.serviceId);
        dest.writeInt(this.businessId);
        dest.writeInt(this.sellerIdentity);
        dest.writeString(this.title);
        dest.writeInt(this.passSelect);
        dest.writeInt(this.hasHis);
        dest.writeList(this.serviceInfoList);
    }

    /**
     * Leaves every int at 0 and the title and list null.
     */
    public ResServiceInfoBean() {
    }

    protected ResServiceInfoBean(Parcel in) {
        this.serviceId = in.readInt();
        this.businessId = in.readInt();
        this.sellerIdentity = in.readInt();
        this.title = in.readString();
        this.passSelect = in.readInt();
        this.hasHis = in.readInt();
        // A fresh ArrayList is assigned before readList fills it, so a rebuilt bean's list is
        // never null, even where the sender's was.
        this.serviceInfoList = new ArrayList<ServiceInfoBean>();
        in.readList(this.serviceInfoList, ServiceInfoBean.class.getClassLoader());
    }
}
