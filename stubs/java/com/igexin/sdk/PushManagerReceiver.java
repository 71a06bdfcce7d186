/*
 * Stand-in for the Getui push SDK's receiver base class (com.igexin.sdk.PushManagerReceiver, not served by any
 * registry): a broadcast receiver for the SDK's broadcasts, whose extras ("action", "payload", "taskid",
 * "messageid", "clientid") the app's subclass reads itself.
 */
package com.igexin.sdk;

import android.content.BroadcastReceiver;

public abstract class PushManagerReceiver extends BroadcastReceiver {
}
