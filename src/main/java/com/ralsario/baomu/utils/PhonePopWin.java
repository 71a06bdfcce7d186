/*
 * Shows a full-screen popup with a number button and a cancel button, whose panel slides up from
 * the bottom when shown and slides down before closing. Builder collects texts, colors, text sizes
 * and a callback, and build passes it to the constructor, which copies the values and then calls
 * initviews to inflate and style the layout. showPopWin attaches the window to an activity and
 * animates the panel in. Taps and the back key lead to closing, and a tap on the number button
 * first hands textNumber to OnPhoneListener. dismissPopWin holds off the real dismiss until its
 * slide-out animation ends.
 */
package com.ralsario.baomu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralsario.baomu.R;
import com.qihoo360.replugin.c;

/**
 * Des:电话号码弹出PopupWindow
 */
public class PhonePopWin extends PopupWindow implements View.OnClickListener {
    /**
     * Kept from the Builder, but the layout is inflated through c.a, not through this context.
     */
    private Context mContext;
    /**
     * Text of the number button, and also the value reported to OnPhoneListener when that button
     * is tapped.
     */
    private String textNumber;
    private String textCancle;
    private int colorNumber;
    private int colorCancle;
    /**
     * Passed to setTextSize, which reads them in scaled pixels; the Builder defaults both to 19.
     */
    private int btNumber;
    private int btCancle;
    private OnPhoneListener mListener;
    private Button contactButton;
    private Button cancleButton;
    /**
     * relativeLayout is the dimmed full-screen root; relativeContact is the panel that the show
     * and dismiss animations move.
     */
    private RelativeLayout relativeLayout, relativeContact;
    private View contentView;

    public PhonePopWin(Builder b) {
        textNumber = b.textNumber;
        textCancle = b.textCancle;
        colorCancle = b.colorCancle;
        colorNumber = b.colorNumber;
        mContext = b.mContext;
        mListener = b.listener;
        btCancle = b.btCancle;
        btNumber = b.btNumber;
        // Must come after every field is copied, because initviews applies those values to the
        // buttons.
        initviews();
    }

    public void initviews() {
        contentView = LayoutInflater.from(c.a).inflate(R.layout.layout_phone_number, null);
        contactButton = (Button) contentView.findViewById(R.id.bt_contact);
        cancleButton = (Button) contentView.findViewById(R.id.bt_cancle);
        relativeLayout = (RelativeLayout) contentView.findViewById(R.id.number_root);
        relativeContact = (RelativeLayout) contentView.findViewById(R.id.rl_contact);
        // 153 of 255 leaves the root's background about 60% opaque. number_root must have a
        // background in the layout, or getBackground returns null here.
        relativeLayout.getBackground().setAlpha(153);
        contactButton.setText(textNumber);
        cancleButton.setText(textCancle);
        contactButton.setTextColor(colorNumber);
        cancleButton.setTextColor(colorCancle);
        contactButton.setTextSize(btNumber);
        cancleButton.setTextSize(btCancle);
        cancleButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.FadeInPopWin);
        setContentView(contentView);
        // Filling the screen means taps around the panel land on relativeLayout rather than on the
        // activity beneath.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The content view and the window are both made focusable so the key listener below
        // receives the back key.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        setFocusable(true);
        setOutsideTouchable(false);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key closes the window at once, skipping the slide-out animation, and
                // returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && PhonePopWin.this != null) {
                    PhonePopWin.this.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without a callback. The number button reports textNumber first and then
        // closes; a null listener only skips the report.
        if (v == contentView || v == cancleButton) {
            dismissPopWin();
        } else if (v == contactButton) {
            if (mListener != null) {
                mListener.onPhoneCompleted(textNumber);
            }
            dismissPopWin();
        }
    }

    /**
     * Receives the number button's text when that button is tapped.
     */
    public interface OnPhoneListener {
        public void onPhoneCompleted(String phone);
    }

    /**
     * 显示popwindow
     *
     * @param activity
     */
    public void showPopWin(Activity activity) {
        // With a null activity the window is not shown.
        if (null != activity) {
            // Y starts at 1.0 of the panel's own height and ends at 0, so the panel rises from
            // just below its resting place while X stays put.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            this.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
            // 400 ms with acceleration, so the panel starts slowly and moves fastest as it reaches
            // its place.
            animation.setDuration(400);
            animation.setInterpolator(new AccelerateInterpolator());
            relativeContact.startAnimation(animation);
        }
    }

    /**
     * 关闭popWindow
     */
    public void dismissPopWin() {
        // The reverse of showPopWin: Y goes from 0 to 1.0 of the panel height, pushing the panel
        // down out of view over 400 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.f);
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateInterpolator());
        // dismiss runs only in onAnimationEnd, so the window stays on screen until the slide
        // finishes; dismissing earlier would cut the animation off.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                PhonePopWin.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        relativeContact.startAnimation(animation);
    }

    /**
     * Each setter returns the same Builder so calls can be chained before build; any value that is
     * not set keeps the default below.
     */
    public static class Builder {
        private Context mContext;
        private OnPhoneListener listener;
        private String textNumber = "";
        private String textCancle = "";
        /**
         * Both buttons default to the same color, parsed from a hex string.
         */
        private int
                colorNumber = Color.parseColor("#e84345"),
                colorCancle = Color.parseColor("#e84345");
        private int
                btNumber = 19,
                btCancle = 19;

        /**
         * @param mContext 上下文
         * @param listener 点击回调接口 可以获取点击的数字
         */
        public Builder(Context mContext, OnPhoneListener listener) {
            // listener may be null, because onClick checks it before use.
            this.mContext = mContext;
            this.listener = listener;
        }

        public Builder textNumber(String textNumber) {
            this.textNumber = textNumber;
            return this;
        }

        public Builder textCancle(String textCancle) {
            this.textCancle = textCancle;
            return this;
        }

        public Builder colorNumber(int colorNumber) {
            this.colorNumber = colorNumber;
            return this;
        }

        public Builder colorCancle(int colorCancle) {
            this.colorCancle = colorCancle;
            return this;
        }

        public Builder btNumber(int btNumber) {
            this.btNumber = btNumber;
            return this;
        }

        public Builder btCancle(int btCancle) {
            this.btCancle = btCancle;
            return this;
        }

        public PhonePopWin build() {
            return new PhonePopWin(this);
        }

    }
}
