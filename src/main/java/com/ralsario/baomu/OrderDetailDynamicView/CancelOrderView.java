/*
 * Shows a cancel-appointment row for one order. Tapping the row opens a confirm dialog whose OK
 * button posts the order id and the user's sid to the cancel endpoint. On result code 0 the view
 * hides itself, closes the dialog and calls the owner's refreshData. Any other outcome only closes
 * the dialog, showing the server message when a response bean exists. The dialog is created once
 * in the constructor and reused on every tap.
 */
package com.ralsario.baomu.OrderDetailDynamicView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.UserUtil;

import ralsario.customalertdialog.CustomAlertDialog;

import java.util.HashMap;

public class CancelOrderView extends LinearLayout{

    private Context context;

    private String orderid;

    private LayoutInflater layoutInflater;

    private TextView cancelOrder;

    private CustomAlertDialog customDialog;

    /**
     * This is called with no null check after a successful cancel, so the constructor must receive
     * a non-null listener.
     */
    confirmClick confirmListener;

    private View cancelView;

    public CancelOrderView(Context context, String orderid, confirmClick confirmListener) {
        super(context);
        this.context =  context;
        this.orderid = orderid;
        layoutInflater = LayoutInflater.from(context);
        this.confirmListener = confirmListener;
        customDialog = new CustomAlertDialog(context);
        initView();
        initListener();
    }

    /**
     * This layout-inflation constructor inflates nothing and leaves every field null, so the view
     * shows no content and handles no clicks.
     */
    public CancelOrderView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public interface confirmClick
    {
        void refreshData();
    }

    private void initListener() {

        cancelOrder.setOnClickListener(this.clickListener);

    }

    private void initView() {

        // Inflating with this as root attaches the layout and returns this same view. So
        // cancelView is the whole CancelOrderView, and hiding it hides the entire row.
        cancelView = layoutInflater.inflate(R.layout.activity_order_detail_cancel_order,this);
       cancelOrder = (TextView) findViewById(R.id.tv_cancel_order);

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switch (v.getId()) {
              case R.id.tv_cancel_order :
                  // The title, message and both buttons are set again on each tap, which replaces
                  // the handlers from any earlier tap on the shared dialog.
                  customDialog.setTitle("请确认是否取消预约");
                  customDialog.setMessage("别着急，家政顾问会尽快联系您，请耐心等待。确认取消预约，将接不到该订单，是否继续取消预约？");
                  customDialog.show();
                  customDialog.setOkButton("确认", new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          HashMap<String,String> hashMap = new HashMap<String, String>();
                          hashMap.put("orderid",orderid);
                          hashMap.put("sid",String.valueOf(UserUtil.getSID(context)));
                          NetworkProxy.getInstance().getProxy(context, hashMap, "https://api.example/api/worker/order/cancel", null, new OnSuccessListener<CommonBean>() {
                              @Override
                              public void onSuccess(CommonBean commonBean) {
                                  // Code 0 is the only success case, and the success toast puts
                                  // the cancel wording in front of the server message.
                                  if (commonBean != null && commonBean.getCode() == 0) {
                                      MyHelp.ShowAlertMsg(context,"取消"+commonBean.getCodeMsg());
                                      cancelView.setVisibility(GONE);
                                      customDialog.dismiss();
                                      confirmListener.refreshData();
                                  } else {
                                      // A null bean gets no toast, but the dialog is still
                                      // dismissed below.
                                      if (commonBean != null) {
                                          MyHelp.ShowAlertMsg(context,commonBean.getCodeMsg());
                                      }
                                      customDialog.dismiss();
                                  }
                              }
                          });
                      }
                  });
                  customDialog.setCancelButton("取消", new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          customDialog.dismiss();
                      }
                  });

                  break;
          }
        }
    };

}
