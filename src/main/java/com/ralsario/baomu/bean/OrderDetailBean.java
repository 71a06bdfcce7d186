/*
 * Holds the full detail of one order as plain mutable state. Ids, dates, phone numbers, fees,
 * prompts and remarks are Strings stored exactly as set, while type, state, urgency and grab
 * values are int codes. Several codes have a matching text field, such as nannytype with
 * nannytypestr and orderstate with orderstatestr, and nothing keeps a pair in step, so both must
 * be set. No method computes, validates or converts anything: each getter returns what its setter
 * last stored, or 0 or null if never set, and toString prints most fields but not all.
 */
package com.ralsario.baomu.bean;

public class OrderDetailBean {

    /**
     * orderid and orderIdStr are separate fields, and neither setter updates the other. Calling
     * setOrderid(123) leaves getOrderIdStr returning null.
     */
    private long orderid;//订单id
    /**
     * begindate and enddate are plain Strings, so no date format is checked and nothing ensures
     * the end comes after the start.
     */
    private String begindate;//合同开始日期
    private String enddate;//合同结束日期
    private String orderdetail;
    private int nannytype;// 服务类别标识
    private String nannytypestr;// 服务类别描述
    private int orderstate;//订单状态
    private String orderstatestr;// 订单状态描述
    /**
     * urgentFlag is a primitive int, so an order that was never flagged reads as 0. toString
     * leaves this field out.
     */
    private int urgentFlag;// 是否是紧急订单
    private int grabstate;// 抢单状态

    private String worklong;// 工作时长描述
    private String workcontent;// 工作内容
    /**
     * worklong and workduration are independent Strings; nothing fills one from the other.
     */
    private String workduration; //紧急工作时长

    private String ordertypestr;// 订单类型描述
    private int ordertype;// 订单类型标识

    private String servicetime;// 服务时间
    private String serviceaddre;// 服务地点
    private String distance;// 距离
    /**
     * grabstate and grabFlag are two independent int fields. Setting one does not change the
     * other, and both start at 0.
     */
    private int grabFlag;// 抢单状态标识

    private String interviewtime;// 面试时间
    private String interviewaddr;// 面试地点
    private String brokermobile;// 经纪人电话
    /**
     * wages is a String and is never parsed here. Arithmetic on it needs conversion first, which
     * throws NumberFormatException on non-numeric text.
     */
    private String wages;// 待支付薪水

    /**
     * customermobile, brokermobile, nailmobile and servciemobile are all Strings kept exactly as
     * set, with no number format checked.
     */
    private String customermobile;// 客户电话
    /**
     * The field and its accessors are spelled servciemobile, getServciemobile and
     * setServciemobile, and callers must use that exact spelling.
     */
    private String servciemobile;// 客服电话
    private String customerCooke;// 客户厨艺说明

    /**
     * wealthytime and firstmpaytime are Strings stored unchanged. Neither is parsed or compared
     * with another time in this class.
     */
    private String wealthytime;

    private String firstmpaytime;
    private String failedReason;
    /**
     * failedReason and interviewFailRemark are independent strings, and neither is filled from the
     * other.
     */
    private String interviewFailRemark;

    private String servicefee;//服务费说明
    /**
     * The accessors for cancelpromt and punishpromt come after toString at the end of the class.
     * toString still prints both, along with servicefee.
     */
    private String cancelpromt;
    private String punishpromt;

    private String broker;//经纪人姓名
    private String otherRemark;
    private String grabTime;
    /**
     * contractno and receiptno are Strings, so they keep any leading zeros exactly as given.
     */
    private String contractno;
    private String receiptno;
    private String nailname;
    private String nailmobile;
    private String tip;
    private String customerWant;
    private String nurseAge;
    /**
     * orderIdStr is not printed by toString, so output built from that method never shows this
     * value.
     */
    private String orderIdStr;

    public int getGrabFlag() {
        return grabFlag;
    }

    public void setGrabFlag(int grabFlag) {
        this.grabFlag = grabFlag;
    }

    public int getGrabstate() {
        return grabstate;
    }

