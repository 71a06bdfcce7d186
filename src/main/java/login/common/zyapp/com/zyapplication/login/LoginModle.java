/*
 * Logs in with a phone number and verification code. loginFromService checks that both are
 * non-empty, stores them with the callback, then netBean posts phone, code and serviceId to
 * /custom/login. The reply is parsed as UserInfoBean and passed to onSuccessInModel; a failure
 * passes its code and message to onFailureInModel. netBean itself returns null, and results come
 * only through the callback.
 */
package login.common.zyapp.com.zyapplication.login;

import android.text.TextUtils;

import java.util.HashMap;

import login.common.zyapp.com.httplibrary.callback.JsonCallback;
import login.common.zyapp.com.httplibrary.util.HttpUtil;
import login.common.zyapp.com.zyapplication.LoginManager;
import login.common.zyapp.com.zyapplication.base.BaseModel;
import login.common.zyapp.com.zyapplication.bean.UserInfoBean;

public class LoginModle implements BaseModel {
    private String telephone;
    private String verificationCode;
    /**
     * Raw AbsCallback, so onSuccessInModel receives the UserInfoBean as an untyped value.
     */
    private AbsCallback callback;

    @Override
    public Object netBean() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", telephone);
        map.put("code", verificationCode);
        map.put("serviceId", LoginManager.getInstance().getServiceId());
        HttpUtil.post("/custom/login")
                .addParams(map)
                .enqueue(new JsonCallback<UserInfoBean>() {
                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null)
                            callback.onFailureInModel(code, msg);
                    }

                    @Override
                    public void onSuccess(UserInfoBean bean) {
                        if (callback != null)
                            callback.onSuccessInModel(bean);
                    }
                });
        return null;
    }

    @Override
    public Object dbBean() {
        return null;
    }

    public void loginFromService(String telephone, String verificationCode, AbsCallback callback) {
        // TextUtils.isEmpty treats null and "" alike; e.g. a telephone of "" fails here and no
        // request is made.
        if (TextUtils.isEmpty(telephone) || TextUtils.isEmpty(verificationCode)) {
            if (callback != null) {
                // Reports local failure code -1000 with a fixed message; no field changes and
                // nothing is sent.
                callback.onFailureInModel(-1000, "电话号码或者验证码不能为空");
            }
            return;
        }
        // Stored before netBean, because the request map and the anonymous callback read these
        // fields.
        this.telephone = telephone;
        this.verificationCode = verificationCode;
        this.callback = callback;
        netBean();
    }
}
