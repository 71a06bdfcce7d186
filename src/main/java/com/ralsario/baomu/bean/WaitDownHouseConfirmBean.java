/*
 * Holds one confirmation record with customer fields, a sign-up time, an order id, a show flag and
 * a nested reason object, and its accessors only read and write fields. The nested type binds two
 * numeric JSON keys to Java fields through Gson's SerializedName, because such keys cannot be used
 * as Java field names.
 */
package com.ralsario.baomu.bean;

import com.google.gson.annotations.SerializedName;

public class WaitDownHouseConfirmBean {

    private String customerMobile;
    private String signUpTime;
    private String customerName;
    /**
     * An int here, so ids outside int range do not fit this field.
     */
    private int orderId;
    /**
     * False until set.
     */
    private boolean show;
    /**
     * Null until set, so callers must check it before reading reasons.
     */
    private SignDownReasonBean signDownReason;

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getSignUpTime() {
        return signUpTime;
    }

    public void setSignUpTime(String signUpTime) {
        this.signUpTime = signUpTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public SignDownReasonBean getSignDownReason() {
        return signDownReason;
    }

    public void setSignDownReason(SignDownReasonBean signDownReason) {
        this.signDownReason = signDownReason;
    }

    public static class SignDownReasonBean {

        // 下户原因，以原因编号为 JSON 键
        @SerializedName("261")
        private String reason261;
        /**
         * SerializedName makes Gson read and write this field under the key "262" instead of the
         * field name. If that key is missing from the JSON, the field stays null.
         */
        @SerializedName("262")
        private String reason262;

        public String getReason262() {
            return reason262;
        }

        public void setReason262(String reason262) {
            this.reason262 = reason262;
        }

        public String getReason261() {
            return reason261;
        }

        public void setReason261(String reason261) {
            this.reason261 = reason261;
        }
    }
}
