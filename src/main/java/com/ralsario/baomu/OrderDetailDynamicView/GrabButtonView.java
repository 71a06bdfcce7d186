/*
 * Builds a grab button for one order. With grabState 1 the button is faded, relabelled as sold out
 * and made unclickable. Otherwise a tap hands the order id to a GrabOrderHelper and shows its grab
 * dialog. A successful grab reported by the helper is passed on to the GrabSuccessListener set
 * through setListener.
 */
package com.ralsario.baomu.OrderDetailDynamicView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsario.baomu.R;
import com.ralsario.baomu.helper.GrabOrderHelper;

public class GrabButtonView extends LinearLayout{

    private Context context;
    private String orderid;
    private int grabState;
    private GrabOrderHelper grabHelper;
    private LayoutInflater layoutInflater;
    private Button grabButton;
    /**
     * This is called with no null check when a grab succeeds, so setListener must be called before
     * the user can grab.
     */
    GrabSuccessListener grabSuccessListener;

    public GrabButtonView(Context context, String orderid, int grabState) {
        super(context);
        this.context = context;
        this.orderid = orderid;
        this.grabState = grabState ;
        grabHelper = new GrabOrderHelper(context);
        layoutInflater = LayoutInflater.from(context);
        initViews();
    }

    public GrabButtonView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    private void initViews() {
        layoutInflater.inflate(R.layout.grab_button, this);
        grabButton = (Button) findViewById(R.id.bt_grab);

        // grabState is read only here, once, while the view is built; it has no setter, so the
        // button's state is fixed from then on.
        if (grabState == 1)
        {
            // mutate() gives this button its own drawable, so the alpha of 153 (60% of 255) does
            // not fade other views that share that background.
            grabButton.getBackground().mutate().setAlpha(153);
            grabButton.setText("已抢光");
            grabButton.setClickable(false);
        }
        else
        {
            grabButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order id is handed over before the dialog is shown, and the helper's
                    // listener is replaced on every tap. Only grabSuccess has any effect.
                    grabHelper.setOrderid(orderid);
                    grabHelper.showToGrabDialog();

                    grabHelper.setListener(new GrabOrderHelper.GrabOrderHelperListener() {
                        @Override
                        public void grabSuccess() {
                            grabSuccessListener.refreshData();

                        }

                        @Override
                        public void grabFail() {

                        }

                        @Override
                        public void clickGrabSuccessButton(String orderId) {

                        }

                        @Override
                        public void clickGrabFailButton() {

                        }
                    });

                }
            });
        }

    }

    public void setListener(GrabSuccessListener grabSuccessListener)
    {
        this.grabSuccessListener = grabSuccessListener ;
    }


    public interface GrabSuccessListener
    {
        void refreshData();
    }
}
