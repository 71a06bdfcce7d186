/*
 * Shows the details panel for an order: interview time and address from the first two entries of a
 * JSON array, a row that opens a punishment-rule dialog, and a row that calls the broker. The
 * constructor inflates the layout, fills the text from the array and the order bean, then attaches
 * one shared click listener to both rows. That order matters, because setData and setListener use
 * the views that initView finds. Calling the broker goes through a phone popup and then a confirm
 * dialog before any call starts.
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
import com.ralsario.baomu.bean.OrderDetailBean;
import com.ralsario.baomu.interfaceclass.CallDialogListener;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.PhonePopWin;
import com.ralsario.baomu.views.PunishRuleDialog;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderSuccessView extends LinearLayout {

    private Context context;
    private TextView interviewTime;
    private TextView interviewAddress;
    private TextView punishRule;
    private RelativeLayout rlPunlishRule;
    private RelativeLayout callBroker;
    private OrderDetailBean orderDetailBean;
    private PunishRuleDialog punishRuleDialog;
    private String punlishTex;
    /**
     * Expected to hold objects with a val key: index 0 is the interview time and index 1 is the
     * address.
     */
    private JSONArray jsonArray;
    private TextView punlishTip;

    public OrderSuccessView(Context context, OrderDetailBean orderDetailBean,JSONArray jsonArray,String punlishText) {
        super(context);
        this.context = context;
        this.orderDetailBean = orderDetailBean;
        this.jsonArray = jsonArray;
        this.punlishTex = punlishText;
        initView();
        setData();
        setListener();
    }

    /**
     * This inflation-only constructor sets up no layout or data, so every field stays null.
     */
    public OrderSuccessView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    private void setListener() {

        callBroker.setOnClickListener(this.clickListener);
        rlPunlishRule.setOnClickListener(this.clickListener);
    }

    private void setData() {
        if (jsonArray!=null) {
            try {
                // getJSONObject throws JSONException for an index past the end. So an array with
                // one entry sets the time, then logs the exception and leaves the address text
                // unchanged.
                interviewTime.setText(jsonArray.getJSONObject(0).getString("val"));
                interviewAddress.setText(jsonArray.getJSONObject(1).getString("val"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // State 103 replaces the rule text with a contact-the-broker message and hides the rule
        // tip.
        if (orderDetailBean.getOrderstate() == 103){
           punishRule.setText("如果您对此订单有疑问,请联系经纪人");
            punlishTip.setVisibility(GONE);
        }
    }

    private void initView() {

        LayoutInflater.from(context).inflate(R.layout.activity_order_success,this);
        interviewTime = (TextView) findViewById(R.id.tv_interview_time);
        interviewAddress = (TextView) findViewById(R.id.tv_interview_address);
        punishRule = (TextView) findViewById(R.id.tv_punish);
        rlPunlishRule = (RelativeLayout) findViewById(R.id.rl_punish_rule);
        callBroker = (RelativeLayout) findViewById(R.id.rl_call_broker);
        // punlishTex is assigned in the constructor before initView runs, so the dialog receives
        // the rule text that was passed in.
        punishRuleDialog = new PunishRuleDialog(context,R.style.punish_dialog,punlishTex);
        punlishTip = (TextView) findViewById(R.id.tv_punish_rule);

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rl_call_broker :
                    // This does nothing when no broker number is known. Otherwise the context must
                    // be an Activity, because the popup is shown through a cast.
                    if (orderDetailBean.getBrokermobile()!=null) {
                        new PhonePopWin.Builder(context, new PhonePopWin.OnPhoneListener() {
                            @Override
                            public void onPhoneCompleted(String phone) {

                                // ACTION_CALL dials directly and needs the CALL_PHONE permission.
                                // The intent is started only once the confirm dialog calls back,
                                // and the toast shows the phone value the popup reported.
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
                    }
                    break;

                case R.id.rl_punish_rule :
                    // Back presses and outside taps do not close the rule dialog.
                    punishRuleDialog.setCancelable(false);
                    punishRuleDialog.show();
                    break;

            }
        }
    };
}
