/*
 * Stand-in for the base-adapter library's view holder (hongyang's ViewHolder, here under the name the app calls,
 * com.zhy.quickdev.adapter.d; not served by any registry): finds a row's views once and sets them. The one-letter
 * members are a(id) getView, a(id, String) setText, a(id, listener) setOnClickListener, a(id, boolean) setVisible,
 * and a(boolean), which enables or disables the view last addressed.
 */
package com.zhy.quickdev.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class d {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private View lastView;

    private d(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or a new row's. */
    static d get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new d(context, parent, layoutId);
        }
        return (d) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        lastView = view;
        return view;
    }

    public d a(int viewId, String text) {
        ((TextView) a(viewId)).setText(text);
        return this;
    }

    public d a(int viewId, View.OnClickListener listener) {
        a(viewId).setOnClickListener(listener);
        return this;
    }

    public d a(int viewId, boolean visible) {
        a(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public d a(boolean enabled) {
        lastView.setEnabled(enabled);
        return this;
    }
}
