/*
 * Display side of the countdown: remaining seconds as text, then reset.
 */
package com.evtario.mvp.counter;

public interface CounterView {
    void setCounterProgress(String count);

    void clearCounter();
}
