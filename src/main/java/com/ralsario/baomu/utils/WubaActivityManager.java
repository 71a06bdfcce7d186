/*
 * A single lazily created instance holding a stack of activities that callers push and pop
 * themselves. popAllActivity finishes the activities from the most recently pushed downward and
 * leaves the stack empty.
 */
package com.ralsario.baomu.utils;

import android.app.Activity;

import java.util.Stack;

public class WubaActivityManager {

    private static WubaActivityManager instance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    public static WubaActivityManager getInstance() {
        if (instance == null) {
            instance = new WubaActivityManager();
        }

        return instance;
    }

    private WubaActivityManager() {
    }

    /**
     * Removes the top entry without finishing it; on an empty stack, pop throws
     * EmptyStackException.
     */
    public void popActivity() {
        activityStack.pop();
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * 结束栈中所有activity
     */
    public void popAllActivity() {
        while (!activityStack.empty()) {
            Activity activity = activityStack.pop();
            activity.finish();

        }
    }

}
