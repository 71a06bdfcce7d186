/*
 * Hosts two order lists behind a pair of radio buttons: one for orders the worker can grab and one
 * for all orders. A checked change on either button calls switchFragment with the matching child's
 * class name, which swaps that child into the container. The initial check in onCreateView is
 * chosen from the saved signstate and performs the first swap.
 */
package com.ralsario.baomu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ralsario.baomu.R;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.qihoo360.replugin.c;

public class GrabFragment extends BaseFragment {
    /**
     * These class names serve both as fragment tags and as the names that Fragment.instantiate
     * builds the children from.
     */
    public static final String TAB_CAN_GRAB = GrabOrderListFragment.class.getName();
    public static final String TAB_ALL_GRAB = GrabAllOrderListFragment.class.getName();
    private View rootVeiw;
    private RadioButton rtCanGrab;
    private RadioButton rtAllGrab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootVeiw = LayoutInflater.from(c.a)
                .inflate(R.layout.fragment_grab, container, false);
        rtCanGrab = (RadioButton) rootVeiw.findViewById(R.id.radio_can_grab);
        rtAllGrab = (RadioButton) rootVeiw.findViewById(R.id.radio_all_grab);
        // The listeners are attached before the initial setChecked below, so that first check
        // already loads a child.
        rtCanGrab.setOnCheckedChangeListener(onCheck);
        rtAllGrab.setOnCheckedChangeListener(onCheck);

        // 已签到默认显示可抢列表，否则显示全部列表
        if (PreferenceUtil.getInt(getActivity(), "signstate") == 1) {
            rtCanGrab.setChecked(true);
        } else {
            rtAllGrab.setChecked(true);
        }
        return rootVeiw;
    }

    CompoundButton.OnCheckedChangeListener onCheck = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A button that loses its check also calls this method, but only the newly checked one
            // acts, so each tab change does a single replace.
            switch (buttonView.getId()) {
                case R.id.radio_can_grab:
                    if (isChecked) {
                        switchFragment(TAB_CAN_GRAB);
                    }
                    break;
                case R.id.radio_all_grab:
                    if (isChecked) {
                        switchFragment(TAB_ALL_GRAB);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * 切换Fragment，每一个tab对应一个fragment
     */
    public void switchFragment(String tab) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tab);
        // The child shown replaces the other one, which is removed, so a tab is created from its
        // class name and tagged each time it is chosen; a child still found by its tag is reused.
        if (fragment == null) {
            fragment = Fragment.instantiate(getActivity(), tab);
        }
        // replace removes whatever child is in fragment_container and adds this one under its tag.
        // commit schedules the change, so the swap runs after the current call returns.
        ft.replace(R.id.fragment_container, fragment, tab);
        ft.commit();
    }


}
