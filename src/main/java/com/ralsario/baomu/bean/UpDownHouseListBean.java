/*
 * Holds one order's data as a mutable bean of private fields with public getters and setters, plus
 * two nested button types, and does no checking or computing of its own. Several fields are
 * reached through two accessor pairs with different spellings. orderid is reached through
 * get/setOrderId. orderstate and orderstatestr each have a lower-case pair and a camel-case pair.
 * brokermobile is reached through get/setBrokermobile and get/setBrokerMobile, and usermobile
 * through get/setUsermobile and get/setCustomerMobile. Because each such pair shares one field, a
 * write through either one is seen by both, and the later write wins.
 */
package com.ralsario.baomu.bean;

import java.util.List;

/**
 * No constructor is declared, so a new instance starts with null strings, a null list, a null
 * button, a null processState and zero ints. Readers must treat these as unset values.
 */
public class UpDownHouseListBean {

    private String orderDesc;
    /**
     * This single button is stored apart from the buttons list, and nothing links the two. Either
     * one, or both, may be null.
     */
    private ButtonBean button;
    private String orderTitle;
    /**
     * Elements are ButtonsBean, a different type from the one used by button. The list is stored
     * and returned as the same reference, so changes made through the getter's result show up in
     * this bean.
     */
    private List<ButtonsBean> buttons;

    // 月嫂订单详情数据 start
    private int orderStateExt;
    /**
     * This is the text paired with orderStateExt, but each is set on its own and nothing here
     * keeps them consistent. The same holds for the other number-and-string pairs below, such as
     * ordertype and ordertypestr.
     */
    private String orderStateExtStr;
    //是否第一个月服务
    private int firstServiceFlag = 0;

    public int getOrderStateExt() {
        return orderStateExt;
    }

    public void setOrderStateExt(int orderStateExt) {
        this.orderStateExt = orderStateExt;
    }

    public String getOrderStateExtStr() {
        return orderStateExtStr;
    }

    public void setOrderStateExtStr(String orderStateExtStr) {
        this.orderStateExtStr = orderStateExtStr;
    }

    /**
     * The explicit 0 initializer equals the int default, so an instance whose flag was never set
     * reads 0.
     */
    public int getFirstServiceFlag() {
        return firstServiceFlag;
    }

    public void setFirstServiceFlag(int firstServiceFlag) {
        this.firstServiceFlag = firstServiceFlag;
    }

    // 月嫂订单详情数据 end
    private long orderid;
    /**
     * Kept as text, not a number, so any unit handling or parsing is left to the caller.
     */
    private String distance;
    private String address;
    private String orderdetail;
    /**
     * Backs both getOrderstate/setOrderstate and getOrderState/setOrderState.
     */
    private int orderstate;
    /**
     * Backs both getOrderstatestr/setOrderstatestr and getOrderStateStr/setOrderStateStr.
     */
    private String orderstatestr;
    private String servciemobile;
    private String servicetime;
    private String serviceaddre;
    private String workduration;
    private String experience;
    private String age;
    private String wages;
    private String interviewtime;
    private String interviewaddr;
    private String cook;
    private int grabstate;
    private int ordertype;
    private String ordertypestr;
    private int grabflag;
    private String userremark;

    // 月嫂字段
    private String brokername;
    private String wealthytime;
    private String cookdesc;
    /**
     * Held as a String, unlike the int flags grabstate and grabflag, so comparisons against it
     * must be string comparisons.
     */
    private String qiangdanflag;
    private String contractDays;
    private String serviceCity;
    /**
     * This is an int, while contractDays beside it is a String, so code that combines the two must
     * convert one of them.
     */
    private int signUpDays;
    private String customerName;
    private String signDownTime;
    private String upServiceDay;
    private String subscribeTime;
    private String subscribeDownTime;

    private String pushtime;
    //退单原因
    private String signOffRemark;
    private String signOffTime;

    /**
     * Plain int, so an unset flag and an explicit 0 read the same.
     */
    private int urgentFlag;

    private String processDesc;
    /**
     * Boxed Integer, unlike the other numeric fields, so it stays null until set. Unboxing it into
     * an int while it is null throws NullPointerException.
     */
    private Integer processState;

    public String getSignOffTime() {
        return signOffTime;
    }

