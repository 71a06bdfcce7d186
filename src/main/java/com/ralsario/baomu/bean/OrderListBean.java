/*
 * Holds one order entry as plain mutable fields, each with a getter and setter and no validation
 * or conversion, so a caller gets back exactly what was set. Three values come as an int code plus
 * a separate display string: nannytype/nannytypestr, orderstate/orderstatestr and
 * ordertype/ordertypestr. The setters write each half on its own, so a caller that changes a code
 * must also set its string or the two will disagree. Times, money and distances stay as strings,
 * and toString dumps every field for logging.
 */
package com.ralsario.baomu.bean;

public class OrderListBean {
    /**
     * A long, unlike the int codes below, and 0 until set because no constructor assigns it.
     */
    private long orderid;
    private int nannytype;//员工保姆类型
    /**
     * Display text for nannytype. Nothing here derives it from the int, so it stays null until it
     * is set separately.
     */
    private String nannytypestr;
    private int orderstate;//服务状态
    /**
     * Set on its own like nannytypestr; changing orderstate leaves this text as it was.
     */
    private String orderstatestr;
    private int ordertype;//订单类型
    private String ordertypestr;
    /**
     * This field and the ones below it hold whatever text the data source supplied. Nothing parses
     * them here, so format and units come from the producer, and an unset field reads back as
     * null.
     */
    private String servicetime;//服务时间
    private String serviceaddre;//服务地址
    private String workcontent;//工作内容
    private String worklong;//工作时长
    private String distance;//距客户距离
    private String interviewtime;//面试时间
    private String interviewaddr;//面试地点
    private String brokermobile;//经纪电话
    private String wages;//薪资
    private String customermobile;//客户电话
    private String servciemobile;//保姆手机
    private String wealthytime;//上户时间
    private String firstmpaytime;//首次缴费
    private String servicefee;//服务费
    
    
    
    public long getOrderid() {
        return orderid;
    }
    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }
    public String getServicefee() {
        return servicefee;
    }
    public void setServicefee(String servicefee) {
        this.servicefee = servicefee;
    }
    public String getFirstmpaytime() {
        return firstmpaytime;
    }
    public void setFirstmpaytime(String firstmpaytime) {
        this.firstmpaytime = firstmpaytime;
    }
    public String getWealthytime() {
        return wealthytime;
    }
    public void setWealthytime(String wealthytime) {
        this.wealthytime = wealthytime;
    }
    public String getServciemobile() {
        return servciemobile;
    }
    public void setServciemobile(String servciemobile) {
        this.servciemobile = servciemobile;
    }
    public String getCustomermobile() {
        return customermobile;
    }
    public void setCustomermobile(String customermobile) {
        this.customermobile = customermobile;
    }
    public String getWages() {
        return wages;
    }
    public void setWages(String wages) {
        this.wages = wages;
    }
    public String getBrokermobile() {
        return brokermobile;
    }
    public void setBrokermobile(String brokermobile) {
        this.brokermobile = brokermobile;
    }
    public String getInterviewaddr() {
        return interviewaddr;
    }
    public void setInterviewaddr(String interviewaddr) {
        this.interviewaddr = interviewaddr;
    }
    public String getInterviewtime() {
        return interviewtime;
    }
    public void setInterviewtime(String interviewtime) {
        this.interviewtime = interviewtime;
    }
    public String getDistance() {
        return distance;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getWorklong() {
        return worklong;
    }
    public void setWorklong(String worklong) {
        this.worklong = worklong;
    }
    public String getWorkcontent() {
        return workcontent;
    }
    public void setWorkcontent(String workcontent) {
        this.workcontent = workcontent;
    }
    public String getServiceaddre() {
        return serviceaddre;
    }
    public void setServiceaddre(String serviceaddre) {
        this.serviceaddre = serviceaddre;
    }
    public String getServicetime() {
        return servicetime;
    }
    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }
    public String getOrdertypestr() {
        return ordertypestr;
    }
    public void setOrdertypestr(String ordertypestr) {
        this.ordertypestr = ordertypestr;
    }
    /**
     * Returns 0 when the type was never set, since int fields default to zero. A check on this
     * value cannot tell an unset order from a real code 0.
     */
    public int getOrdertype() {
        return ordertype;
    }
    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }
    public String getOrderstatestr() {
        return orderstatestr;
    }
    public void setOrderstatestr(String orderstatestr) {
        this.orderstatestr = orderstatestr;
    }
    /**
     * Returns 0 for an unset state, just as getOrdertype does.
     */
    public int getOrderstate() {
        return orderstate;
    }
    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
    }
    public String getNannytypestr() {
        return nannytypestr;
    }
    public void setNannytypestr(String nannytypestr) {
        this.nannytypestr = nannytypestr;
    }
    public int getNannytype() {
        return nannytype;
    }
    public void setNannytype(int nannytype) {
        this.nannytype = nannytype;
    }
    /**
     * Builds the text by plain concatenation in field declaration order, not accessor order.
     * Numbers print bare and strings are wrapped in single quotes, so an unset wages prints as
     * wages='null' and one set to 3000 prints wages='3000'.
     */
    @Override
    public String toString() {
        return "OrderListBean{" +
                "orderid=" + orderid +
                ", nannytype=" + nannytype +
                ", nannytypestr='" + nannytypestr + '\'' +
                ", orderstate=" + orderstate +
                ", orderstatestr='" + orderstatestr + '\'' +
                ", ordertype=" + ordertype +
                ", ordertypestr='" + ordertypestr + '\'' +
                ", servicetime='" + servicetime + '\'' +
                ", serviceaddre='" + serviceaddre + '\'' +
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
                '}';
    }
}
