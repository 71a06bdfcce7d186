/*
 * Holds one order record as mutable fields. Ids, times, ages, experience, address and distance are
 * Strings kept exactly as set. grabstate, nannytype and ordertype are int codes, and each is
 * paired with a separate text field. No method computes or checks anything: each getter returns
 * what its setter last stored, or 0 or null if never set, and toString prints every field.
 */
package com.ralsario.baomu.bean;

import java.io.Serializable;

public class GrabOrderBean implements Serializable {

    /**
     * orderid is a String here, while OrderDetailBean keeps orderid as a long. Converting from
     * this one with Long.parseLong therefore needs numeric text and throws NumberFormatException
     * otherwise.
     */
    private String orderid;
    private String pushtime;
    private String workcontent;
    /**
     * age, experience and distance are Strings, so no numeric range or unit is enforced. Comparing
     * them as text would order "10" before "9".
     */
    private String age;
    private String experience;
    private String address;
    private String distance;
    /**
     * Each int code starts at 0 and its Str text at null. Setting one never changes the other, so
     * the pair only agrees if both setters are called.
     */
    private int grabstate;
    private int nannytype;
    private String nannytypestr;
    private int ordertype;
    private String ordertypestr;
    private String orderdetail;
    private String userremark;
    private String cookdesc;
    private String workduration;
    /**
     * title is printed by toString like the other fields, even though its accessors are placed
     * after toString at the end of the class.
     */
    private String title;//标题

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getWorkcontent() {
        return workcontent;
    }

    public void setWorkcontent(String workcontent) {
        this.workcontent = workcontent;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }


    public int getGrabstate() {
        return grabstate;
    }

    public void setGrabstate(int grabstate) {
        this.grabstate = grabstate;
    }

    public int getNannytype() {
        return nannytype;
    }

    public void setNannytype(int nannytype) {
        this.nannytype = nannytype;
    }

    public String getNannytypestr() {
        return nannytypestr;
    }

    public void setNannytypestr(String nannytypestr) {
        this.nannytypestr = nannytypestr;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public String getOrdertypestr() {
        return ordertypestr;
    }

    public void setOrdertypestr(String ordertypestr) {
        this.ordertypestr = ordertypestr;
    }

    public String getOrderdetail() {
        return orderdetail;
    }

    public void setOrderdetail(String orderdetail) {
        this.orderdetail = orderdetail;
    }

    public String getUserremark() {
        return userremark;
    }

    public void setUserremark(String userremark) {
        this.userremark = userremark;
    }

    public String getCookdesc() {
        return cookdesc;
    }

    public void setCookdesc(String cookdesc) {
        this.cookdesc = cookdesc;
    }

    public String getWorkduration() {
        return workduration;
    }

    public void setWorkduration(String workduration) {
        this.workduration = workduration;
    }

    /**
     * Prints all seventeen fields in declaration order, ending with title, with strings in single
     * quotes. An unset title shows as title='null' and an unset grabstate as grabstate=0.
     */
    @Override
    public String toString() {
        return "GrabOrderBean{" +
                "orderid='" + orderid + '\'' +
                ", pushtime='" + pushtime + '\'' +
                ", workcontent='" + workcontent + '\'' +
                ", age='" + age + '\'' +
                ", experience='" + experience + '\'' +
                ", address='" + address + '\'' +
                ", distance='" + distance + '\'' +
                ", grabstate=" + grabstate +
                ", nannytype=" + nannytype +
                ", nannytypestr='" + nannytypestr + '\'' +
                ", ordertype=" + ordertype +
                ", ordertypestr='" + ordertypestr + '\'' +
                ", orderdetail='" + orderdetail + '\'' +
                ", userremark='" + userremark + '\'' +
                ", cookdesc='" + cookdesc + '\'' +
                ", workduration='" + workduration + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
