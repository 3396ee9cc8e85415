/*
 * Callbacks a feedback presenter uses to drive the progress indicator and the outcome UI.
 */
package com.health.patient.feedback;

/**
 * 功能：Feedback的视图层，对应的逻辑将在patricler层实现
 */
public interface FeedbackView {

    void showProgress();

    void hideProgress();

    void feedbackSuccess();

    void feedbackFailure();
}
