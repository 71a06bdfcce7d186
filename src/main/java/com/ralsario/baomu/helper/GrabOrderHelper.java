/*
 * Runs the confirm-and-grab flow for one order: showToGrabDialog asks for confirmation, then
 * graborder sends the order id and the device IMEI, and the response state decides what follows.
 * State 1 shows a success dialog whose button reports to the listener. State 2 or an error shows a
 * fail dialog and reports grabFail. Any other state makes MyHandler call graborder again at once
 * while the loading dialog stays up. setOrderid must be called before the dialog is shown, because
 * graborder reads the field directly.
 */
package com.ralsario.baomu.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralsario.baomu.application.BaoMuApplication;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;

import ralsario.customalertdialog.CustomAlertDialog;
import ralsario.loadingdialog.LoadingDialog;
import ralsario.loadingdialog.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 抢单问题帮助类
 */
@SuppressLint("Assert")
public class GrabOrderHelper {
    private Context mContext;
    private LoadingDialog loadingDialog;
    private CustomAlertDialog customAlertDialog;
    private String orderid;
    /**
     * Holds the helper only weakly; messages from the response callback pass through it to retry
     * the request or report a failure.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Message codes. GRAB_ING equals the value a new Message carries, because its what field
     * starts at 0.
     */
    private final static int GRAB_ING = 0;
    private final static int GRAB_SUCCESS = 1;
    private final static int GRAB_FAIL = 2;
    private GrabOrderHelperListener listener;

    public void setListener(GrabOrderHelperListener listener) {
        this.listener = listener;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    private GrabOrderHelper() {
    }

    /**
     * Builds the loading dialog once with its own text; each result dialog is created fresh when
     * it is needed.
     */
    public GrabOrderHelper(Context context) {
        this.mContext = context;
        loadingDialog = new LoadingDialog(mContext);
        String loadingText = "正在提交中，请耐心等待";
        if (!TextUtils.isEmpty(loadingText)) {
            ((TextView) loadingDialog.contentView.findViewById(R.id.dialog_txt)).setText(loadingText);
        }
        customAlertDialog = new CustomAlertDialog(mContext);
    }

    /**
     * 抢单接口
     */
    private void graborder() {
        // During repeated calls for state 0 the dialog is already showing, so it stays up across
        // every retry.
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderid);
        params.put("imei", BaoMuApplication.APP_IMEI);
        NetworkProxy.getInstance().getProxy(mContext, params, "https://app.example/api/worker/order/graborder",
                null, new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean bean) {

                        if (bean != null
                                && bean.getCode() == 0) {
                            try {
                                //bean.getsHttpResult() 获取数据
                                JSONObject jsonObject = new JSONObject(bean.getsHttpResult());
                                JSONObject data = jsonObject.getJSONObject("data");
                                // msg.what defaults to 0, so a state other than 0, 1 or 2 is sent
                                // as GRAB_ING and triggers another request.
                                Message msg = new Message();
                                if (data.getInt("state") == 0) {
                                    msg.what = GRAB_ING;
                                }
                                if (data.getInt("state") == 1) {
                                    msg.what = GRAB_SUCCESS;
                                    loadingDialog.dismiss();
                                    // The success dialog uses the orderid from the response, not
                                    // the orderid field.
                                    showGrabSuccessDialog(data.getString("orderid"));
                                }
                                if (data.getInt("state") == 2) {
                                    msg.what = GrabOrderHelper.GRAB_FAIL;
                                    loadingDialog.dismiss();

                                    showGrabFailDialog("抢单失败!", data.getString("msg"));
                                }
                                mHandler.sendMessage(msg);

                            } catch (Exception e) {
                                // Malformed JSON, a missing data object, or a missing state,
                                // orderid or msg field ends here; the fail dialog then shows the
                                // server's code message.
                                e.printStackTrace();
                                loadingDialog.dismiss();
                                showGrabFailDialog("抢单失败!", bean.getCodeMsg());
                                mHandler.sendEmptyMessage(GRAB_FAIL);
                            }
                        } else {
                            // A null bean or a non-zero code closes the loading dialog, shows why in
                            // the fail dialog and reports grabFail.
                            loadingDialog.dismiss();
                            showGrabFailDialog("抢单失败!", bean == null ? "请检查你的网络连接" : bean.getCodeMsg());
                            Message msg = new Message();
                            msg.what = GrabOrderHelper.GRAB_FAIL;
                            mHandler.sendMessage(msg);

                        }
                    }
                });
    }


    /**
     * 显示抢单对话框
     */
    public void showToGrabDialog() {

        // Only the confirm button starts the request; cancel just closes the dialog without
        // calling the listener.
        final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle("是否确认抢单");
        dialog.setMessage("抢单后不可随意取消，是否确认要继续抢单");
        dialog.setOkButton("确认抢单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                graborder();
            }
        });
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 抢单成功对话框
     */
    private void showGrabSuccessDialog(final String orderid) {
        final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle("抢单成功!");
        dialog.setMessage("您已成功抢到订单，稍后我们家政顾问会主动跟您联系，请注意保持电话畅通~");
        // A tap reports clickGrabSuccessButton first and grabSuccess second; neither runs until
        // the user taps.
        dialog.setSingleButton("查看订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (listener != null) {
                    listener.clickGrabSuccessButton(orderid);
                    listener.grabSuccess();
                }
            }
        });
        dialog.show();
    }

    /**
     * 抢单失败对话框
     *
     * @param tittle
     * @param content
     */
    private void showGrabFailDialog(String tittle, String content) {
        final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle(tittle);
        dialog.setMessage(content);
        // Only the button tap reports clickGrabFailButton; grabFail is sent separately through
        // MyHandler.
        dialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null)
                    listener.clickGrabFailButton();
            }
        });
        dialog.show();
    }

    /**
     * 处理抢单接口
     */

    private static class MyHandler extends Handler {
        private WeakReference<GrabOrderHelper> mhelper;

        /**
         * The no-argument Handler constructor binds to the Looper of the thread that builds the
         * helper, so that thread needs one.
         */
        public MyHandler(GrabOrderHelper helper) {
            mhelper = new WeakReference<GrabOrderHelper>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the helper has been collected, the message is dropped, so the retry or failure
            // report is lost.
            GrabOrderHelper helper = mhelper.get();
            super.handleMessage(msg);
            if (helper != null) {
                if (msg.what == GRAB_SUCCESS) {
                    if (helper.listener != null) {
                        //抢单成功的回调由成功对话框的按钮触发
                    }
                }
                // State 0 loops here: each response with that state sends GRAB_ING, and this sends
                // the same request again with no delay.
                if (msg.what == GRAB_ING) {
                    helper.graborder();
                }
                if (msg.what == GrabOrderHelper.GRAB_FAIL) {
                    if (helper.listener != null)
                        helper.listener.grabFail();
                }
            }
        }
    }

    /**
     * Callbacks for the grab flow. grabFail follows state 2, a parse error or a failed response.
     * clickGrabSuccessButton and grabSuccess come only from the success dialog's button, and
     * clickGrabFailButton comes from the fail dialog's button.
     */
    public interface GrabOrderHelperListener {
        /**
         * 抢单成功
         */
        void grabSuccess();

        /**
         * 抢单失败
         */
        void grabFail();

        /**
         * 点击查看订单按钮
         */
        void clickGrabSuccessButton(String orderId);

        /**
         * 点击抢单失败对话框按钮
         */
        void clickGrabFailButton();
    }
}
