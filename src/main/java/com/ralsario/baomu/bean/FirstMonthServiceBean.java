package com.ralsario.baomu.bean;

/**
 * The first month's service to confirm (firstMonthComfirmInfo): the customer, the move-in day, the first month's
 * last day, the days served, the wages for them and the information service fee.
 */
public class FirstMonthServiceBean {
    private String customerName;
    private String customerMobile;
    private String signUpTime;
    private String firstMonthEndTime;
    private String actualServiceDays;
    private String amount;
    private String workerInfoFee;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getSignUpTime() {
        return signUpTime;
    }

    public String getFirstMonthEndTime() {
        return firstMonthEndTime;
    }

    public String getActualServiceDays() {
        return actualServiceDays;
    }

    public String getAmount() {
        return amount;
    }

    public String getWorkerInfoFee() {
        return workerInfoFee;
    }
}
