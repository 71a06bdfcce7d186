/*
 * Adds a clear icon to an EditText as its right compound drawable and empties the text when that
 * icon is tapped. Only the (Context, AttributeSet) constructor loads the icon and installs the
 * focus and text listeners. Gaining focus with text present shows the icon, losing focus hides it,
 * and each edit shows or hides it by whether text remains. onTouchEvent relies on icon_width and
 * hasIcon, which only showClearButton sets. It carries mIsClearButton and mMoveCount across the
 * down, move and up events of one gesture.
 */
package com.ralsario.baomu.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralsario.baomu.R;

/**
 * 带清空按钮的EditText
 */
public class AutoClearEditView extends EditText {

	/**
	 * True only while showClearButton has installed a non-null icon; a press counts as an icon tap
	 * only when this is set.
	 */
	private boolean hasIcon = false;
	/**
	 * Set on ACTION_DOWN inside the icon strip and consumed on ACTION_UP. It is dropped after more
	 * than 10 moves or when the icon is hidden.
	 */
	private boolean mIsClearButton = false;

	private Drawable clearButton;
	/**
	 * Width of the touch strip at the right edge: the icon's intrinsic width plus 10 px, or 0 with
	 * no icon. For example, a 40 px icon gives a 50 px strip.
	 */
	int icon_width = 0;
	/**
	 * Counts ACTION_MOVE events and is reset only on ACTION_UP.
	 */
	private int mMoveCount;

	OnClearTextCallBack onClearTextCallBack;

	public Drawable getClearButton() {
		return clearButton;
	}

	/**
	 * Only stores the drawable used by the listeners on their next show; the icon already
	 * displayed is not replaced.
	 */
	public void setClearButton(Drawable clearButton) {
		this.clearButton = clearButton;
	}

	public AutoClearEditView(Context context) {
		super(context);
	}

	public AutoClearEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 取得自定义图片
		clearButton = getContext().getResources().getDrawable(
				R.drawable.btn_delete);

		setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditText text = (EditText) v;
					if (text != null) {
						if (text.getText().toString().length() > 0) {
							showClearButton(clearButton);
						}
					}
				} else {
					showClearButton(null);
				}
			}
		});
		addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Also runs for setText, so emptying the field through onClearButtonClick hides the
			// icon here as well.
			public void afterTextChanged(Editable s) {
				if (s != null) {
					if (s.toString().length() > 0) {
						showClearButton(clearButton);
					} else {
						showClearButton(null);
					}
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Hit box is strictly inside the strip x..w and 0..h. For example, width 300 and
		// icon_width 50 accept 250 < ex < 300.
		final int x = getWidth() - icon_width;
		final int y = 0;
		final int w = getWidth();
		final int h = y + getHeight();

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			float ex = event.getX();
			float ey = event.getY();
			if (ex > x && ex < w && ey > y && ey < h && hasIcon) {
				this.mIsClearButton = true;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// 移动次数
			this.mMoveCount = this.mMoveCount + 1;
			if (this.mMoveCount > 10) {
				// 连续移动大于10次，视为非点击事件
				this.mIsClearButton = false;
			}

			break;
		case MotionEvent.ACTION_UP:

			// 重置移动次数
			this.mMoveCount = 0;

			if (this.mIsClearButton) {
				// 触发事件
				this.onClearButtonClick();
				this.mIsClearButton = false;
			}

			break;
		}

		// Every event still reaches EditText's own handling, so cursor placement and focus happen
		// even on an icon tap.
		return super.onTouchEvent(event);
	}

	/**
	 * Text is emptied and the icon hidden before the callback runs, so the callback sees an empty
	 * view.
	 */
	private void onClearButtonClick() {
		setText("");
		showClearButton(null);
		if (onClearTextCallBack != null) {
			onClearTextCallBack.onClearText(this);
		}
	}

	/**
	 * A null drawable hides the icon and resets the hit-test state. A non-null one gets bounds set
	 * to its intrinsic size, because setCompoundDrawables draws with the bounds the drawable
	 * already has.
	 */
	public void showClearButton(Drawable myClearButton) {
		if (myClearButton != null) {
			// 在(0,0)处显示clearIcon图片
			icon_width = (10 + myClearButton.getIntrinsicWidth());
			myClearButton.setBounds(0, 0,
					myClearButton.getIntrinsicWidth(),
					myClearButton.getIntrinsicHeight());
			hasIcon = true;
		} else {
			icon_width = 0;
			mIsClearButton = false;
			hasIcon = false;
		}
		// 设置清除图标的位置
		if (getCompoundDrawables()[0] != null) {
			setCompoundDrawables(getCompoundDrawables()[0], null,
					myClearButton, null);
		} else {
			setCompoundDrawables(null, null, myClearButton, null);
		}
	}

	public OnClearTextCallBack getOnClearTextCallBack() {
		return onClearTextCallBack;
	}

	public void setOnClearTextCallBack(
			OnClearTextCallBack onClearTextCallBack) {
		this.onClearTextCallBack = onClearTextCallBack;
	}

	/**
	 * Receives this view after an icon tap has emptied it.
	 */
	public interface OnClearTextCallBack {
		void onClearText(View view);
	}
}
