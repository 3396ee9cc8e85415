/*
 * Shows one department as a list row built from the activity_department_item layout. A department
 * whose id is -1 is drawn as a category header: the alpha label carries its name and both lines
 * are shown. Any other id hides those parts and shows the name in the title area instead. The
 * department comes from the two-argument constructor or from setDepartment, and each of them
 * redraws through setUI; the one-argument constructor leaves building the layout to
 * onFinishInflate.
 */
package com.health.patient.hosdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.evtario.patientbase.bean.DepartmentInfo;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;

public class DepartmentItemView extends SNSItemView{
    private DepartmentInfo mDepartment;
    private TextView alpha;
    private TextView line;
    private View hos_content_rl;
    private TextView tvTitle;
    private TextView bottom_line;
    public DepartmentItemView(Context context) {
        super(context);
    }

    /**
     * Builds the layout and draws the given department at once; DepartmentAdapter creates its rows
     * this way.
     */
    public DepartmentItemView(Context context, DepartmentInfo info) {
        super(context);
        mDepartment = info;
        init();
    }

    /**
     * Redraws the existing child views with the new department without inflating the layout again,
     * so views found earlier by a ViewHolder stay valid.
     */
    public void setDepartment(DepartmentInfo department) {
        this.mDepartment = department;
        setUI();
    }

    public DepartmentInfo getDepartment() {
        return mDepartment;
    }

    /**
     * When the row comes from XML, the child layout is built only after inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        // Children are removed first, so a second init replaces the layout instead of stacking
        // another copy.
        removeAllViews();
        View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.activity_department_item, null);
        addView(convertView);
        tvTitle = (TextView) convertView.findViewById(R.id.department_title);
        alpha = (TextView) convertView.findViewById(R.id.alpha);
        line = (TextView) convertView.findViewById(R.id.department_line);
        hos_content_rl = convertView.findViewById(R.id.hos_content_rl);
        bottom_line = (TextView)convertView.findViewById(R.id.bottom_line);

        setUI();
    }

    public void setUI() {
        if (null != mDepartment) {
            // -1 is the id HosDepartmentFragment gives to its category header rows.
            if (-1 == mDepartment.getId()){
                alpha.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                hos_content_rl.setVisibility(View.GONE);
                alpha.setText(mDepartment.getName());
                bottom_line.setVisibility(View.VISIBLE);
            }else{
                alpha.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                hos_content_rl.setVisibility(View.VISIBLE);
                tvTitle.setText(mDepartment.getName());
                bottom_line.setVisibility(View.GONE);
                tvTitle.setSelected(true);
            }
        } else {
            // With no department set, the child views keep whatever they showed before.
            Logger.e("mUser is null");
        }
    }
}
