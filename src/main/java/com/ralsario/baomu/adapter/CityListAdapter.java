package com.ralsario.baomu.adapter;

import android.content.Context;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.CityBean;
import com.zhy.quickdev.adapter.a;
import com.zhy.quickdev.adapter.d;

import java.util.List;

/**
 * The city list: one row (the given layout) per city, showing its name.
 */
public class CityListAdapter extends a<CityBean> {

    public CityListAdapter(Context context, List<CityBean> cities, int layoutId) {
        super(context, layoutId);
        setData(cities);
    }

    @Override
    public void convert(d holder, CityBean city) {
        holder.a(R.id.city_name, city.getCityName());
    }
}
