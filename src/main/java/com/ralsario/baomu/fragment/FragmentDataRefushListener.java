package com.ralsario.baomu.fragment;

import android.os.Bundle;

/**
 * Implemented by the host so fragments can pass a Bundle, switch fragments by tag and toggle the
 * notification icon.
 */
public interface FragmentDataRefushListener {
    /**
     * 传递FragmentSwitchBundle对象,用于跳转Fragment
     * @param outCmnt
     */
    public void setFragmentSwitchBundle(Bundle outCmnt);

    /**
     * 获取FragmentSwitchBundle对象,用于跳转Fragment
     */
    public Bundle getFragmentSwitchBundle();
    /**
     * 跳转fragment
     * @param toFragmentTag
     */
    public void setSwitchFagment(String toFragmentTag);
    /**
     * 显示通知图标
     * @param msg
     */
    public void setNotiIconVis(String msg);
    /**
     * 隐藏通知图标
     * @param msg
     */
    public void setNotiIconGone(String msg);

}
