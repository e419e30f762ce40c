/*
 * Runs a callback once after a delay on an Android Handler, through one shared instance with a
 * static callback. getInstance and setCallBack replace that callback, so the most recent caller is
 * the one notified. startHandler posts a single reusable runnable, and the isThreadStart flag
 * turns later calls into no-ops until the runnable has run.
 */
package com.raldenix.mobile.apprefresh;

import android.os.Handler;

/**
 * This is used to call a callback method after a fixed time.
 */
public class MyAppDataRefresh {

    private static MyAppDataRefresh myAppDataRefresh;
    private static MyAppRefreshCallBack myAppRefreshCallBack;
    private Handler handler;
    private Runnable runnable;
    private boolean isThreadStart = false;

    private MyAppDataRefresh() {
    }

    /**
     * The callback is overwritten on every call, even when the instance already exists.
     */
    public static MyAppDataRefresh getInstance(MyAppRefreshCallBack callBack) {
        myAppRefreshCallBack = callBack;
        if (myAppDataRefresh == null) {
            myAppDataRefresh = new MyAppDataRefresh();
        }
        return myAppDataRefresh;
    }

    public void startHandler(long delayMillis) throws NullPointerException {

        if (!isThreadStart) {
            if (myAppDataRefresh == null) {
                throw new NullPointerException(
                        "Please Call getInstance method of MyAppDataRefresh");
            }

            if (handler == null) {
                // The no-argument Handler binds to the calling thread's Looper, so the first
                // startHandler call must come from a thread that has one.
                handler = new Handler();
            }

            if (runnable == null) {
                // The runnable is built once and keeps the delay of the first call. If the first
                // call used 5000 and a later one uses 1000, that post fires after 1000 ms, but a
                // retry with no callback waits 5000 ms.
                runnable = () -> {

                    // The flag is cleared before the callback runs, so the callback can call
                    // startHandler to schedule again.
                    isThreadStart = false;

                    // No callback yet: try again after the same delay
                    if (null != myAppRefreshCallBack) {
                        myAppRefreshCallBack.appRefreshCallBack();
                    } else {
                        startHandler(delayMillis);
                    }
                };
            }

            handler.postDelayed(runnable, delayMillis);
            isThreadStart = true;
        }
    }

    public void setCallBack(MyAppRefreshCallBack callBack) {
        myAppRefreshCallBack = callBack;
    }

    public boolean isThreadRunning() {
        return isThreadStart;
    }

    public interface MyAppRefreshCallBack {
        void appRefreshCallBack();
    }
}
