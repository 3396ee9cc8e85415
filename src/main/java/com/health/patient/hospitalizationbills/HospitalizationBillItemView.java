/*
 * Shows one hospitalization bill entry in three text views: item name, price-and-quantity detail,
 * and total cost. Both the bill constructor and XML inflation reach init(), which puts in a newly
 * inflated item layout and fills it from the held BillArray through setUI(). setBill() later
 * replaces the bill and refills the same views, so one row can show another entry.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.evtario.patientbase.bean.BillArray;
import com.seldafen.app.SNSItemView;

/**
 * 描述：住院账单中单个费用条目的view
 */
public class HospitalizationBillItemView extends SNSItemView {

    private static final String TAG = HospitalizationBillItemView.class
            .getSimpleName();

    private TextView mTitle;
    private TextView mCostDetails;
    private TextView mCost;

    /**
     * The bill currently displayed; while it is null, setUI() leaves the text views as they are.
     */
    private BillArray mBillArray;

    public HospitalizationBillItemView(Context context) {
        super(context);
    }

    public HospitalizationBillItemView(Context context, BillArray billListModel) {
        super(context);
        mBillArray = billListModel;
        init();
    }

    /**
     * A view built from XML has no bill yet, so here init() only builds the views.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        // Clearing children first keeps exactly one item layout inside this view even if init()
        // runs more than once.
        removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.activity_hospitalization_item, null);
        mTitle = (TextView) view.findViewById(com.seldafen.R.id.title);
        mCostDetails = (TextView) view
                .findViewById(R.id.cost_details);
        mCost = (TextView) view.findViewById(R.id.cost);
        addView(view);

        setUI();
    }

    /**
     * Fields with non-empty values are written to their TextViews; a field the bill lacks is
     * cleared, so no text from an earlier bill remains.
     */
    private void setUI() {
        if (mBillArray != null){
            if (!TextUtils.isEmpty(mBillArray.getItemName())){
                mTitle.setText(mBillArray.getItemName());
            } else {
                mTitle.setText("");
            }

            // The detail line needs both price and quantity, and is blanked if either is empty;
            // the format string receives the price first, then the quantity.
            if (!TextUtils.isEmpty(mBillArray.getItemNum()) &&
                    !TextUtils.isEmpty(mBillArray.getItemPrice())){
                mCostDetails.setText(
                        String.format(mContext.getString(R.string.cost_detail), mBillArray.getItemPrice(),
                                mBillArray.getItemNum())
                );
            } else {
                mCostDetails.setText("");
            }

            if (!TextUtils.isEmpty(mBillArray.getItemCost())){
                mCost.setText(
                        String.format(mContext.getString(R.string.cost), mBillArray.getItemCost()));
            } else {
                mCost.setText("");
            }
        }
    }

    public void setBill(BillArray billArray){
        mBillArray = billArray;
        setUI();
    }

    public BillArray getBill(){
        return mBillArray;
    }
}
