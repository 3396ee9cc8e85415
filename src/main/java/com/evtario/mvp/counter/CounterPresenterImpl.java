/*
 * Forwards a countdown request to CounterInteractorImpl and turns its ticks into view updates. The
 * remaining seconds are shown as text, then clearCounter is called at the end. Calling count again
 * restarts the countdown on the same interactor.
 */
package com.evtario.mvp.counter;

public class CounterPresenterImpl implements CounterPresenter, OnCounterFinishedListener {

    private CounterView counterView;
    private CounterInteractor counterInteractor;

    public CounterPresenterImpl(CounterView counterView) {
        this.counterView = counterView;
        counterInteractor = new CounterInteractorImpl();
    }

    @Override
    public void count(int expireCount) {
        counterInteractor.count(expireCount, this);
    }

    @Override
    public void onComplete() {
        counterView.clearCounter();
    }

    @Override
    public void onProgress(int count) {
        counterView.setCounterProgress(String.valueOf(count));
    }
}
