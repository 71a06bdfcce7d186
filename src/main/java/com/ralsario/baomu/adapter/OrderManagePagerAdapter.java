/*
 * Supplies a ViewPager with a list of page views built by the caller and four fixed tab titles.
 * Each view is added to the container when the pager asks for its position and removed again when
 * the pager drops it.
 */
package com.ralsario.baomu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 
 * @Description:订单管理适配器
 */
public class OrderManagePagerAdapter extends PagerAdapter {

	private static final String TAG = OrderManagePagerAdapter.class
			.getSimpleName();
	private static String[] CONTENT = new String[] { "待沟通", "待面试", "成功",
			"不合适" };
	/** Pager数据 **/
	private ArrayList<View> views;

	public OrderManagePagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position % CONTENT.length].toUpperCase(Locale
				.getDefault());
	}

	@Override
	public int getCount() {
		// The page count comes from the titles, not from the views list, so views must hold at
		// least four entries or instantiateItem fails on an index lookup.
		return CONTENT.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, which is why instantiateItem returns the same view
		// it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		container.addView(views.get(position));

		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView(views.get(position));
	}

}