    public void setGrabstate(int grabstate) {
        this.grabstate = grabstate;
    }

    public String getOrderIdStr() {
        return orderIdStr;
    }

    public void setOrderIdStr(String orderIdStr) {
        this.orderIdStr = orderIdStr;
    }

    public int getUrgentFlag() {
        return urgentFlag;
    }

    public void setUrgentFlag(int urgentFlag) {
        this.urgentFlag = urgentFlag;
    }

    public String getWorkduration() {
        return workduration;
    }

    public void setWorkduration(String workduration) {
        this.workduration = workduration;
    }

    public String getCustomerCooke() {
        return customerCooke;
    }

    public void setCustomerCooke(String customerCooke) {
        this.customerCooke = customerCooke;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }
    public String getInterviewFailRemark() {
        return interviewFailRemark;
    }

    public void setInterviewFailRemark(String interviewFailRemark) {
        this.interviewFailRemark = interviewFailRemark;
    }

    public String getNurseAge() {
        return nurseAge;
    }

    public void setNurseAge(String nurseAge) {
        this.nurseAge = nurseAge;
    }
    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
    public String getCustomerWant() {
        return customerWant;
    }

    public void setCustomerWant(String customerWant) {
        this.customerWant = customerWant;
    }

    public String getBroker() {
        return broker;
    }

    public void setBroker(String broker) {
        this.broker = broker;
    }

    public String getOtherRemark() {
        return otherRemark;
    }

    public void setOtherRemark(String otherRemark) {
        this.otherRemark = otherRemark;
    }

    public String getGrabTime() {
        return grabTime;
    }

    public void setGrabTime(String grabTime) {
        this.grabTime = grabTime;
    }

    public String getContractno() {
        return contractno;
    }

    public void setContractno(String contractno) {
        this.contractno = contractno;
    }

    public String getReceiptno() {
        return receiptno;
    }

    public void setReceiptno(String receiptno) {
        this.receiptno = receiptno;
    }

    public String getNailname() {
        return nailname;
    }

    public void setNailname(String nailname) {
        this.nailname = nailname;
    }

    public String getNailmobile() {
        return nailmobile;
    }

    public void setNailmobile(String nailmobile) {
        this.nailmobile = nailmobile;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getOrderdetail() {
        return orderdetail;
    }

    public void setOrderdetail(String orderdetail) {
        this.orderdetail = orderdetail;
    }

    /**
     * Returns 0 for an order whose id was never set, because orderid is a primitive long.
     */
    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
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

    /**
     * Returns only the int code. The readable text lives apart in orderstatestr and is set
     * separately.
     */
    public int getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
    }

    public String getOrderstatestr() {
        return orderstatestr;
    }

    public void setOrderstatestr(String orderstatestr) {
        this.orderstatestr = orderstatestr;
    }


    /**
     * Returns the stored int as is. ordertypestr is set and read on its own, so the two disagree
     * if only one setter is called.
     */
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

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    public String getServiceaddre() {
        return serviceaddre;
    }

    public void setServiceaddre(String serviceaddre) {
        this.serviceaddre = serviceaddre;
    }

    public String getWorkcontent() {
        return workcontent;
    }

    public void setWorkcontent(String workcontent) {
        this.workcontent = workcontent;
    }

    public String getWorklong() {
        return worklong;
    }

    public void setWorklong(String worklong) {
        this.worklong = worklong;
    }

