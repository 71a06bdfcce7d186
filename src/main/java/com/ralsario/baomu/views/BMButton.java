/*
 * Button whose three constructors each apply the typeface held by the TextCoverManager instance
 * for the context. The default typeface stays when that getter returns null.
 */
package com.ralsario.baomu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralsario.baomu.utils.TextCoverManager;

public class BMButton extends Button {

	public BMButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The same check repeats in every constructor so code-built and inflated buttons both get
		// the font; the instance is fetched once for the test and again to apply it.
		if(TextCoverManager.getInstance(context).getTypeface()!=null){
			this.setTypeface(TextCoverManager.getInstance(context).getTypeface());
		}
	}

	public BMButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(TextCoverManager.getInstance(context).getTypeface()!=null){
			this.setTypeface(TextCoverManager.getInstance(context).getTypeface());
		}
	}

	public BMButton(Context context) {
		super(context);
		if(TextCoverManager.getInstance(context).getTypeface()!=null){
			this.setTypeface(TextCoverManager.getInstance(context).getTypeface());
		}
	}

}
