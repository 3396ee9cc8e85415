/*
 * Stand-in for the third-party payment SDK the cashier calls (a billing service that can't be had
 * here). It never pays: pay() answers STATUS_UNPAID, "processing, not confirmed", for every order,
 * posted to the main thread as the SDK's answer would be. The hospital server then reports the
 * order as waiting (result_flag "3"); an order only becomes paid on the server, when a test calls
 * POST /debug/third_party_paid?out_trade_no=X there.
 */
package com.pay.wrapper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayUtil {

    /** The channel name the server's getOutTradeNo is given for this payment service. */
    public static final String CHANNEL = "third_party";

    /** Result status: the payment is being processed and not confirmed (the app shows waiting). */
    public static final String STATUS_UNPAID = "8000";

    public interface OnPayResultListener {
        void onPayResult(String resultStatus);
    }

    public static void pay(Activity activity, String orderInfo, final OnPayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(STATUS_UNPAID);
            }
        });
    }
}
