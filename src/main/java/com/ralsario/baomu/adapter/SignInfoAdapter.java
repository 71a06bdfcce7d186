/*
 * Copies the JSONArray's elements into the adapter's list at construction, so elements added to
 * the array later don't show.
 */
package com.ralsario.baomu.adapter;

import android.content.Context;

import com.ralsario.baomu.R;
import com.zhy.quickdev.adapter.a;
import com.zhy.quickdev.adapter.d;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情：签约信息列表适配器，每行是 formdata 的一项 {title, val}
 */
public class SignInfoAdapter extends a<JSONObject> {

    public SignInfoAdapter(Context context, JSONArray jsonArray) {
        super(context, R.layout.item_sign_info);
        for (int i = 0; i < jsonArray.length(); i++) {
            mDatas.add(jsonArray.optJSONObject(i));
        }
    }

    @Override
    public void convert(d holder, JSONObject row) {
        // optString returns an empty string for a missing key, so a row without title or val shows
        // blank text.
        holder.a(R.id.tv_sign_info_title, row.optString("title")).a(R.id.tv_sign_info_val, row.optString("val"));
    }
}
