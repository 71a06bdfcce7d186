/*
 * Holds one log entry: a long _id plus String fields for two keys, a time, a city id and name,
 * cateId and actionId. Each field is stored exactly as set, with no parsing, checks or derived
 * values.
 */
package com.ralsario.baomu.bean;

public class LogBean {
    /**
     * _id is the only numeric field and starts at 0. cityId, cateId and actionId are Strings here,
     * so they read as null until set rather than 0.
     */
    private long _id;
    private String logKey;
    private String logTime;
    /**
     * logKey22 is a separate field from logKey, and setting one leaves the other unchanged.
     */
    private String logKey22;
    private String cityId;
    private String cityName;
    private String cateId;
    private String actionId;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getLogKey22() {
        return logKey22;
    }

    public void setLogKey22(String logKey22) {
        this.logKey22 = logKey22;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * Prints all eight fields in declaration order with strings in single quotes, so an unset
     * cityName shows as cityName='null' and an unset _id as _id=0.
     */
    @Override
    public String toString() {
        return "LogBean{" +
                "_id=" + _id +
                ", logKey='" + logKey + '\'' +
                ", logTime='" + logTime + '\'' +
                ", logKey22='" + logKey22 + '\'' +
                ", cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cateId='" + cateId + '\'' +
                ", actionId='" + actionId + '\'' +
                '}';
    }
}
