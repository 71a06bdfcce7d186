/*
 * Provides a base for plugin activities. It applies an immersive status bar with dark font when
 * the activity is created and releases it on destroy. It also offers helpers that show or hide the
 * soft keyboard for a given view or the currently focused one.
 */
package com.ralsario.baomu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gyf.barlibrary.ImmersionBar;
import com.qihoo360.replugin.loader.a.PluginActivity;

public class BaseActivity extends PluginActivity {
    private static final String TAG = "BaseActivity";
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        // The bar is stored in a field so onDestroy can release it; the null check there covers a
        // destroy that happens before onCreate assigned it.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 隐藏软键盘的快捷方式
     */
    protected void hideSoftInput() {
        hideSoftInput(getCurrentFocus());
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (view != null) {
            view.clearFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    protected void showSoftInput() {
        showSoftInput(getCurrentFocus());
    }

    /**
     * 显示软键盘
     */
    protected void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (view != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }
}
