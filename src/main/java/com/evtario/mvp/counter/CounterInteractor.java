/*
 * Contract for a one-second countdown that reports remaining counts to a listener.
 */
package com.evtario.mvp.counter;

public interface CounterInteractor {
    void count(int expiredCount, OnCounterFinishedListener listener);
}
