package com.ralsario.baomu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.ContractBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同列表: one row per ContractBean (type, state, number, date and its two tip/value rows).
 */
public class ContractListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ContractBean> contractList = new ArrayList<ContractBean>();

    public ContractListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ContractBean> list) {
        this.contractList = list;
    }

    @Override
    public int getCount() {
        return contractList.size();
    }

    @Override
    public Object getItem(int position) {
        return contractList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contract_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_contract_type);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_contract_state);
            holder.tvNo = (TextView) convertView.findViewById(R.id.tv_contract_no);
            holder.tvFirstRow = (TextView) convertView.findViewById(R.id.tv_contract_first_row);
            holder.tvSecondRow = (TextView) convertView.findViewById(R.id.tv_contract_second_row);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_contract_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContractBean bean = contractList.get(position);
        holder.tvType.setText(bean.getContractTypeStr());
        holder.tvState.setText(bean.getContractStateStr());
        holder.tvNo.setText("合同编号：" + bean.getContractNo());
        holder.tvFirstRow.setText(bean.getFirstRowTip() + "：" + bean.getFirstRowVal());
        holder.tvSecondRow.setText(bean.getSecondRowTip() + "：" + bean.getSecondRowVal());
        holder.tvTime.setText(bean.getCreateTime());
        return convertView;
    }

    static class ViewHolder {
        TextView tvType, tvState, tvNo, tvFirstRow, tvSecondRow, tvTime;
    }
}
