/*
 * Feeds DepartmentInfo items into a list as DepartmentItemView rows and highlights the row at one
 * selected position. getView either creates a row whose tag holds a new ViewHolder or reuses a
 * tagged row. In both cases ViewHolder.setInfo first draws the department and then applies the
 * selected or unselected styling to the alpha label and divider line.
 */
package com.health.patient.hosdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnevex.fuyou.R;
import com.evtario.patientbase.bean.DepartmentInfo;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class DepartmentAdapter extends MyBaseAdapter<DepartmentInfo> {
    private Context mContext;
    /**
     * Starts at 0, so the first row is drawn as selected until a caller sets another index.
     */
    private int mSelectedIndex = 0;
    public DepartmentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only stores the index; the highlight changes once the caller makes the list redraw, e.g.
     * through notifyDataSetInvalidated or alertData.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentInfo info = getItem(position);
        // A recycled row is reused only if it is a DepartmentItemView, since only those carry the
        // ViewHolder tag read in the else branch.
        if (convertView == null || !(convertView instanceof DepartmentItemView)) {
            DepartmentItemView view = new DepartmentItemView(mContext, info);
            ViewHolder holder = new ViewHolder(view);
            holder.setInfo(info, (position == mSelectedIndex));
            view.setTag(holder);
            convertView = view;
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.setInfo(info, position == mSelectedIndex);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }

    @Override
    public DepartmentInfo getItem(int position) {
        // Returns null when there is no list or the position is at or past the end, e.g. position
        // 3 of a three-item list.
        return null == mList || position >= mList.size() ? null : mList
                .get(position);
    }

    /**
     * Replaces every row with the given items and redraws the list.
     */
    public void alertData(ArrayList<DepartmentInfo> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the row view plus its alpha label and divider line, which ButterKnife finds inside
     * that row when the holder is built.
     */
    static class ViewHolder {
        @Bind(R.id.alpha)
        TextView alpha;
        @Bind(R.id.department_line)
        TextView department_line;


        DepartmentItemView view;

        public ViewHolder(DepartmentItemView view) {
            ButterKnife.bind(this, view);
            this.view = view;
        }

        /**
         * setDepartment runs first, so the line visibility set below overrides the visibility
         * DepartmentItemView.setUI chose for that line.
         */
        public void setInfo(DepartmentInfo info, boolean isSelected){
            view.setDepartment(info);
            if (null != alpha) {
                // The selected row gets a white background behind its alpha label, all other rows
                // the default background; the divider line is hidden only on the selected row.
                alpha.setBackgroundResource(isSelected ? com.health.im.R.color.white : com.seldafen.R.color.default_bg);
            }
            if (null != department_line){
                department_line.setVisibility(isSelected? View.GONE : View.VISIBLE);
            }
        }
    }

}
