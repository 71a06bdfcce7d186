/*
 * Shows the sign-up info panel for an order. It holds a list built from a JSON array through
 * SignInfoAdapter, a punishment-rule row, and three rows for calling customer service, the broker
 * and the client. One shared click listener handles all four rows. Each call row opens a phone
 * popup, and an ACTION_CALL intent is started only after that popup completes and a confirm dialog
 * calls back. The loss section is hidden when the order is in state 107, and the constructor
 * stores all its arguments before initView, which reads them.
 */
package com.ralsario.baomu.OrderDetailDynamicView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.adapter.SignInfoAdapter;
import com.ralsario.baomu.bean.OrderDetailBean;
import com.ralsario.baomu.interfaceclass.CallDialogListener;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.MyMapUtils;
import com.ralsario.baomu.utils.PhonePopWin;
import com.ralsario.baomu.views.ListViewForScrollView;
import com.ralsario.baomu.views.PunishRuleDialog;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;

import org.json.JSONArray;

public class SignInfoView extends LinearLayout{

    private Context context;
    private ListViewForScrollView listForScroll;
    /**
     * Passed unchanged to SignInfoAdapter, which builds the list rows from it.
     */
    private JSONArray jsonArray;
    private TextView punishRule;
    private RelativeLayout rlPunlishRule;
    private PunishRuleDialog punlishDialog;
    /**
     * Rule text for the punishment dialog; it must be set before initView creates that dialog.
     */
    private String punlishTex;
    private RelativeLayout rlCallBroker;
    private OrderDetailBean orderDetailBean;
    private LinearLayout llAlreadyLoss;
    private RelativeLayout rlCallServicer;
    private RelativeLayout rlCallClient;

    public SignInfoView(Context context, JSONArray array, OrderDetailBean orderDetailBean, String punlishText) {
        super(context);

        this.context = context;
        this.jsonArray = array;
        this.orderDetailBean = orderDetailBean;
        this.punlishTex  = punlishText;
        initView();
        initListener();
    }

    /**
     * This runs after initView because it uses the rows that initView looks up.
     */
    private void initListener() {

        rlCallBroker.setOnClickListener(this.clickListener);
        rlCallServicer.setOnClickListener(this.clickListener);
        rlPunlishRule.setOnClickListener(this.clickListener);
        rlCallClient.setOnClickListener(this.clickListener);
    }

    /**
     * This inflation-only constructor inflates no layout and attaches no listener, so the fields
     * stay null.
     */
    public SignInfoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    private void initView() {
         LayoutInflater.from(context).inflate(R.layout.activity_sign_info_view,this);
        listForScroll = (ListViewForScrollView) findViewById(R.id.list_sign_info);
        punishRule = (TextView) findViewById(R.id.tv_punish_rule);
        rlPunlishRule = (RelativeLayout) findViewById(R.id.rl_punish_rule);
        punlishDialog = new PunishRuleDialog(context, R.style.punish_dialog, punlishTex);
        rlCallBroker = (RelativeLayout) findViewById(R.id.rl_call_broker);
        rlCallServicer = (RelativeLayout) findViewById(R.id.rl_call_servicer);
        rlCallClient = (RelativeLayout) findViewById(R.id.rl_call_client);
        llAlreadyLoss = (LinearLayout) findViewById(R.id.ll_already_loss);
        SignInfoAdapter adapter = new SignInfoAdapter(context, jsonArray);
        listForScroll.setAdapter(adapter);
        // Only state 107 hides the loss section; every other state leaves it as the layout
        // declares it.
        if (orderDetailBean.getOrderstate() == 107){
            llAlreadyLoss.setVisibility(GONE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rl_call_servicer :
                    // The popup label includes the service number, and the same number is dialled
                    // once the confirm dialog calls back. The context must be an Activity for the
                    // cast passed to showPopWin.
                    new PhonePopWin.Builder(context, new PhonePopWin.OnPhoneListener() {
                        @Override
                        public void onPhoneCompleted(String phone) {

                            // The intent is built here but started only from callListener, so
                            // dismissing the confirm dialog places no call.
                            final Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + orderDetailBean.getServciemobile()));
                            MyHelp.showCallDialog(context, new CallDialogListener() {
                                @Override
                                public void callListener() {
                                    context.startActivity(intent);
                                }
                            });

                            Toast.makeText(context, phone, Toast.LENGTH_SHORT).show();
                        }
                    }).textCancle("取消").textNumber("联系客服" + orderDetailBean.getServciemobile())
                            .colorCancle(Color.parseColor("#525a66"))
                            .colorNumber(Color.parseColor("#e84345"))
                            .btCancle(19)
                            .btNumber(19)
                            .build().showPopWin((Activity) context);

                    break;

                case R.id.rl_call_broker :
                    // Same flow as the service row, but it dials the broker number and uses a
                    // fixed label.
                    new PhonePopWin.Builder(context, new PhonePopWin.OnPhoneListener() {
                        @Override
                        public void onPhoneCompleted(String phone) {

                            final Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + orderDetailBean.getBrokermobile()));
                            MyHelp.showCallDialog(context, new CallDialogListener() {
                                @Override
                                public void callListener() {
                                    context.startActivity(intent);
                                }
                            });

                            Toast.makeText(context, phone, Toast.LENGTH_SHORT).show();
                        }
                    }).textCancle("取消").textNumber("联系经纪人")
                            .colorCancle(Color.parseColor("#525a66"))
                            .colorNumber(Color.parseColor("#e84345"))
                            .btCancle(19)
                            .btNumber(19)
                            .build().showPopWin((Activity) context);

                    break;

                case R.id.rl_punish_rule :

                    // Back presses and outside taps do not close the rule dialog.
                    punlishDialog.setCancelable(false);
                    punlishDialog.show();

                    break;

                case R.id.rl_call_client :

                    // Dials the customer number through the same popup and confirm steps.
                    new PhonePopWin.Builder(context, new PhonePopWin.OnPhoneListener() {
                        @Override
                        public void onPhoneCompleted(String phone) {
                            final Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + orderDetailBean.getCustomermobile()));
                            MyHelp.showCallDialog(context, new CallDialogListener() {
                                @Override
                                public void callListener() {
                                    context.startActivity(intent);
                                }
                            });
                            Toast.makeText(context, phone, Toast.LENGTH_SHORT).show();
                        }
                    }).textCancle("取消").textNumber("联系客户")
                            .colorCancle(Color.parseColor("#525a66"))
                            .colorNumber(Color.parseColor("#e84345"))
                            .btCancle(19)
                            .btNumber(19)
                            .build().showPopWin((Activity) context);

                    // The event is reported right after the popup is shown, whether or not a call
                    // follows. It records the customer number under call_client, with an empty
                    // buttonName.
                    LogCollector.reportWidgetEvent("sign_info_view_call_client",new MyMapUtils().build("call_client",orderDetailBean.getCustomermobile()).put("buttonName",""),null,null);
                    break;
            }
        }
    };
}
