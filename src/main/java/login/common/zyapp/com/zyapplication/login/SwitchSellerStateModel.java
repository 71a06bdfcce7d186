/*
 * Posts a phone number with the configured service id to a seller-reset endpoint and relays the
 * outcome to an AbsCallback. switchSellerState validates the phone, stores it and the callback in
 * fields, then calls netBean, which reads those fields, so netBean depends on that order.
 */
package login.common.zyapp.com.zyapplication.login;

import android.text.TextUtils;

import java.util.HashMap;

import login.common.zyapp.com.httplibrary.callback.JsonCallback;
import login.common.zyapp.com.httplibrary.util.HttpUtil;
import login.common.zyapp.com.zyapplication.LoginManager;
import login.common.zyapp.com.zyapplication.base.BaseModel;
import login.common.zyapp.com.zyapplication.bean.UserInfoBean;

public class SwitchSellerStateModel implements BaseModel {
    /**
     * The response handlers read this field when the reply arrives, so a second switchSellerState
     * before the first reply sends both replies to the newer callback.
     */
    private AbsCallback callBack;
    private String telephone;

    /**
     * 改变商家状态
     */
    public void switchSellerState(String telephone, AbsCallback callBack) {
        if (TextUtils.isEmpty(telephone)) {
            // With a null callback, an empty phone is dropped without any notice.
            if (callBack != null)
                callBack.onFailureInModel(-1000, "电话不能为空");
            return;
        }

        this.telephone = telephone;
        this.callBack = callBack;
        netBean();
    }

    @Override
    public Object dbBean() {
        return null;
    }

    @Override
    public Object netBean() {
        //获取信息
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("serviceId", LoginManager.getInstance().getServiceId());
        paramsMap.put("phone", telephone);
        HttpUtil.post("/custom/worker/reset/sellerinfo")
                .addParams(paramsMap).enqueue(new JsonCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                callBack.onSuccessInModel(data);
            }

            @Override
            public void onFail(int errCode, String msg) {
                callBack.onFailureInModel(errCode, msg);
            }
        });
        // The result reaches the caller only through the callback; the return value carries
        // nothing.
        return null;
    }
}
