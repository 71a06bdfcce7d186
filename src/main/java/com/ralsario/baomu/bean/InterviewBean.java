/*
 * Holds interview details for one order: a long orderId, the weekOrMonth int, and strings for the
 * timeline description, time and address. Its accessors only read and write fields.
 */
package com.ralsario.baomu.bean;

import java.io.Serializable;

public class InterviewBean implements Serializable {

    private long orderId;
    private int weekOrMonth;
    private String timeLineDesc;
    private String interviewTime;
    private String interviewAddress;

    /**
     * Accessor names keep a lowercase letter right after get or set, as in getweekOrMonth and
     * setorderId, so callers must use these exact spellings.
     */
    public int getweekOrMonth() {
        return weekOrMonth;
    }

    public void setweekOrMonth(int weekOrMonth) {
        this.weekOrMonth = weekOrMonth;
    }

    public String getTimeLineDesc() {
        return timeLineDesc;
    }

    public void setTimeLineDesc(String timeLineDesc) {
        this.timeLineDesc = timeLineDesc;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
    }

    public String getInterviewAddress() {
        return interviewAddress;
    }

    public void setInterviewAddress(String interviewAddress) {
        this.interviewAddress = interviewAddress;
    }

    public long getorderId() {
        return orderId;
    }

    public void setorderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * weekOrMonth and orderId are numbers but are printed inside single quotes, so a fresh
     * instance shows weekOrMonth='0' and orderId='0'. Strings appear as 'null' until set.
     */
    @Override
    public String toString() {
        return "InterviewBean{" +
                "weekOrMonth='" + weekOrMonth + '\'' +
                ",timeLineDesc='" + timeLineDesc + '\'' +
                ", interviewTime='" + interviewTime + '\'' +
                ", interviewAddress='" + interviewAddress + '\'' +
                ",orderId='" + orderId + '\'' +
                '}';
    }
}
