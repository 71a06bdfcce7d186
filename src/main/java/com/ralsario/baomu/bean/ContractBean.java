/*
 * Holds one contract row as plain mutable state, with no logic beyond toString. The two coded
 * fields, contractType and contractState, each sit beside a separate text field, and two tip/value
 * string pairs carry extra row content. Fields start as 0 or null, and the setters store values
 * unchecked. Nothing keeps a code in step with its text, so setting one leaves the other as it
 * was.
 */
package com.ralsario.baomu.bean;

import java.io.Serializable;

/**
 * 合同列表展示bean
 */
public class ContractBean implements Serializable {

    /**
     * contractNo is a String, so any leading zeros or non-digit characters are kept exactly as
     * given.
     */
    private String contractNo;
    private String createTime;
    /**
     * The int code and its Str text are independent. setContractType does not update
     * contractTypeStr, setContractState does not update contractStateStr, and a code that was
     * never set reads as 0.
     */
    private int contractType;
    private String contractTypeStr;
    private int contractState;
    private String contractStateStr;
    private String relationId;
    private String contractUrl;
    /**
     * sealFlag is a plain int with no values defined in this class. When unset it reads as 0.
     */
    private int sealFlag;

    /**
     * The two Tip/Val pairs are independent strings, and none of them is derived from the contract
     * fields above. An unset pair reads as null from both getters.
     */
    private String firstRowTip;
    private String firstRowVal;
    private String secondRowTip;
    private String secondRowVal;

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getContractType() {
        return contractType;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public String getContractTypeStr() {
        return contractTypeStr;
    }

    public void setContractTypeStr(String contractTypeStr) {
        this.contractTypeStr = contractTypeStr;
    }

    public int getContractState() {
        return contractState;
    }

    public void setContractState(int contractState) {
        this.contractState = contractState;
    }

    public String getContractStateStr() {
        return contractStateStr;
    }

    public void setContractStateStr(String contractStateStr) {
        this.contractStateStr = contractStateStr;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public int getSealFlag() {
        return sealFlag;
    }

    public void setSealFlag(int sealFlag) {
        this.sealFlag = sealFlag;
    }

    public String getFirstRowTip() {
        return firstRowTip;
    }

    public void setFirstRowTip(String firstRowTip) {
        this.firstRowTip = firstRowTip;
    }

    public String getFirstRowVal() {
        return firstRowVal;
    }

    public void setFirstRowVal(String firstRowVal) {
        this.firstRowVal = firstRowVal;
    }

    public String getSecondRowTip() {
        return secondRowTip;
    }

    public void setSecondRowTip(String secondRowTip) {
        this.secondRowTip = secondRowTip;
    }

    public String getSecondRowVal() {
        return secondRowVal;
    }

    public void setSecondRowVal(String secondRowVal) {
        this.secondRowVal = secondRowVal;
    }

    /**
     * Prints all thirteen fields in declaration order with strings in single quotes, so an unset
     * contractUrl shows as contractUrl='null' and an unset sealFlag as sealFlag=0.
     */
    @Override
    public String toString() {
        return "ContractBean{" +
                "contractNo='" + contractNo + '\'' +
                ", createTime='" + createTime + '\'' +
                ", contractType=" + contractType +
                ", contractTypeStr='" + contractTypeStr + '\'' +
                ", contractState=" + contractState +
                ", contractStateStr='" + contractStateStr + '\'' +
                ", relationId='" + relationId + '\'' +
                ", contractUrl='" + contractUrl + '\'' +
                ", sealFlag=" + sealFlag +
                ", firstRowTip='" + firstRowTip + '\'' +
                ", firstRowVal='" + firstRowVal + '\'' +
                ", secondRowTip='" + secondRowTip + '\'' +
                ", secondRowVal='" + secondRowVal + '\'' +
                '}';
    }
}
