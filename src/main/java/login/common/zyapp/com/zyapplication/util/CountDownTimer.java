/*
 * Abstract countdown driven by Handler messages: start fixes an end time on the elapsedRealtime
 * clock and posts a first message, and each handled message computes the time left, calls onTick
 * or onFinish, and reschedules itself aligned to the interval. cancel removes pending messages,
 * stopping the loop without calling onFinish. The Handler is made in the constructor, so callbacks
 * run on the thread whose Looper was current then.
 */
package login.common.zyapp.com.zyapplication.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;

/***
 * 封装countdown
 */

public abstract class CountDownTimer {
    private static final int MSG = 1;
    private long mMillisInFuture;//总计时间
    private final long mCountdownInterval;//计时间隔
    /**
     * Absolute end time on the elapsedRealtime clock, so wall-clock changes do not shift it.
     */
    private long mStopTimeInFuture;
    private Handler mHandler;

    public CountDownTimer(long millisInFuture, long countdownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countdownInterval;

        mHandler = new MyHandler(this);
    }

    //取消计时
    public final void cancel() {
        //取消计时器，清空消息
        mHandler.removeMessages(MSG);

    }

    //计时结束，由子类实现
    public abstract void onFinish();

    //计时过程
    public abstract void onTick(long millisUntilFinished);

    //同步方法，开始计时
    public final synchronized CountDownTimer start() {
        // A zero or negative duration calls onFinish at once, with no tick.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            //计时结束时间
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;

            // Sent without delay, so the first onTick comes on the next loop pass.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    //使用弱引用，避免handler内存泄漏
    private static class MyHandler extends Handler {
        WeakReference<CountDownTimer> mReference;

        public MyHandler(CountDownTimer countDownTimer) {
            mReference = new WeakReference<CountDownTimer>(countDownTimer);
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.class) {
                // The handler holds the timer only weakly; once it is collected, the message loop
                // stops.
                if (mReference == null || mReference.get() == null) {
                    return;
                }

                long lastTickStart = SystemClock.elapsedRealtime();
                final long millisLeft = mReference.get().mStopTimeInFuture - lastTickStart;
                Log.i("tag", "residue=" + millisLeft);
                // Finishing depends only on remaining time, so the last onTick can report less
                // than one interval.
                if (millisLeft <= 0) {
                    mReference.get().onFinish();
                } else {
                    mReference.get().onTick(millisLeft);

                    //消除误差
                    long delayMillis = lastTickStart + mReference.get().mCountdownInterval - SystemClock
                            .elapsedRealtime();
                    Log.i("tag", "delay=" + delayMillis);

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delayMillis < 0) delayMillis += mReference.get().mCountdownInterval;

                    // The delay keeps ticks aligned to lastTickStart: with interval 1000, a tick
                    // at 5000 whose onTick ends at 5200 gives 800; if it ends at 7300, -1300
                    // becomes -300 then 700, skipping missed intervals.
                    sendMessageDelayed(obtainMessage(MSG), delayMillis);
                }
            }
        }
    }
}
