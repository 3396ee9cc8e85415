/*
 * Shows one month of bill records: a month header followed by one clickable row per Bill. Tapping
 * a row opens that bill's detail screen by its bill id. Rows are built by init, which runs when
 * the view is created with a Bills group or finishes inflating.
 */
package com.health.patient.bill;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.health.patient.IntentUtils;
import com.evtario.patientbase.bean.Bill;
import com.evtario.patientbase.bean.Bills;
import com.seldafen.app.SNSItemView;

import java.util.ArrayList;

/**
 * 资金流水的每个月（包含多条）
 */
public class MyBillItemView extends SNSItemView {

    private Bills mBills;
    private TextView mBillTitleTextView;
    private TextView mBillTimeTextView;
    private TextView mBillAmountTextView;

    public MyBillItemView(Context mContext) {
        super(mContext);
    }

    public MyBillItemView(Context context, Bills bills) {
        this(context);
        mBills = bills;
        init();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    /**
     * Removing existing children first means a repeated run rebuilds the layout instead of
     * stacking a second copy.
     */
    private void init() {
        removeAllViews();

        LayoutInflater factory = LayoutInflater.from(mContext);

        LinearLayout view = (LinearLayout) factory.inflate(
                R.layout.fragment_bill, null);

        TextView monthTextView = (TextView) view.findViewById(R.id.bill_month);
        addView(view);

        // Without a Bills group, only the empty month layout remains.
        if (mBills != null) {
            // 账单集合
            ArrayList<Bill> list = mBills.getArray();
            // 设置月份
            monthTextView.setText(mBills.getMonth());

            // Each row is appended to the month layout, so rows appear in list order. The three
            // text fields end up pointing at the last row's views.
            for (final Bill b : list) {
                // 账单的一个item
                RelativeLayout item = (RelativeLayout) factory.inflate(R.layout.fragment_bill_item, null);
                // 标题
                mBillTitleTextView = (TextView) item.findViewById(R.id.bill_title);
                // 时间
                mBillTimeTextView = (TextView) item.findViewById(R.id.bill_time);
                // 金额
                mBillAmountTextView = (TextView) item.findViewById(R.id.bill_money);

                mBillTitleTextView.setText(b.getItemName());
                mBillTimeTextView.setText(b.getTime());
                mBillAmountTextView.setText(b.getItemValue());

                // 注册点击监听
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("devuser: ", "b: billid: " + b.getBillId() + ", name: " + b.getItemName());
                        IntentUtils.gotoBillDetail(getContext(), b.getBillId());
                    }

                });

                // 把这一个账单的item加入view中
                view.addView(item);
            }

        }

        setUI();
    }

    public void setUI() {

    }

    /**
     * Only stores the group and calls setUI; the rows themselves are built only by init.
     */
    public void setBills(Bills bills) {
        mBills = bills;
        setUI();
    }

    public Bills getBill() {
        return mBills;
    }
}
