/*
 * Shows the activity_up_house layout as a screen, binding no views and attaching no listeners.
 */
package com.ralsario.baomu.activity;

import android.os.Bundle;

import com.ralsario.baomu.R;

public class UpHouseNeedToKnowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_house);
	}
}
