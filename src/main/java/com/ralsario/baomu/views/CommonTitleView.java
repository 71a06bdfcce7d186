/*
 * Title bar that inflates common_title into itself and exposes its left button, title text and
 * right button. initView finds the children and installs a default left handler that finishes the
 * context as an Activity. initListener then attaches whichever handlers are non-null, and each
 * listener setter reruns it. Each string setter stores its value and reruns initStr, which pushes
 * every non-empty stored string to its view. The XML constructor also reads the titleText
 * attribute.
 */
package com.ralsario.baomu.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;

/**
 * 通用标题条布局控件
 * 
 */
public class CommonTitleView extends LinearLayout {
	/**
	 * Used for inflation and by the default left handler, which casts it to Activity, so clicking
	 * that button requires an Activity context.
	 */
	private Context mContext;

	private Button btLeft;
	private TextView tvTitle;
	private Button btRight;
	private LinearLayout lyAll;

	/**
	 * initListener skips null, so setting null leaves the earlier handler attached to the button.
	 */
	private OnClickListener leftOnClickListener;
	private OnClickListener rightOnClickListener;

	private String titleStr;
	private String leftBtStr;
	private String rightBtStr;

	/**
	 * Must run before initStr or initListener, both of which dereference the children found here.
	 */
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.common_title, this);

		btLeft = (Button) findViewById(R.id.common_title_left_bt);
		btRight = (Button) findViewById(R.id.common_title_right_bt);
		tvTitle = (TextView) findViewById(R.id.common_title_title_tv);
		lyAll = (LinearLayout) findViewById(R.id.ly_all);

		leftOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();

			}
		};
	}

	/**
	 * Reapplies all three strings on each call. A null or empty value leaves that view's current
	 * text, or its layout text, unchanged.
	 */
	private void initStr() {
		if (!TextUtils.isEmpty(titleStr)) {
			tvTitle.setText(titleStr);
		}
		if (!TextUtils.isEmpty(leftBtStr)) {
			btLeft.setText(leftBtStr);
		}
		if (!TextUtils.isEmpty(rightBtStr)) {
			btRight.setText(rightBtStr);
		}
	}

	private void initListener() {

		if (leftOnClickListener != null) {
			btLeft.setOnClickListener(leftOnClickListener);
		}
		if (rightOnClickListener != null) {
			btRight.setOnClickListener(rightOnClickListener);
		}
	}

	/**
	 * Without attributes no title is read; the texts come only from the layout or later setters.
	 */
	public CommonTitleView(Context context) {
		super(context);
		mContext = context;
		initView();
		initListener();
	}

	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
		initListener();
		// Read after initView so tvTitle exists.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CommonTitleView);
		titleStr = typedArray.getString(R.styleable.CommonTitleView_titleText);
		// The TypedArray is released right after the single read and must not be touched
		// afterwards.
		typedArray.recycle();
		if (!TextUtils.isEmpty(titleStr)) {
			setTitleStr(titleStr);
		}
	}

	/**
	 * Replaces the default finish handler; the new one is attached at once by initListener.
	 */
	public void setLeftOnClickListener(OnClickListener leftOnClickListener) {
		this.leftOnClickListener = leftOnClickListener;
		initListener();
	}

	public void setRightOnClickListener(OnClickListener rightOnClickListener) {
		this.rightOnClickListener = rightOnClickListener;
		initListener();
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
		initStr();
	}

	public void setLeftBtStr(String leftBtStr) {
		this.leftBtStr = leftBtStr;
		initStr();
	}

	public void setRightBtStr(String rightBtStr) {
		this.rightBtStr = rightBtStr;
		initStr();
	}
	
	/**
	 * 设置左边Button的显示与隐藏 visable=true 显示,否则隐藏
	 * @param visable
	 */
	public void setLeftButtonVisable(boolean visable) {
		// GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
		if (visable) {
			btLeft.setVisibility(View.VISIBLE);
		} else {
			btLeft.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右边Button的显示与隐藏 visable=true 显示,否则隐藏
	 * @param visable
	 */
	public void setRightButtonVisable(boolean visable) {
		if (visable) {
			btRight.setVisibility(View.VISIBLE);
		} else {
			btRight.setVisibility(View.GONE);
		}
	}

	public void setTitleTvVisable(boolean visable) {
		if (visable) {
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置整个TitleView的显示与隐藏
	 * @param visable
	 */
	public void setViewVisible(boolean visable) {
		// Toggles the ly_all child found in the inflated layout, not this view itself.
		if (visable) {
			lyAll.setVisibility(View.VISIBLE);
		} else {
			lyAll.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置左Button左边的Drawable
	 * @param res
	 */
	public void setBtnDrawableLeft(int res) {
		// Bounds come from the minimum size because setCompoundDrawables draws with the bounds
		// already set. Any other compound drawables on the left button are cleared.
		Drawable drawable = getResources().getDrawable(res);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		btLeft.setCompoundDrawables(drawable, null, null, null);
	}
}
