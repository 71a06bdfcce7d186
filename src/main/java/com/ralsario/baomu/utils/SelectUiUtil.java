/*
 * Holds a listener and a context given to its constructor and declares the callback interface for
 * login and sign-up states; no method in this class calls any of the four callbacks.
 */
package com.ralsario.baomu.utils;

import android.content.Context;

public class SelectUiUtil {
    private Context mContext;
    private SelectUiUtilListener listener;

    public SelectUiUtil(SelectUiUtilListener listener, Context mContext) {
        this.listener = listener;
        this.mContext = mContext;
    }

    public interface SelectUiUtilListener {
        //进行登录
        public void clickLoginButton();

        //无效状态
        public void unWorkState();

        //未报名状态
        public void loginStateUnsigned();

        //已报名状态
        public void loginedStateSigned();
    }

}
