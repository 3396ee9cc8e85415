/*
 * List item view that shows one province's name by inflating its own row layout and filling it
 * from the area info it holds.
 */
package com.health.patient.tabsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.evtario.patientbase.bean.AreaInfo;
import com.seldafen.app.SNSItemView;

public class ProviceItemView extends SNSItemView {
    private AreaInfo             mInfo;

    private TextView             province_name;

    /**
     * Leaves the row uninflated, so province_name stays null until onFinishInflate runs init.
     */
    public ProviceItemView(Context context) {
        super(context);
    }

    public ProviceItemView(Context context, AreaInfo info) {
        super(context);
        this.mInfo = info;
        init();
    }

    public void setProvinces(AreaInfo info) {
        this.mInfo = info;
        setUI();
    }

    public AreaInfo getProvince() {
        return mInfo;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        // Clears any earlier row so that repeated init calls, from the constructor and from
        // onFinishInflate, do not stack layouts.
        removeAllViews();
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_province_item, null);
        addView(convertView);

        province_name = ((TextView) convertView.findViewById(R.id.province_name));
        setUI();
    }

    /**
     * When the info is null, the text is left as it was.
     */
    public void setUI() {
        if (this.mInfo != null) {
            province_name.setText(mInfo.getName());
        }

    }
}
