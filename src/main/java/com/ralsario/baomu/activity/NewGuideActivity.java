/*
 * Runs a three-page first-launch guide in a ViewPager. Each page is the same image layout,
 * inflated separately and given its own picture. The buttons on the first two pages move to the
 * next page. Tapping the third page's button, or dragging past the last page, ends the guide. When
 * the activity was opened with the "welcome" extra, ending it also opens MainActivity and clears
 * the first-launch flag.
 */
package com.ralsario.baomu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsario.baomu.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity extends BaseActivity implements
	ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private View firstPage;
    private View secondPage;
    private View thirdPage;
    private PagerAdapter pagerAdapter;
    private List<View> pageViews = new ArrayList<View>();
    private ImageView firstEnterButton;
    private ImageView secondEnterButton;
    private ImageView thirdEnterButton;
    /**
     * The ViewPager's right overscroll glow, read from a private field by reflection. It stays
     * null if reflection fails, and then dragging past the last page does not end the guide.
     */
    private EdgeEffect rightEdgeEffect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_new_guide);
	initViews();
	initListeners();
    }

    private void initViews() {
	viewPager = (ViewPager) findViewById(R.id.viewPager);
	LayoutInflater inflater = getLayoutInflater();
	// 第一页
	firstPage = inflater.inflate(R.layout.activity_new_guide_image, null);
	ImageView firstimage = (ImageView) firstPage
		.findViewById(R.id.new_guide_image);
	firstimage.setBackgroundResource(R.drawable.newguide_1);
	firstEnterButton = (ImageView) firstPage.findViewById(R.id.enter_view);
	firstEnterButton.setBackgroundResource(R.drawable.enternext);
	// Copying the button's current params keeps its width and height. Only the position changes:
	// the top margin is half the screen height minus 50 px, so on a 1920 px tall screen the margin
	// is 910.
	RelativeLayout.LayoutParams relayoutParams = new RelativeLayout.LayoutParams(
		firstEnterButton.getLayoutParams());
	relayoutParams.setMargins(0,
		getResources().getDisplayMetrics().heightPixels / 2 - 50, 0,
		0);
	relayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	firstEnterButton.setLayoutParams(relayoutParams);
	// 第二页
	secondPage = inflater.inflate(R.layout.activity_new_guide_image, null);
	ImageView secondimage = (ImageView) secondPage
		.findViewById(R.id.new_guide_image);
	secondimage.setBackgroundResource(R.drawable.newguide_2);
	secondEnterButton = (ImageView) secondPage.findViewById(R.id.enter_view);
	secondEnterButton.setBackgroundResource(R.drawable.enternext);
	// The second button reuses the first button's params object, so both buttons sit at the same
	// spot. The third button keeps the params from its layout.
	secondEnterButton.setLayoutParams(relayoutParams);
	// 第三页
	thirdPage = inflater.inflate(R.layout.activity_new_guide_image, null);
	ImageView thirdimage = (ImageView) thirdPage
		.findViewById(R.id.new_guide_image);
	thirdimage.setBackgroundResource(R.drawable.newguide_3);
	thirdEnterButton = (ImageView) thirdPage.findViewById(R.id.enter_view);
	thirdEnterButton.setBackgroundResource(R.drawable.entertext);
	pageViews.add(firstPage);
	pageViews.add(secondPage);
	pageViews.add(thirdPage);
	// The adapter hands out the three views built above instead of inflating one per position.
	// instantiateItem returns the view itself as the page key, so isViewFromObject can compare by
	// identity.
	pagerAdapter = new PagerAdapter() {
	    @Override
	    public boolean isViewFromObject(View arg0, Object arg1) {

		return arg0 == arg1;

	    }

	    @Override
	    public int getCount() {
		return pageViews.size();
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, // 销毁item
		    Object object) {
		container.removeView(pageViews.get(position));
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) { // 实例化
		View view = pageViews.get(position);

		container.addView(view);
		return view;
	    }
	};

	viewPager.setAdapter(pagerAdapter);
	try {
	    // 反射获取ViewPager的边缘阴影控件
	    Field leftField = viewPager.getClass().getDeclaredField(
		    "mLeftEdge");
	    // getDeclaredField throws NoSuchFieldException rather than returning null. A missing field
	    // therefore lands in the catch block and leaves rightEdgeEffect null.
	    Field rightField = viewPager.getClass().getDeclaredField(
		    "mRightEdge");
	    if (leftField != null && rightField != null) {

		leftField.setAccessible(true);
		rightField.setAccessible(true);

		// Only the right edge is kept, because only dragging past the last page ends the guide.
		rightEdgeEffect = (EdgeEffect) rightField.get(viewPager);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void initListeners() {
	viewPager.addOnPageChangeListener(this);
	firstEnterButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		viewPager.setCurrentItem(1);
	    }
	});
	secondEnterButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		viewPager.setCurrentItem(2);
	    }
	});
	thirdEnterButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		finishGuide();
	    }
	});
    }

    private void finishGuide() {
	// Without the welcome extra, the guide just closes and returns to its caller. The preference
	// stays untouched in that case.
	if (getIntent().getBooleanExtra("welcome", false)) {
	    Intent intent = new Intent(getApplicationContext(),
		    MainActivity.class);
	    startActivity(intent);
	    // 标记是否第一次进入app,以后就将存储标志位置false
	    SharedPreferences.Editor edit = getSharedPreferences(
		    "is_first_in", MODE_PRIVATE).edit();
	    edit.putBoolean("isFirstIn", false);
	    edit.apply();
	}
	finish();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
	// A right edge effect that is still running means the user is pulling past the third page. Any
	// scroll-state change at that moment ends the guide.
	if (rightEdgeEffect != null && !rightEdgeEffect.isFinished()) {
	    finishGuide();
	}

    }
}