    public void setSignOffTime(String signOffTime) {
        this.signOffTime = signOffTime;
    }

    public String getSignOffRemark() {
        return signOffRemark;
    }

    public void setSignOffRemark(String signOffRemark) {
        this.signOffRemark = signOffRemark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Reads workcontent, whose field is declared after these accessors. Java allows this because
     * fields are in scope throughout the class body.
     */
    public String getWorkcontent() {
        return workcontent;
    }

    public void setWorkcontent(String workcontent) {
        this.workcontent = workcontent;
    }

    private String workcontent;

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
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

    public String getUserremark() {
        return userremark;
    }

    public void setUserremark(String userremark) {
        this.userremark = userremark;
    }

    public int getGrabflag() {
        return grabflag;
    }

    public void setGrabflag(int grabflag) {
        this.grabflag = grabflag;
    }

    /**
     * Declared between methods, like workcontent and the two mobile fields. Position in the class
     * does not affect behavior.
     */
    private int nannytype;

    private String nannytypestr;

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

    public String getWorkduration() {
        return workduration;
    }

    public void setWorkduration(String workduration) {
        this.workduration = workduration;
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

    public String getBrokername() {
        return brokername;
    }

    public void setBrokername(String brokername) {
        this.brokername = brokername;
    }

    public String getWages() {
        return wages;
    }

    public void setWages(String wages) {
        this.wages = wages;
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

    public String getCookdesc() {
        return cookdesc;
    }

    public void setCookdesc(String cookdesc) {
        this.cookdesc = cookdesc;
    }

    public String getCook() {
        return cook;
    }

    public void setCook(String cook) {
        this.cook = cook;
    }

    public String getQiangdanflag() {
        return qiangdanflag;
    }

    public void setQiangdanflag(String qiangdanflag) {
        this.qiangdanflag = qiangdanflag;
    }

    public int getUrgentFlag() {
        return urgentFlag;
    }

    public void setUrgentFlag(int urgentFlag) {
        this.urgentFlag = urgentFlag;
    }

    public String getOrderdetail() {
        return orderdetail;
    }

    public void setOrderdetail(String orderdetail) {
        this.orderdetail = orderdetail;
    }

    public Integer getProcessState() {
        return processState;
    }

    public void setProcessState(Integer processState) {
        this.processState = processState;
    }

    public String getProcessDesc() {
        return processDesc;
    }

    public void setProcessDesc(String processDesc) {
        this.processDesc = processDesc;
    }

    /**
     * Lower-case twin of getOrderState further down; both return orderstate.
     */
    public int getOrderstate() {
        return orderstate;
    }

    /**
     * Writes the same field as setOrderState, so whichever of the two runs last decides the value.
     */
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
     * Twin of getBrokerMobile; both return brokermobile.
     */
    public String getBrokermobile() {
        return brokermobile;
    }

    public void setBrokermobile(String brokermobile) {
        this.brokermobile = brokermobile;
    }

    /**
     * Twin of getCustomerMobile; both return usermobile.
     */
    public String getUsermobile() {
        return usermobile;
    }

    public void setUsermobile(String usermobile) {
        this.usermobile = usermobile;
    }

    /**
     * Reached through two accessor pairs each, as is usermobile below. No separate brokerMobile or
     * customerMobile field exists.
     */
    private String brokermobile;
    private String usermobile;

    /*
    是否通过Json的tag始终用orderid
     */
    public long getOrderId() {
        // No orderId field exists, so this getter and setOrderId read and write orderid directly.
        return orderid;
    }

    /**
     * Takes a long to match orderid, so ids beyond int range are kept whole.
     */
    public void setOrderId(long orderId) {
        this.orderid = orderId;
    }

    public int getOrderState() {
        return orderstate;
    }

    /**
     * Assigns orderstate, overwriting anything set through setOrderstate, and the reverse holds
     * too. For example, setOrderstate(2) then setOrderState(5) leaves both getters returning 5.
     */
    public void setOrderState(int orderState) {
        this.orderstate = orderState;
    }

    public String getOrderStateStr() {
        return orderstatestr;
    }

    /**
     * Assigns orderstatestr, shared with setOrderstatestr.
     */
    public void setOrderStateStr(String orderStateStr) {
        this.orderstatestr = orderStateStr;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getBrokerMobile() {
        return brokermobile;
    }

    /**
     * Assigns brokermobile, so a later call to setBrokermobile replaces this value.
     */
    public void setBrokerMobile(String brokerMobile) {
        this.brokermobile = brokerMobile;
    }

    public String getUpServiceDay() {
        return upServiceDay;
    }

    public void setUpServiceDay(String upServiceDay) {
        this.upServiceDay = upServiceDay;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    /**
     * Returns usermobile because this class has no customerMobile field. This getter and
     * getUsermobile always return the same value.
     */
    public String getCustomerMobile() {
        return usermobile;
    }

    /**
     * Assigns usermobile, so it also changes what getUsermobile returns.
     */
    public void setCustomerMobile(String customerMobile) {
        this.usermobile = customerMobile;
    }

    /**
     * Returns an int count, while the related contract and time values in this class are Strings.
     */
    public int getSignUpDays() {
        return signUpDays;
    }

    public void setSignUpDays(int signUpDays) {
        this.signUpDays = signUpDays;
    }

    public String getContractDays() {
        return contractDays;
    }

    public void setContractDays(String contractDays) {
        this.contractDays = contractDays;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    public void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public String getSubscribeDownTime() {
        return subscribeDownTime;
    }

    public void setSubscribeDownTime(String subscribeDownTime) {
        this.subscribeDownTime = subscribeDownTime;
    }

    public String getSignDownTime() {
        return signDownTime;
    }

    public void setSignDownTime(String signDownTime) {
        this.signDownTime = signDownTime;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    /**
     * Stores the given reference as is, including null, without copying it.
     */
    public void setButtons(List<ButtonsBean> buttons) {
        this.buttons = buttons;
    }

    /**
     * Static nested type, so it can be created without an enclosing UpDownHouseListBean. It has
     * one more field than ButtonsBean, buttonCode, and the two types are unrelated, so neither can
     * be assigned to the other.
     */
    public static class ButtonBean {

        private String buttonState;
        private String buttonKey;
        private String buttonLabel;
        /**
         * Starts as the string "0" rather than null, so a button whose code was never set reads
         * "0". setButtonCode can still store null.
         */
        private String buttonCode = "0";
        /**
         * Defaults to false until set.
         */
        private boolean buttonClick;

        public String getButtonCode() {
            return buttonCode;
        }

        public void setButtonCode(String buttonCode) {
            this.buttonCode = buttonCode;
        }

        public String getButtonState() {
            return buttonState;
        }

        public void setButtonState(String buttonState) {
            this.buttonState = buttonState;
        }

        public boolean isButtonClick() {
            return buttonClick;
        }

        public void setButtonClick(boolean buttonClick) {
            this.buttonClick = buttonClick;
        }

        public String getButtonKey() {
            return buttonKey;
        }

        public void setButtonKey(String buttonKey) {
            this.buttonKey = buttonKey;
        }

        public String getButtonLabel() {
            return buttonLabel;
        }

        public void setButtonLabel(String buttonLabel) {
            this.buttonLabel = buttonLabel;
        }
    }

    /**
     * Has the same state, key, label and click fields as ButtonBean but no buttonCode. This is the
     * element type of the outer buttons list.
     */
    public static class ButtonsBean {

        private String buttonState;
        /**
         * Defaults to false until set, the same as in ButtonBean.
         */
        private boolean buttonClick;
        private String buttonKey;
        private String buttonLabel;

        public String getButtonState() {
            return buttonState;
        }

        public void setButtonState(String buttonState) {
            this.buttonState = buttonState;
        }

        public boolean isButtonClick() {
            return buttonClick;
        }

        public void setButtonClick(boolean buttonClick) {
            this.buttonClick = buttonClick;
        }

        public String getButtonKey() {
            return buttonKey;
        }

        public void setButtonKey(String buttonKey) {
            this.buttonKey = buttonKey;
        }

        public String getButtonLabel() {
            return buttonLabel;
        }

        /**
         * Like every accessor in this class, this only stores the value, with no trimming or null
         * check.
         */
        public void setButtonLabel(String buttonLabel) {
            this.buttonLabel = buttonLabel;
        }
    }
}
