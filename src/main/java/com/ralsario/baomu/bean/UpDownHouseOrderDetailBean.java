/*
 * Carries one order's detail as received and is read-only: every field has a getter and none has a
 * setter.
 */
package com.ralsario.baomu.bean;

/**
 * An order moving in or out, as the detail screen shows it (sign/detail).
 */
public class UpDownHouseOrderDetailBean {
    private long orderId;
    private String customerName;
    private String customerMobile;
    private String orderTypeStr;
    private String orderStateStr;
    /**
     * Times and the service period are kept as strings and shown as given; nothing here parses
     * them.
     */
    private String orderBeginTime;
    private String orderEndTime;
    private String orderSignTime;
    private String servicePeriod;
    private String serviceAddress;
    private String brokerName;
    private String brokerMobile;
    /**
     * urgentFlag is kept as an int. A field that is never filled keeps its Java default: null for
     * the strings, 0 for orderId and urgentFlag.
     */
    private int urgentFlag;

    public long getOrderId() {
        return orderId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getOrderTypeStr() {
        return orderTypeStr;
    }

    public String getOrderStateStr() {
        return orderStateStr;
    }

    public String getOrderBeginTime() {
        return orderBeginTime;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public String getOrderSignTime() {
        return orderSignTime;
    }

    public String getServicePeriod() {
        return servicePeriod;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerMobile() {
        return brokerMobile;
    }

    public int getUrgentFlag() {
        return urgentFlag;
    }
}
