/*
 * Countdown TextView. Each tick of the timer built in initCountDownTimer shows the remaining
 * seconds and disables the view; on finish it restores initStr and re-enables it. The duration
 * comes from minites, read from the XML attribute with a default of 1. Because the timer captures
 * minites when built, setMinites after construction matters only if initCountDownTimer is called
 * again. init captures initStr from the current text in both constructors.
 */
package com.ralsario.baomu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsario.baomu.R;

/**
 * 倒计时控件
 */
public class CountDownTimerView extends TextView {
	private CountDownTimer countDownTimer;

	private String initStr;

	// 倒计时总时长,默认一分钟
	private int minites = 1;

	/**
	 * 设置倒计时时间
	 * @param minites
	 * @return
	 */
	public CountDownTimerView setMinites(int minites) {
		this.minites = minites;
		return this;
	}

	/**
	 * 设置初始文字
	 * @param initStr
	 * @return
	 */
	public CountDownTimerView setInitStr(String initStr) {
		this.initStr = initStr;
		return this;
	}

	/**
	 * True from the first tick until onFinish; cancelling does not reset it.
	 */
	public boolean isStart = false;

	public CountDownTimerView(Context context) {
		super(context);
		init();
		initCountDownTimer();
	}

	public CountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CountDownTimerView);
		minites = typedArray.getInteger(R.styleable.CountDownTimerView_minites, 1);
		typedArray.recycle();
		init();
		initCountDownTimer();
	}

	/**
	 * 设置初始文字为控件上的文字
	 */
	public void init() {
		initStr = getText().toString();
	}

	public void initCountDownTimer() {
		// Total in milliseconds with one-second ticks, for example minites 2 gives 120000 ms. Each
		// label is truncated to whole seconds.
		countDownTimer = new CountDownTimer(minites * 60 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				setText(millisUntilFinished / 1000 + "秒");
				setEnabled(false);
				isStart = true;
			}

			@Override
			public void onFinish() {
				setText(initStr);
				setEnabled(true);
				isStart = false;
			}
		};
	}

	/**
	 * 开始倒计时
	 */
	public void startCountDownTimer() {
		if (countDownTimer != null) {
			countDownTimer.start();
		}
	}
	
	/**
	 * 取消倒计时
	 */
	public void cancleCountDownTimer(){
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
	}
}
