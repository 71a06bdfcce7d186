/*
 * Renders each JSON order in a JSONArray as a list row showing type, state, address, distance,
 * expected visit time, wage and work-content tags, and opens the order detail screen when the row
 * is tapped. The caller sets the array with setData and may append to it with addData, and
 * getCount reports the array's length. getView keeps a holder in each row view's tag, so
 * findViewById runs only when a row is first inflated. A JSONException stops filling that row
 * after printing its trace.
 */
package com.ralsario.baomu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.utils.ActivityInvokeUtil;
import com.ralsario.baomu.utils.DensityUtil;
import com.ralsario.baomu.views.WarpLinearLayout;
import com.qihoo360.replugin.c;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理：待沟通列表适配器类
 * 
 */
public class OrderWaitCommunicateAdapter extends BaseAdapter {

	private static final String TAG = OrderWaitCommunicateAdapter.class
			.getSimpleName();
	/**
	 * Null until setData is called, so getCount returns 0 until then.
	 */
	private JSONArray jsonArray;
	private Context context;
	private LayoutInflater layoutInflater;

	public OrderWaitCommunicateAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(c.a);
	}

	/**
	 * 设置数据
	 * 
	 * @param jsonObject
	 */
	public void setData(JSONArray jsonObject) {
		this.jsonArray = jsonObject;
	}

	/**
	 * 添加数据
	 * 
	 * @param jsonObject
	 */

	public void addData(JSONObject jsonObject) {
		// Appends in place to the array given to setData, so setData must have run first; the list
		// only redraws after notifyDataSetChanged.
		this.jsonArray.put(jsonObject);

	}

	@Override
	public int getCount() {
		return this.jsonArray != null ? this.jsonArray.length() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed; getView reads rows directly from jsonArray by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches one row's child views and is stored as that row view's tag.
	 */
	class OrderingHolder {
		TextView nanType, orderType, serviceAddressValue, distanceValue,
				payValue, antiServiceTime;
		WarpLinearLayout layoutContenttag;
		// 用于处理点击
		LinearLayout rootLinear;
		View firstSpace;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderingHolder orderingHolder = new OrderingHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(c.a).inflate(R.layout.fragment_ordermanage_wait_communicate_item,
					parent,false);
			//类型
			orderingHolder.nanType = (TextView) convertView
					.findViewById(R.id.tv_order_type);
			//合同状态
			orderingHolder.orderType = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			//工作地址
			orderingHolder.serviceAddressValue = (TextView) convertView
					.findViewById(R.id.tv_service_address_str);
			//距离
			orderingHolder.distanceValue = (TextView) convertView
					.findViewById(R.id.tv_distance_value);
			//上门时间
			orderingHolder.antiServiceTime = (TextView) convertView
					.findViewById(R.id.tv_antiservice_time);
			//薪酬
			orderingHolder.payValue = (TextView) convertView
					.findViewById(R.id.tv_pay_value);
			//工作内容
			orderingHolder.layoutContenttag = (WarpLinearLayout) convertView
					.findViewById(R.id.layout_content_tag);
			//点击事件
			orderingHolder.rootLinear = (LinearLayout) convertView
					.findViewById(R.id.ll_root);
			//第一条的时候留空白
			orderingHolder.firstSpace = convertView
					.findViewById(R.id.first_space);

			// Storing the holder in the tag lets a recycled convertView skip all of the lookups
			// above.
			convertView.setTag(orderingHolder);
		} else {
			orderingHolder = (OrderingHolder) convertView.getTag();

		}

		try {
			JSONObject temp = jsonArray.getJSONObject(position);
			orderingHolder.nanType.setText(temp.getString("ordertypestr")
					+ " " + temp.getString("nannytypestr"));
			orderingHolder.orderType.setText(temp.getString("orderstatestr"));

			// Recycled views move between positions, so the top spacer is set both ways: shown
			// only for row 0 and hidden for every other row.
			if (position == 0) {

				orderingHolder.firstSpace.setVisibility(View.VISIBLE);
			} else {

				orderingHolder.firstSpace.setVisibility(View.GONE);
			}

			// All spaces are stripped from the address, e.g. "A B C" becomes "ABC".
			orderingHolder.serviceAddressValue.setText(temp
					.getString("address").replace(" ", ""));

			orderingHolder.distanceValue.setText(temp.getString("distance"));

			String servicetime = temp.getString("servicetime");
			String str = "期望上门时间：";
			// A missing time can arrive as the text "null"; in that case, or when it is empty,
			// only the label is shown.
			if (TextUtils.isEmpty(servicetime) || servicetime.equals("null")) {

				orderingHolder.antiServiceTime.setText(str);
			} else {

				orderingHolder.antiServiceTime.setText(str
						+ temp.getString("servicetime"));
			}

			String wages = temp.getString("wages");
			// Empty wages, "null" or text containing 面议 show the wages_interview string. Otherwise
			// any half-width or full-width yuan sign is removed and a single ¥ is prefixed, e.g.
			// "￥3000" becomes "¥3000".
			if (TextUtils.isEmpty(wages) || wages.equals("null")
					|| wages.contains("面议")) {
				orderingHolder.payValue.setText(R.string.wages_interview);
			} else {
				wages = "¥" + wages.replaceAll("¥", "").replaceAll("￥", "");
				// 字体变化大小
				SpannableString mSpannableString = new SpannableString(wages);
				// Only the range 0 to 1, the leading ¥, is sized to 9dp converted to pixels, so
				// the sign can differ in size from the amount.
				mSpannableString.setSpan(new AbsoluteSizeSpan(DensityUtil
						.dip2px(this.context, 9)), 0, 1,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);

				orderingHolder.payValue.setText(mSpannableString);
			}

			// 标签布局
			orderingHolder.layoutContenttag.removeAllViews();
			// The removeAllViews before this check stops a recycled row from keeping the previous
			// order's labels. Semicolons and commas both separate labels, e.g. "a;b,c" yields
			// three tags.
			if (TextUtils.isEmpty(temp.getString("workcontent"))
					|| temp.getString("workcontent").equals("null")) {

				orderingHolder.layoutContenttag.setVisibility(View.GONE);
			} else {
				orderingHolder.layoutContenttag.setVisibility(View.VISIBLE);
				String carelabel = temp.getString("workcontent").replaceAll(
						";", ",");
				String[] carelabels = carelabel.split(",");
				for (int i = 0; i < carelabels.length; i++) {
					// Each label inflates its own TextView from text_label with no parent and is
					// then added to the wrapping layout.
					TextView labelTextView = (TextView) layoutInflater.inflate(
							R.layout.text_label, null, false);
					labelTextView.setText(carelabels[i]);
					orderingHolder.layoutContenttag.addView(labelTextView);
				}
			}

			// The id is captured as final for the listener. A new listener replaces the old one on
			// every bind, so a recycled row opens its current order.
			final String orderid = temp.getString("orderid");
			orderingHolder.rootLinear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 跳转订单详情

					ActivityInvokeUtil
							.invokeActivity(context,
									"com.ralsario.baomu.activity.OrderDetailActivity", "orderid",
									orderid);

				}
			});
		} catch (JSONException e) {
			// After a parse error the row keeps whatever earlier steps, or a recycled view, left
			// in it.
			e.printStackTrace();
		}
		return convertView;

	}

}
