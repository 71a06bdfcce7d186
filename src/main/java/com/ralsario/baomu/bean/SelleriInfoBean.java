/*
 * Holds the profile and menu data of one seller record and carries it between Android components
 * through Parcel. Callers fill it with the no-argument constructor and the setters. Android then
 * calls writeToParcel to flatten it, and CREATOR.createFromParcel to rebuild a copy through the
 * protected Parcel constructor. Those two methods share one contract: they write and read the same
 * fields in the same order with matching types. The nested SellerMenuInfoBean and
 * ResServiceInfoBean objects are written with writeParcelable, so they must themselves be
 * Parcelable for the round trip to work.
 */
package com.ralsario.baomu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Plain mutable holder with no checks on any field. Each setter stores its argument as given and
 * each getter returns the stored value, so state changes only through a setter or by rebuilding
 * from a Parcel.
 */
public class SelleriInfoBean implements Parcelable {

    private String address;
    private String name;
    private int valid;
    private String pic;
    /**
     * Kept as a long and moved with writeLong/readLong, as is sid. Changing the type means
     * changing both parcel methods together, or every field after it is read from the wrong
     * position.
     */
    private long mobile;
    private String province;
    private long sid;
    private int sex;
    private String validstr;
    private int workage;
    private int star;
    private int servicecount;
    private int commentcount;
    private String idcard;
    /**
     * Parcelled with writeStringList and rebuilt with createStringArrayList. A receiver therefore
     * gets a new ArrayList with the same strings, and a null list comes back as null rather than
     * empty.
     */
    private List<String> workpoint;
    private String worktime;
    private int servicecountofthismonth;
    private int commentcountofthismonth;
    private String entrytime;
    private String goodrate;
    private int integral;
    private String expectpaystr;
    private int islivehome;
    private String shoptel;
    private int signin;
    private int signcount;
    private int age;
    private String bankcard;
    private String islivehomestr;
    private String commonProblemUrl;//常见问题Url
    private String questionProblemUrl;

    /**
     * The setter accepts any int. After the no-argument constructor this is 0, which matches none
     * of the states listed here until a value is set.
     */
    private int sellerState;//阿姨状态 1、表示审核中，2、表示待请单页面正常、3、表示提现页面正常
    /**
     * The default 0 left by the no-argument constructor falls on the no-re-login case noted here.
     */
    private int reLoginState;//重新登录状态，0、表示不需要重新登录，1、表示需要重新登录
    private String reLoginStateMsg;//重新登录文案

    private String editSellerInfoUrl;//编辑阿姨的个人资料页面
    /**
     * These nested beans may be null: writeParcelable records a null marker, and readParcelable
     * hands null back.
     */
    private SellerMenuInfoBean singleInfo;//电子单
    private SellerMenuInfoBean recommendInfo;//推荐信
    private SellerMenuInfoBean walletInfo;//我的钱包
    private SellerMenuInfoBean myForumPosts;//我的论坛帖子
    private SellerMenuInfoBean myCollect;//我的收藏
    private ResServiceInfoBean changeSellerMenuInfo;//收集阿姨入住信息

    public int getSellerState() {
        return sellerState;
    }

    public void setSellerState(int sellerState) {
        this.sellerState = sellerState;
    }

    public int getReLoginState() {
        return reLoginState;
    }

    public void setReLoginState(int reLoginState) {
        this.reLoginState = reLoginState;
    }

    public String getReLoginStateMsg() {
        return reLoginStateMsg;
    }

    public void setReLoginStateMsg(String reLoginStateMsg) {
        this.reLoginStateMsg = reLoginStateMsg;
    }

    public String getEditSellerInfoUrl() {
        return editSellerInfoUrl;
    }

    public void setEditSellerInfoUrl(String editSellerInfoUrl) {
        this.editSellerInfoUrl = editSellerInfoUrl;
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling. createFromParcel hands
     * the Parcel to the protected constructor, while newArray only allocates, so newArray(3) gives
     * an array of three null slots.
     */
    public static final Creator<SelleriInfoBean> CREATOR = new Creator<SelleriInfoBean>() {

        public final SelleriInfoBean createFromParcel(Parcel parcel) {
            return new SelleriInfoBean(parcel);
        }

        public final SelleriInfoBean[] newArray(int size) {
            return new SelleriInfoBean[size];
        }} ;

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }







