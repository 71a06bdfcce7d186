package com.ralsario.baomu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.CityBean;

import java.util.List;

/**
 * The city list: one row (the given layout) per city, showing its name.
 */
public class CityListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CityBean> cities;
    private int layoutId;

    public CityListAdapter(Context context, List<CityBean> cities, int layoutId) {
        this.mContext = context;
        this.cities = cities;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.city_name)).setText(cities.get(position).getCityName());
        return convertView;
    }
}
