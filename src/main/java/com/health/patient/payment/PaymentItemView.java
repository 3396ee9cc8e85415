/*
 * Renders one payment record as label/value pairs plus an action text. init inflates the row
 * layout into this view, finds the text views and calls setUI, which splits each of the first five
 * detail strings into a label and a value. A payment status of 0 turns the action text into a pay
 * button that takes the amount from the fifth detail string and opens the cashier screen; any
 * other status shows it grey as paid. setPatments swaps the Payment and redraws without inflating
 * again.
 */
package com.health.patient.payment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.health.patient.IntentUtils;
import com.evtario.patientbase.bean.Payment;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;

import java.util.ArrayList;

public class PaymentItemView extends SNSItemView {
    private Payment mPayments;
    private TextView mProjectTitleTextView, mProjectTextView, mCardTitleTextView, mCardTextView, mDepartmentTitleTextView,
            mDepartmentTextView, mTimeTitleTextView, mTimeTextView, mCostTitleTextView, mCostTextView, mFunctionTextView;

    /**
     * This constructor sets no Payment; init then runs only when the view is inflated from XML,
     * through onFinishInflate.
     */
    public PaymentItemView(Context context) {
        super(context);
    }

    public PaymentItemView(Context context, Payment info) {
        super(context);
        mPayments = info;
        init();
    }

    public void setPatments(Payment info) {
        mPayments = info;
        setUI();
    }

    public Payment getPayment() {
        return mPayments;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();

    }

    private void init() {
        // Clearing earlier children keeps a repeated init from stacking two copies of the layout.
        removeAllViews();
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_payment_item, null);
        addView(convertView);
        mProjectTitleTextView = (TextView) findViewById(R.id.project_title);
        mProjectTextView = (TextView) findViewById(R.id.project);
        mCardTitleTextView = (TextView) findViewById(R.id.card_title);
        mCardTextView = (TextView) findViewById(R.id.card);
        mDepartmentTitleTextView = (TextView) findViewById(R.id.department_title);
        mDepartmentTextView = (TextView) findViewById(R.id.department);
        mTimeTitleTextView = (TextView) findViewById(R.id.time_title);
        mTimeTextView = (TextView) findViewById(com.seldafen.R.id.time);
        mCostTitleTextView = (TextView) findViewById(R.id.cost_title);
        mCostTextView = (TextView) findViewById(R.id.cost);
        mFunctionTextView = (TextView) findViewById(R.id.function);
        setUI();
    }

    public void setUI() {
        if (mPayments != null) {
            ArrayList<String> details = mPayments.getDetail_array();
            // If getDetail_array returns null, the loop is skipped, as the click handler below
            // also checks for null.
            for (int i = 0; details != null && i < details.size(); i++) {
                String item = details.get(i);
                // Empty entries and entries without a colon are skipped and leave that slot's text
                // unchanged.
                if (!TextUtils.isEmpty(item) && item.contains(":")) {
                    // The entry {"Cost":"12.5"} loses its quotes and braces to become Cost:12.5,
                    // and the split with limit 2 gives key Cost and value 12.5; a value such as
                    // 10:30 keeps its own colon because only the first colon splits.
                    String[] arrays = item.replaceAll("\"", "").replaceAll("\\{", "").replaceAll("\\}", "").split(":", 2);
                    String key = arrays[0];
                    String value = arrays[1];
                    // Position picks the slot: indexes 0 to 4 fill project, card, department, time
                    // and cost, and entries from index 5 on are not shown.
                    switch (i) {
                        case 0:
                            mProjectTitleTextView.setText(key);
                            mProjectTextView.setText(value);
                            break;
                        case 1:
                            mCardTitleTextView.setText(key);
                            mCardTextView.setText(value);
                            break;
                        case 2:
                            mDepartmentTitleTextView.setText(key);
                            mDepartmentTextView.setText(value);
                            break;
                        case 3:
                            mTimeTitleTextView.setText(key);
                            mTimeTextView.setText(value);
                            break;
                        case 4:
                            mCostTitleTextView.setText(key);
                            mCostTextView.setText(value);
                            break;
                    }
                }
            }

            // Only status 0 gets a click listener; it reads mPayments at click time, so it uses
            // whichever Payment was last set.
            if (mPayments.getPayment_status() == 0) {
                mFunctionTextView.setText(mContext.getText(R.string.payment_unpaid));
                mFunctionTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String pay = null;
                        ArrayList<String> detail = mPayments.getDetail_array();
                        // The amount comes only from the fifth entry, and only when it contains
                        // the cost label 费用 and a colon. For {"费用":"35元"}, stripping quotes,
                        // braces and 元 gives 费用:35, so pay is "35"; otherwise pay stays null and
                        // is passed as null.
                        if (detail != null && detail.size() > 4) {
                            String payMoney = detail.get(4);
                            if (payMoney.contains("费用") && payMoney.contains(":")) {

                                String ss[] = payMoney.replaceAll("\"", "").replaceAll("\\{", "").replaceAll("\\}", "")
                                        .replace("元", "").split(":", 2);
                                try {
                                    pay = ss[1];
                                } catch (Exception e) {
                                    Log.e("Payment", "Abnormal payment amount");
                                }
                            }
                        }

                        // 点击的是去支付
                        IntentUtils.gotoCashierActivity(mContext, mPayments.getCard_id(), mPayments.getPayment_id(), "2",
                                pay, mPayments.getCard_money(), mTimeTextView.getText().toString());
                    }
                });
            } else if (mPayments.getPayment_status() == 1) {
                mFunctionTextView.setBackgroundColor(Color.TRANSPARENT);
                mFunctionTextView.setTextColor(Color.GRAY);
                mFunctionTextView.setText(mContext.getText(R.string.payment_payed));
            } else {
                // Any status other than 0 or 1 is also shown as paid.
                mFunctionTextView.setBackgroundColor(Color.TRANSPARENT);
                mFunctionTextView.setTextColor(Color.GRAY);
                mFunctionTextView.setText(mContext.getText(R.string.payment_payed));
            }
        } else {
            Logger.e("mUser is null");
        }

    }
}
