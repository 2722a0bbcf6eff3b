/*
 * Runs a countdown on its own HandlerThread and reports it to an OnCountListener, whose callbacks
 * run on that thread. start records the wall-clock start time and posts a start message; the
 * handler calls onStart and then sends ticks that report the remaining time until it drops below
 * zero and onComplete fires. stop drops pending ticks, resets the start time to 0 and posts an
 * interrupt that carries the old start time. mStartTime is volatile because caller threads write
 * it and the handler thread reads it; 0 means not running.
 */
package com.example.perfect_app.widget;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class CountDownHelper implements Handler.Callback {
    private static final String TAG = CountDownHelper.class.getSimpleName();
    private static final int START_SIGNAL = 0;
    private static final int CALLBACK_SIGNAL = 1;
    private static final int INTERRUPT_SIGNAL = 2;
    private OnCountListener mOnCountListener;
    /**
     * Total duration in ms, fixed at construction; every remaining time is this minus the time
     * elapsed since mStartTime.
     */
    private final long mRemainingTime;
    private final long mCallbackPeriod;
    private final HandlerThread mHandlerThread;
    private final Handler mHandler;
    private volatile long mStartTime;

    public CountDownHelper(int startTimeS) {
        // Defaults to one tick per second.
        this(startTimeS, 1);
    }

    public CountDownHelper(int startTimeS, int callbackPeriod) {
        // Seconds are converted to ms, so 10 becomes 10000, and a period of 1 becomes 1000.
        mRemainingTime = startTimeS * 1000;
        mCallbackPeriod = callbackPeriod * 1000;
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
    }

    public CountDownHelper(long startTimeMS) {
        // Defaults to one tick every 20 ms.
        this(startTimeMS, 20L);
    }

    public CountDownHelper(long startTimeMS, long callbackPeriod) {
        mRemainingTime = startTimeMS;
        mCallbackPeriod = callbackPeriod;
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
    }

    public void setOnCountListener(OnCountListener onCountListener) {
        mOnCountListener = onCountListener;
    }

    public void stop() {
        // Pending ticks are removed first so the listener gets no further onCount once the
        // interrupt is queued.
        mHandler.removeMessages(CALLBACK_SIGNAL);
        // The old start time is captured before zeroing so the interrupt can still compute the
        // remaining time, while any tick already being handled sees 0 and stops.
        long startTime = mStartTime;
        mStartTime = 0;
        mHandler.obtainMessage(INTERRUPT_SIGNAL, startTime).sendToTarget();
    }

    public void start() {
        // Removing queued ticks keeps a second start from running two self-rescheduling tick
        // chains at once.
        mHandler.removeMessages(CALLBACK_SIGNAL);
        mStartTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(START_SIGNAL);
    }

    /**
     * 获取剩余时间
     *
     * @return 剩余时间。单位 ms, 返回{@code -1}: 未开始
     */
    public long getRemainTime() {
        long remainTime;
        // For example, a 5000 ms countdown started 2000 ms ago returns 3000. It returns -1 after
        // stop or completion.
        if (mStartTime == 0) {
            remainTime = -1;
        } else {
            long currentTime = System.currentTimeMillis();
            remainTime = mRemainingTime - (currentTime - mStartTime);
        }
        return remainTime;

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case START_SIGNAL: {
                if (mOnCountListener != null) {
                    mOnCountListener.onStart(mRemainingTime);
                }
                // The first tick is sent with no delay, so onCount follows onStart at once.
                mHandler.sendEmptyMessage(CALLBACK_SIGNAL);
                break;
            }
            case CALLBACK_SIGNAL: {
                long startTime = mStartTime;
                if (startTime == 0) {
                    // Stopped or completed; a leftover tick does nothing.
                    break;
                }
                long currentTime = System.currentTimeMillis();
                long remainTime = mRemainingTime - (currentTime - startTime);
                // Only a strictly negative value completes, so a tick that lands at exactly 0
                // reports onCount(0) and schedules one more tick. Zeroing mStartTime afterwards
                // makes getRemainTime return -1.
                if (remainTime < 0) {
                    if (mOnCountListener != null) {
                        mOnCountListener.onComplete(remainTime);
                    }
                    mStartTime = 0;
                } else {
                    if (mOnCountListener != null) {
                        mOnCountListener.onCount(remainTime);
                    }
                    // Each delay is measured from the end of this handling, so ticks drift. The
                    // value reported is always recomputed from the clock, so it stays accurate.
                    mHandler.sendEmptyMessageDelayed(CALLBACK_SIGNAL, mCallbackPeriod);
                }
                break;
            }
            case INTERRUPT_SIGNAL: {
                long currentTime = System.currentTimeMillis();
                // This is the Long that stop boxed into the message.
                long startTime = (Long) msg.obj;
                // Computed even if never started, in which case the captured start time is 0 and
                // the value is meaningless.
                long remainTime = mRemainingTime - (currentTime - startTime);
                if (mOnCountListener != null) {
                    mOnCountListener.onInterrupt(remainTime);
                }
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Quits the looper so the background thread ends once this object is finalized.
        mHandlerThread.quit();
    }

    public interface OnCountListener {
        /**
         * 倒计时开始
         *
         * @param remainTime 时长
         */
        void onStart(long remainTime);

        /**
         * 倒计时完成
         *
         * @param remainTime 剩余时间
         */
        void onComplete(long remainTime);

        /**
         * 倒计时进行中
         *
         * @param remainTime 剩余时间
         */
        void onCount(long remainTime);

        /**
         * 倒计时中断
         *
         * @param remainTime 剩余时间
         */
        void onInterrupt(long remainTime);
    }
}
