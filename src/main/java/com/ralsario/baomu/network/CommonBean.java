package com.ralsario.baomu.network;

/**
 * The server's envelope {"code":..,"codeMsg":..,"vCode":..,"vCodeMsg":..,"vData":..,"data":..}. The callers read
 * "data" themselves from the whole body, getsHttpResult().
 */
public class CommonBean {

    int code;
    String codeMsg;
    String sHttpResult;
    int vCode;
    String vCodeMsg;
    /** vData as JSON text (null when absent). */
    String vData;

    public int getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    /** The raw response body. */
    public String getsHttpResult() {
        return sHttpResult;
    }

    public int getvCode() {
        return vCode;
    }

    public String getvCodeMsg() {
        return vCodeMsg;
    }

    public String getvData() {
        return vData;
    }
}
