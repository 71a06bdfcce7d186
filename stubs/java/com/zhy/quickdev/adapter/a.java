/*
 * Stand-in for the base-adapter library's list adapter (hongyang's CommonAdapter<T>, here under the name the app
 * calls, com.zhy.quickdev.adapter.a; not served by any registry). Each row is the given layout, bound by the
 * caller's convert through a view holder (d). setData replaces the rows, addData appends to them.
 */
package com.zhy.quickdev.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class a<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mDatas = new ArrayList<>();
    private final int layoutId;

    public a(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        mDatas.clear();
        mDatas.addAll(data);
    }

    public void addData(List<T> data) {
        mDatas.addAll(data);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        d holder = d.get(mContext, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(d holder, T item);
}