    /**
     * distance is text, so comparing two distances as Strings orders "10" before "9".
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }



    public String getInterviewtime() {
        return interviewtime;
    }

    public void setInterviewtime(String interviewtime) {
        this.interviewtime = interviewtime;
    }

    public String getInterviewaddr() {
        return interviewaddr;
    }

    public void setInterviewaddr(String interviewaddr) {
        this.interviewaddr = interviewaddr;
    }

    public String getBrokermobile() {
        return brokermobile;
    }

    public void setBrokermobile(String brokermobile) {
        this.brokermobile = brokermobile;
    }

    public String getWages() {
        return wages;
    }

    public void setWages(String wages) {
        this.wages = wages;
    }

    public String getCustomermobile() {
        return customermobile;
    }

    public void setCustomermobile(String customermobile) {
        this.customermobile = customermobile;
    }

    public String getServciemobile() {
        return servciemobile;
    }

    public void setServciemobile(String servciemobile) {
        this.servciemobile = servciemobile;
    }

    public String getWealthytime() {
        return wealthytime;
    }

    public void setWealthytime(String wealthytime) {
        this.wealthytime = wealthytime;
    }

    public String getFirstmpaytime() {
        return firstmpaytime;
    }

    public void setFirstmpaytime(String firstmpaytime) {
        this.firstmpaytime = firstmpaytime;
    }

    /**
     * contractDays is declared among the accessors rather than with the other fields. It is a
     * String and toString does not print it.
     */
    private String contractDays;

    public String getContractDays() {
        return contractDays;
    }

    public void setContractDays(String contractDays) {
        this.contractDays = contractDays;
    }

    /**
     * Prints 42 of the 45 fields, in an order that does not follow the declarations; urgentFlag,
     * orderIdStr and contractDays are left out. Strings are quoted, so an unset tip shows as
     * tip='null'. A newly added field appears here only if it is appended by hand.
     */
    @Override
    public String toString() {
        return "OrderDetailBean{" +
                "orderid=" + orderid +
                ", nannytype=" + nannytype +
                ", nannytypestr='" + nannytypestr + '\'' +
                ", orderstate=" + orderstate +
                ", orderstatestr='" + orderstatestr + '\'' +
                ", ordertype=" + ordertype +
                ", grabstate=" + grabstate +
                ", ordertypestr='" + ordertypestr + '\'' +
                ", servicetime='" + servicetime + '\'' +
                ", serviceaddre='" + serviceaddre + '\'' +
                ", grabFlag=" + grabFlag +
                ", workcontent='" + workcontent + '\'' +
                ", worklong='" + worklong + '\'' +
                ", distance='" + distance + '\'' +
                ", interviewtime='" + interviewtime + '\'' +
                ", interviewaddr='" + interviewaddr + '\'' +
                ", brokermobile='" + brokermobile + '\'' +
                ", wages='" + wages + '\'' +
                ", customermobile='" + customermobile + '\'' +
                ", servciemobile='" + servciemobile + '\'' +
                ", wealthytime='" + wealthytime + '\'' +
                ", firstmpaytime='" + firstmpaytime + '\'' +
                ", servicefee='" + servicefee + '\'' +
                ", cancelpromt='" + cancelpromt + '\'' +
                ", punishpromt='" + punishpromt + '\'' +
                ", orderdetail='" + orderdetail + '\'' +
                ", broker='" + broker + '\'' +
                ", otherRemark='" + otherRemark + '\'' +
                ", grabTime='" + grabTime + '\'' +
                ", contractno='" + contractno + '\'' +
                ", receiptno='" + receiptno + '\'' +
                ", nailname='" + nailname + '\'' +
                ", nailmobile='" + nailmobile + '\'' +
                ", begindate='" + begindate + '\'' +
                ", interviewFailRemark='" + interviewFailRemark + '\'' +
                ", workduration='" + workduration + '\'' +
                ", customerCooke='" + customerCooke + '\'' +
                ", enddate='" + enddate + '\'' +
                ", nurseAge='" + nurseAge + '\'' +
                ", tip='" + tip + '\'' +
                ", customerWant='" + customerWant + '\'' +
                ", failedReason='" + failedReason + '\'' +
                '}';
    }

    public String getServicefee() {
        return servicefee;
    }

    public void setServicefee(String servicefee) {
        this.servicefee = servicefee;
    }

    public String getCancelpromt() {
        return cancelpromt;
    }

    public void setCancelpromt(String cancelpromt) {
        this.cancelpromt = cancelpromt;
    }

    public String getPunishpromt() {
        return punishpromt;
    }

    public void setPunishpromt(String punishpromt) {
        this.punishpromt = punishpromt;
    }
}
