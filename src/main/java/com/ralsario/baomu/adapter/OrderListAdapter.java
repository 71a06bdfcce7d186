/*
 * Shows orders in a RecyclerView using a single row layout, filling in nanny type, order type,
 * state, interview time and address from each OrderListBean. setData stores the list as given, and
 * getItemCount returns 0 while it is null. During binding, each row's detail link gets the shared
 * click listener plus the row's position, stored as a keyed tag.
 */
package com.ralsario.baomu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.OrderListBean;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<OrderListBean> orderListBeanArrayList;

    public void setData(ArrayList<OrderListBean> orderListBeanArrayList){
        this.orderListBeanArrayList = orderListBeanArrayList;
    }

    public OrderListAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The viewType is ignored because every row uses the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.fragment_ordermanage_wait_interview_item,
                parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same listener instance is attached to every row. Only the position tag tells the
        // rows apart.
        if (holder instanceof  ViewHolder){
            ((ViewHolder) holder).nannyTypeStr.setText(orderListBeanArrayList.get(position).getNannytypestr());
            ((ViewHolder) holder).ordertypestr.setText(orderListBeanArrayList.get(position).getOrdertypestr());
            ((ViewHolder) holder).orderstatestr.setText(orderListBeanArrayList.get(position).getOrderstatestr());
            ((ViewHolder) holder).interviewTime.setText(orderListBeanArrayList.get(position).getInterviewtime());
            ((ViewHolder) holder).interviewAddress.setText(orderListBeanArrayList.get(position).getInterviewaddr());
            ((ViewHolder) holder).readDetail.setOnClickListener(clickListener);
            ((ViewHolder) holder).readDetail.setTag(R.string.order_manage_adapter_item_position,position);
        }
    }

    @Override
    public int getItemCount() {
        return orderListBeanArrayList!=null?orderListBeanArrayList.size():0;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.tv_look_detail:
                    // The tag holds a boxed Integer, which is turned into a String and then parsed
                    // back. For example, a tag of 3 becomes "3" and then 3.
                    int position = Integer.parseInt(String.valueOf(v.getTag(R.string.order_manage_adapter_item_position)));
                    break;

                default:
                    break;
            }

        }};

    /**
     * Non-static inner class. Each holder keeps the six text views of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView nannyTypeStr,ordertypestr,orderstatestr,interviewTime,
                interviewAddress,readDetail;

        public ViewHolder(View view) {
            super(view);
            nannyTypeStr = (TextView) view.findViewById(R.id.tv_nanny_type);
            ordertypestr = (TextView) view.findViewById(R.id.tv_order_type);
            orderstatestr = (TextView) view.findViewById(R.id.tv_order_state);
            interviewTime = (TextView) view.findViewById(R.id.tv_interview_time);
            interviewAddress = (TextView) view.findViewById(R.id.tv_interview_address);
            readDetail = (TextView) view.findViewById(R.id.tv_look_detail);
        }
    }
}
