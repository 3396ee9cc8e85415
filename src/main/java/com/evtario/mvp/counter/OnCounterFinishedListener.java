/*
 * Tick callbacks: seconds still remaining, then one final completion call.
 */
package com.evtario.mvp.counter;

public interface OnCounterFinishedListener {
    void onProgress(int count);

    void onComplete();
}