    public void setAddress(String address) {
        this.address = address;
    }



    public void setName(String name) {
        this.name = name;
    }



    public void setValid(int valid) {
        this.valid = valid;
    }



    public void setPic(String pic) {
        this.pic = pic;
    }


    public void setMobile(long mobile) {
        this.mobile = mobile;
    }



    public void setProvince(String province) {
        this.province = province;
    }


    public void setSid(long sid) {
        this.sid = sid;
    }



    public void setSex(int sex) {
        this.sex = sex;
    }


    public void setValidstr(String validstr) {
        this.validstr = validstr;
    }


    public void setWorkage(int workage) {
        this.workage = workage;
    }



    public void setStar(int star) {
        this.star = star;
    }



    public void setServicecount(int servicecount) {
        this.servicecount = servicecount;
    }


    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }



    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }



    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getWorkpoint. Only a parcel round trip produces a separate list.
     */
    public void setWorkpoint(List<String> workpoint) {
        this.workpoint = workpoint;
    }



    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }



    public void setServicecountofthismonth(int servicecountofthismonth) {
        this.servicecountofthismonth = servicecountofthismonth;
    }



    public void setCommentcountofthismonth(int commentcountofthismonth) {
        this.commentcountofthismonth = commentcountofthismonth;
    }



    public void setEntrytime(String entrytime) {
        this.entrytime = entrytime;
    }



    public void setGoodrate(String goodrate) {
        this.goodrate = goodrate;
    }



    public void setIntegral(int integral) {
        this.integral = integral;
    }


    public void setIslivehome(int islivehome) {
        this.islivehome = islivehome;
    }



    public void setShoptel(String shoptel) {
        this.shoptel = shoptel;
    }



    public void setSignin(int signin) {
        this.signin = signin;
    }



    public void setSigncount(int signcount) {
        this.signcount = signcount;
    }



    public String getAddress() {
        return address;
    }


    public String getName() {
        return name;
    }

    public int getValid() {
        return valid;
    }


    public String getPic() {
        return pic;
    }


    public long getMobile() {
        return mobile;
    }


    public String getProvince() {
        return province;
    }



    public long getSid() {
        return sid;
    }

    public int getSex() {
        return sex;
    }


    public String getValidstr() {
        return validstr;
    }



    public int getWorkage() {
        return workage;
    }

    public int getStar() {
        return star;
    }


    public int getServicecount() {
        return servicecount;
    }



    public int getCommentcount() {
        return commentcount;
    }



    public String getIdcard() {
        return idcard;
    }


    /**
     * Returns the stored reference: null when nothing was set, or when a null list was parcelled.
     */
    public List<String> getWorkpoint() {
        return workpoint;
    }



    public String getWorktime() {
        return worktime;
    }


    public int getServicecountofthismonth() {
        return servicecountofthismonth;
    }



    public int getCommentcountofthismonth() {
        return commentcountofthismonth;
    }



    public String getEntrytime() {
        return entrytime;
    }



    public String getGoodrate() {
        return goodrate;
    }

    public int getIntegral() {
        return integral;
    }


    public int getIslivehome() {
        return islivehome;
    }

    public String getShoptel() {
        return shoptel;
    }


    public int getSignin() {
        return signin;
    }


    public int getSigncount() {
        return signcount;
    }


    public String getExpectpaystr() {
        return expectpaystr;
    }

    public void setExpectpaystr(String expectpaystr) {
        this.expectpaystr = expectpaystr;
    }

    public String getIslivehomestr() {
        return islivehomestr;
    }

    public void setIslivehomestr(String islivehomestr) {
        this.islivehomestr = islivehomestr;
    }

    public String getCommonProblemUrl() {
        return commonProblemUrl;
    }

    public void setCommonProblemUrl(String commonProblemUrl) {
        this.commonProblemUrl = commonProblemUrl;
    }

    public String getQuestionProblemUrl() {
        return questionProblemUrl;
    }

    public void setQuestionProblemUrl(String questionProblemUrl) {
        this.questionProblemUrl = questionProblemUrl;
    }

    public SellerMenuInfoBean getSingleInfo() {
        return singleInfo;
    }

    public void setSingleInfo(SellerMenuInfoBean singleInfo) {
        this.singleInfo = singleInfo;
    }

    public SellerMenuInfoBean getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(SellerMenuInfoBean recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public SellerMenuInfoBean getWalletInfo() {
        return walletInfo;
    }

    public void setWalletInfo(SellerMenuInfoBean walletInfo) {
        this.walletInfo = walletInfo;
    }

    public SellerMenuInfoBean getMyForumPosts() {
        return myForumPosts;
    }

    public void setMyForumPosts(SellerMenuInfoBean myForumPosts) {
        this.myForumPosts = myForumPosts;
    }

    public SellerMenuInfoBean getMyCollect() {
        return myCollect;
    }

    public void setMyCollect(SellerMenuInfoBean myCollect) {
        this.myCollect = myCollect;
    }

    public ResServiceInfoBean getChangeSellerMenuInfo() {
        return changeSellerMenuInfo;
    }

    public void setChangeSellerMenuInfo(ResServiceInfoBean changeSellerMenuInfo) {
        this.changeSellerMenuInfo = changeSellerMenuInfo;
    }

    @Override
    public String toString() {
        // Prints every field in the same order writeToParcel uses, and nested beans through their
        // own toString. A null string inside quotes shows as 'null', for example name='null',
        // while a null bean shows as a bare null.
        return "SelleriInfoBean{" +
                "address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", valid=" + valid +
                ", pic='" + pic + '\'' +
                ", mobile=" + mobile +
                ", province='" + province + '\'' +
                ", sid=" + sid +
                ", sex=" + sex +
                ", validstr='" + validstr + '\'' +
                ", workage=" + workage +
                ", star=" + star +
                ", servicecount=" + servicecount +
                ", commentcount=" + commentcount +
                ", idcard='" + idcard + '\'' +
                ", workpoint=" + workpoint +
                ", worktime='" + worktime + '\'' +
                ", servicecountofthismonth=" + servicecountofthismonth +
                ", commentcountofthismonth=" + commentcountofthismonth +
                ", entrytime='" + entrytime + '\'' +
                ", goodrate='" + goodrate + '\'' +
                ", integral=" + integral +
                ", expectpaystr='" + expectpaystr + '\'' +
                ", islivehome=" + islivehome +
                ", shoptel='" + shoptel + '\'' +
                ", signin=" + signin +
                ", signcount=" + signcount +
                ", age=" + age +
                ", bankcard='" + bankcard + '\'' +
                ", islivehomestr='" + islivehomestr + '\'' +
                ", commonProblemUrl='" + commonProblemUrl + '\'' +
                ", questionProblemUrl='" + questionProblemUrl + '\'' +
                ", sellerState=" + sellerState +
                ", reLoginState=" + reLoginState +
                ", reLoginStateMsg='" + reLoginStateMsg + '\'' +
                ", editSellerInfoUrl='" + editSellerInfoUrl + '\'' +
                ", singleInfo=" + singleInfo +
                ", recommendInfo=" + recommendInfo +
                ", walletInfo=" + walletInfo +
                ", myForumPosts=" + myForumPosts +
                ", myCollect=" + myCollect +
                ", changeSellerMenuInfo=" + changeSellerMenuInfo +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened content holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * The write order here is the wire format, and the Parcel constructor must read the same
     * fields in exactly this sequence. A field added, removed or moved here must change there at
     * the same position. Otherwise every later read lands on the wrong data; for example, dropping
     * the writeLong of mobile would make the reader take province's string data as a long.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(address);
        dest.writeString(name);
        dest.writeInt(valid);
        dest.writeString(pic);
        dest.writeLong(mobile);
        dest.writeString(province);
        dest.writeLong(sid);
        dest.writeInt(sex);
        dest.writeString(validstr);
        dest.writeInt(workage);
        dest.writeInt(star);
        dest.writeInt(servicecount);
        dest.writeInt(commentcount);
        dest.writeString(idcard);
        // A null list is still written, as a length marker rather than skipped, so the reads after
        // it stay aligned.
        dest.writeStringList(workpoint);
        dest.writeString(worktime);
        dest.writeInt(servicecountofthismonth);
        dest.writeInt(commentcountofthismonth);
        dest.writeString(entrytime);
        dest.writeString(goodrate);
        dest.writeInt(integral);
        dest.writeString(expectpaystr);
        dest.writeInt(islivehome);
        dest.writeString(shoptel);
        dest.writeInt(signin);
        dest.writeInt(signcount);
        dest.writeInt(age);
        dest.writeString(bankcard);
        dest.writeString(islivehomestr);
        dest.writeString(commonProblemUrl);
        dest.writeString(questionProblemUrl);
        dest.writeInt(sellerState);
        dest.writeInt(reLoginState);
        dest.writeString(reLoginStateMsg);
        dest.writeString(editSellerInfoUrl);
        // Each nested bean is written as its class name followed by its own contents. The flags
        // are passed on unchanged, so the nested writeToParcel sees the same context.
        dest.writeParcelable(singleInfo, flags);
        dest.writeParcelable(recommendInfo, flags);
        dest.writeParcelable(walletInfo, flags);
        dest.writeParcelable(myForumPosts, flags);
        dest.writeParcelable(myCollect, flags);
        dest.writeParcelable(changeSellerMenuInfo, flags);
    }

    /**
     * Leaves every field at its Java default: null for the strings, the list and the nested beans,
     * and 0 for the numbers.
     */
    public SelleriInfoBean() {

    }

    /**
     * Mirrors writeToParcel step for step. It is protected, so outside code goes through CREATOR,
     * while subclasses can still chain to it.
     */
    protected SelleriInfoBean(Parcel in) {

        address = in.readString();
        name = in.readString();
        valid = in.readInt();
        pic = in.readString();
        mobile = in.readLong();
        province = in.readString();
        sid = in.readLong();
        sex = in.readInt();
        validstr = in.readString();
        workage = in.readInt();
        star = in.readInt();
        servicecount = in.readInt();
        commentcount = in.readInt();
        idcard = in.readString();
        // Counterpart of writeStringList: returns a fresh list, or null when a null list was
        // written.
        workpoint = in.createStringArrayList();
        worktime = in.readString();
        servicecountofthismonth = in.readInt();
        commentcountofthismonth = in.readInt();
        entrytime = in.readString();
        goodrate = in.readString();
        integral = in.readInt();
        expectpaystr = in.readString();
        islivehome = in.readInt();
        shoptel = in.readString();
        signin = in.readInt();
        signcount = in.readInt();
        age = in.readInt();
        bankcard = in.readString();
        islivehomestr = in.readString();
        commonProblemUrl = in.readString();
        questionProblemUrl = in.readString();
        sellerState = in.readInt();
        reLoginState = in.readInt();
        reLoginStateMsg = in.readString();
        editSellerInfoUrl = in.readString();
        // Each nested read passes the class loader of the type it expects, so the class name
        // stored in the Parcel can be resolved. changeSellerMenuInfo therefore uses
        // ResServiceInfoBean's loader, matching its declared type.
        singleInfo = in.readParcelable(SellerMenuInfoBean.class.getClassLoader());
        recommendInfo = in.readParcelable(SellerMenuInfoBean.class.getClassLoader());
        walletInfo = in.readParcelable(SellerMenuInfoBean.class.getClassLoader());
        myForumPosts = in.readParcelable(SellerMenuInfoBean.class.getClassLoader());
        myCollect = in.readParcelable(SellerMenuInfoBean.class.getClassLoader());
        changeSellerMenuInfo = in.readParcelable(ResServiceInfoBean.class.getClassLoader());
    }
}
