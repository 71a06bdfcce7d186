package login.common.zyapp.com.httplibrary.response;

import com.google.gson.JsonElement;

/**
 * The server's envelope: {"code":0,"codeMsg":"","data":...}; code 0 is success.
 */
public class BaseResponse {
    private int code;
    private String codeMsg;
    private JsonElement data;

    public BaseResponse() {
    }

    /** An answer that carried no envelope: a failed connection or an unreadable body. */
    public BaseResponse(int code, String codeMsg) {
        this.code = code;
        this.codeMsg = codeMsg;
    }

    public int getCode() {
        return code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public JsonElement getData() {
        return data;
    }
}
