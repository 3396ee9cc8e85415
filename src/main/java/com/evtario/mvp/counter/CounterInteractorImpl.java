/*
 * Runs a countdown by posting a Runnable to a Handler once per second, counting elapsed ticks in
 * recLen. For expiredCount 3: after 1 s onProgress(2), after 2 s onProgress(1), and after 3 s
 * onComplete. An expiredCount of 1 or less completes on the first tick.
 */
package com.evtario.mvp.counter;

import android.os.Handler;

public class CounterInteractorImpl implements CounterInteractor {

    /**
     * Handler() binds to the looper of the thread that constructs this object, so ticks run on
     * that thread.
     */
    private Handler handler = new Handler();
    private int recLen;
    private Runnable runnable;

    private void bookNextCount(Runnable runnable) {
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void count(final int expiredCount, final OnCounterFinishedListener listener) {
        // Elapsed ticks restart at zero for the new countdown.
        recLen = 0;
        // Each call builds a new runnable with its own expiredCount and listener; any pending
        // earlier countdown is cancelled.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                recLen++;
                if (recLen < expiredCount) {
                    listener.onProgress(expiredCount - recLen);
                    bookNextCount(this);
                } else {
                    listener.onComplete();
                    handler.removeCallbacks(this);
                }
            }
        };
        bookNextCount(runnable);
    }
}
