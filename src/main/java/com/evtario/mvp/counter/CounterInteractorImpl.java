package com.evtario.mvp.counter;

import android.os.Handler;

public class CounterInteractorImpl implements CounterInteractor {

    private Handler handler = new Handler();
    /**
     * Seconds elapsed; reset by every count call.
     */
    private int recLen;
    private Runnable runnable;

    private void bookNextCount(Runnable runnable) {
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void count(final int expiredCount, final OnCounterFinishedListener listener) {
        recLen = 0;
        // The first runnable keeps the expiredCount and listener of the first call; later calls
        // reuse it.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    recLen++;
                    // With expiredCount 3, progress reports 2 then 1, and completion comes at the
                    // third second.
                    if (recLen < expiredCount) {
                        listener.onProgress(expiredCount - recLen);
                        bookNextCount(this);
                    } else {
                        listener.onComplete();
                        handler.removeCallbacks(this);
                    }
                }
            };
        }
        bookNextCount(runnable);
    }
}
