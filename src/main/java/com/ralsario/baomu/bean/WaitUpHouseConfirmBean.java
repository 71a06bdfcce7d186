package com.ralsario.baomu.bean;

/**
 * An order waiting to move in (signUp/confimInfo): the customer, the days the move-in may fall between, the
 * service period and address, and the pages of the moving-in notice and the forbidden items.
 */
public class WaitUpHouseConfirmBean {
    private String customerName;
    private String customerMobile;
    private String orderBeginTime;
    private String orderEndTime;
    private String servicePeriod;
    private String serviceAddress;
    private String signUpNoticeUrl;
    private String contrabandUrl;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getOrderBeginTime() {
        return orderBeginTime;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public String getServicePeriod() {
        return servicePeriod;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getSignUpNoticeUrl() {
        return signUpNoticeUrl;
    }

    public String getContrabandUrl() {
        return contrabandUrl;
    }
}
