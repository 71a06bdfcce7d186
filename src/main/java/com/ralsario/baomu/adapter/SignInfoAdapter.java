package com.ralsario.baomu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsario.baomu.R;

import org.json.JSONArray;

/**
 * 订单详情：签约信息列表适配器，每行是 formdata 的一项 {title, val}
 */
public class SignInfoAdapter extends BaseAdapter {

    private Context context;
    private JSONArray jsonArray;

    public SignInfoAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        return jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_info, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_sign_info_title)).setText(jsonArray.optJSONObject(position).optString("title"));
        ((TextView) convertView.findViewById(R.id.tv_sign_info_val)).setText(jsonArray.optJSONObject(position).optString("val"));
        return convertView;
    }
}
