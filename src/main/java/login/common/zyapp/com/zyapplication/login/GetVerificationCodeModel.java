/*
 * Requests a verification code. getVerificationCode records the phone and callback, then netBean
 * posts phone, serviceId and source to /custom/getcode. The reply goes to the AbsCallback as
 * onSuccessInModel with the parsed body, or as onFailureInModel with a code and message. The phone
 * is sent as given, with no empty check, unlike LoginModle.
 */
package login.common.zyapp.com.zyapplication.login;

import java.util.HashMap;

import login.common.zyapp.com.httplibrary.callback.JsonCallback;
import login.common.zyapp.com.httplibrary.util.HttpUtil;
import login.common.zyapp.com.zyapplication.LoginManager;
import login.common.zyapp.com.zyapplication.base.BaseModel;

public class GetVerificationCodeModel implements BaseModel {
    private String telephone;
    /**
     * Read by netBean's anonymous callback when the reply arrives, so the latest caller's callback
     * receives the reply of any pending request.
     */
    private AbsCallback<Object> dataCallBack;

    @Override
    public Object netBean() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", telephone);
        map.put("serviceId",LoginManager.getInstance().getServiceId());
        map.put("source",LoginManager.getInstance().getSource());
        HttpUtil.post("/custom/getcode")
                .addParams(map)
                .enqueue(new JsonCallback<Object>() {
                    @Override
                    public void onFail(int code, String msg) {
                        // With no callback set, the reply is ignored.
                        if (dataCallBack != null)
                            dataCallBack.onFailureInModel(code, msg);
                    }

                    @Override
                    public void onSuccess(Object bean) {
                        if (dataCallBack != null)
                            dataCallBack.onSuccessInModel(bean);
                    }
                });
        return null;
    }

    @Override
    public Object dbBean() {
        return null;
    }

    public void getVerificationCode(String telephone, AbsCallback<Object> dataCallBack) {
        // Both fields are set before netBean, because the request map and the response callback
        // read them.
        this.telephone = telephone;
        this.dataCallBack = dataCallBack;
        netBean();
    }
}
