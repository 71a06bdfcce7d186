/*
 * Binds contract rows for the contract list: the row layout is fixed in the constructor, and
 * convert fills its six text views from one contract.
 */
package com.ralsario.baomu.adapter;

import android.content.Context;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.ContractBean;
import com.zhy.quickdev.adapter.a;
import com.zhy.quickdev.adapter.d;

/**
 * 合同列表: one row per ContractBean (type, state, number, date and its two tip/value rows).
 */
public class ContractListAdapter extends a<ContractBean> {

    public ContractListAdapter(Context context) {
        super(context, R.layout.contract_list_item);
    }

    @Override
    public void convert(d holder, ContractBean bean) {
        // Each call returns the holder, so the setters chain. Labels join their values with a
        // full-width colon, so a tip T and a value V show as T：V.
        holder.a(R.id.tv_contract_type, bean.getContractTypeStr())
                .a(R.id.tv_contract_state, bean.getContractStateStr())
                .a(R.id.tv_contract_no, "合同编号：" + bean.getContractNo())
                .a(R.id.tv_contract_first_row, bean.getFirstRowTip() + "：" + bean.getFirstRowVal())
                .a(R.id.tv_contract_second_row, bean.getSecondRowTip() + "：" + bean.getSecondRowVal())
                .a(R.id.tv_contract_time, bean.getCreateTime());
    }
}
