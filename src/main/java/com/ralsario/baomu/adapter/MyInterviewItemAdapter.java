/*
 * Binds a ListView of InterviewBean rows. Views are inflated once into an InterviewItemHolder and
 * then reused through the convertView tag. Before calling setInterviewHolderData, getView sets the
 * static previousWeekOrMonth from the row above; the holder reads that value to decide whether to
 * show a heading, so these two steps must stay in that order. Tapping a row reads its bean back
 * from a keyed tag and opens the order detail activity, passing the bean's order id as a string
 * extra. Exceptions during binding are caught and printed, and the row is returned without further
 * changes.
 */
package com.ralsario.baomu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.InterviewBean;
import com.ralsario.baomu.utils.ActivityInvokeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Interview list grouped under "last week" and "last month" headings. A row shows its heading only
 * when its weekOrMonth differs from the row before it in the list.
 */
public class MyInterviewItemAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts as an empty list so that getCount works before setData is called.
	 */
	private List<InterviewBean> listData;
	/**
	 * Static, so it is shared by every instance and read by the holder class. getView sets it to
	 * the weekOrMonth of the row before the one being bound, and to 0 for the first row, so the
	 * first row gets a heading unless its weekOrMonth is 0.
	 */
	private static int previousWeekOrMonth;

	public  MyInterviewItemAdapter(Context context) {
		this.mContext =context;
		mInflater = LayoutInflater.from(mContext);
		listData = new ArrayList<InterviewBean>();
	}

	/**
	 * The list is kept as given.
	 */
	public void setData(List<InterviewBean> list) {
		this.listData = list;
	}

	@Override
	public int getCount() {
		return listData.size()==0?0:listData.size();
	}

	@Override
	public Object getItem(int position) {
		
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the row's position.
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InterviewItemHolder mholder;

		try {
			if (convertView != null) {
				mholder = (InterviewItemHolder) convertView.getTag();
			} else {
				mholder = new InterviewItemHolder();
				convertView = mInflater.inflate(R.layout.activity_my_interview_item, null);
				mholder.mTvInterviewTime = (TextView) convertView.findViewById(R.id.interview_item_time);
				mholder.mTvInterviewTime1 = (TextView) convertView.findViewById(R.id.interview_item_time1);
				mholder.mTvInterviewAddress = (TextView) convertView.findViewById(R.id.interview_item_address);
				mholder.mRldetail = (RelativeLayout) convertView.findViewById(R.id.week_detail);
				mholder.mLlMyInterview = (LinearLayout) convertView.findViewById(R.id.my_interview);
				mholder.mLlMyInterviewRight = (LinearLayout) convertView.findViewById(R.id.interview_right);
				mholder.mTvText = (TextView) convertView.findViewById(R.id.week_text);
				mholder.mIvLeftimage = (ImageView) convertView.findViewById(R.id.interview_next_to_imageview);
				mholder.mIvImageTime = (ImageView) convertView.findViewById(R.id.interview_image);
				mholder.mIvImageAddress = (ImageView) convertView.findViewById(R.id.interview_image_dizhi);

				// Storing the holder as a tag lets recycled views skip the findViewById lookups.
				convertView.setTag(mholder);
			}

			// Uses a string resource id as the tag key. The click listener reads the bean back
			// with the same key.
			mholder.mLlMyInterview.setTag(R.string.my_interview_item_root_key,listData.get(position));
			// Worked example with weekOrMonth values [1,1,2]. Row 0 has previous 0, which differs
			// from 1, so it shows a heading. Row 1 has previous 1, which matches, so it shows
			// none. Row 2 has previous 1 versus 2, so it shows a heading. Because the value comes
			// from the list every time, scroll order does not affect it.
			previousWeekOrMonth = position == 0 ? 0 : listData.get(position - 1).getweekOrMonth();
			mholder.setInterviewHolderData(listData.get(position), position);
			mholder.mLlMyInterview.setOnClickListener(myClickListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * An instance field, so it opens the order detail with this adapter's own context.
	 */
	View.OnClickListener myClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the my_interview row root is handled. Clicks on any other view id do nothing.
			switch (v.getId()) {
				case R.id.my_interview:
					InterviewBean interviewBean = (InterviewBean) v.getTag(R.string.my_interview_item_root_key);
					ActivityInvokeUtil.invokeActivity(mContext, "com.ralsario.baomu.activity.OrderDetailActivity", "orderid", Long.toString(interviewBean.getorderId()));
					break;
				default:
					break;
			}

		}

	};

	/**
	 * Static nested class. It can still read previousWeekOrMonth because that field is static.
	 */
	static class InterviewItemHolder {
		private TextView mTvInterviewTime, mTvInterviewTime1, mTvInterviewAddress, mTvText;
		private LinearLayout mLlMyInterview,mLlMyInterviewRight;
		private RelativeLayout mRldetail;
		private ImageView mIvLeftimage,mIvImageTime,mIvImageAddress;

		public void setInterviewHolderData(InterviewBean bean, int position) {

			try {
				// A row with the same group as the row above hides the heading and gives the left
				// marker a top margin of 20. A heading row uses 100 instead.
				if (previousWeekOrMonth == bean.getweekOrMonth()) {
					mTvText.setVisibility(View.GONE);
					// Building the new params from the existing ones keeps the layout's width and
					// height while only the margins change.
					RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(mIvLeftimage.getLayoutParams());
					params.setMargins(10,20,0,0);
					mIvLeftimage.setLayoutParams(params);
				} else {
					mTvText.setVisibility(View.VISIBLE);
					// A value of 1 selects the week heading, and any other value selects the month
					// heading.
					if (bean.getweekOrMonth()== 1){
						mTvText.setText("最近一周");
					}else{
						mTvText.setText("最近一个月");
					}
					RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(mIvLeftimage.getLayoutParams());
					params.setMargins(10,100,0,0);
					mIvLeftimage.setLayoutParams(params);
				}
				mTvInterviewTime.setText(bean.getInterviewTime());
				mTvInterviewAddress.setText(bean.getInterviewAddress());
				// Week rows show the time-line text with the week drawables. Other rows hide it and
				// switch to the month drawables.
				if (bean.getweekOrMonth()== 1){
					mTvInterviewTime1.setVisibility(View.VISIBLE);
					mTvInterviewTime1.setText(bean.getTimeLineDesc());
					mIvLeftimage.setImageResource(R.drawable.bg_shape_interview_week);
					mIvImageTime.setImageResource(R.drawable.shijian);
					mIvImageAddress.setImageResource(R.drawable.dizhi);
				}else{
					mTvInterviewTime1.setVisibility(View.GONE);
					mIvLeftimage.setImageResource(R.drawable.bg_shape_interview_month);
					mIvImageTime.setImageResource(R.drawable.shijian_1);
					mIvImageAddress.setImageResource(R.drawable.dizhi_1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
