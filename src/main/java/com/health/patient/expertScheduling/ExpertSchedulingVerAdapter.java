/*
 * Adapter for the vertical list of schedule rows, each showing a half-day label and a horizontally
 * scrolling list of that row's doctors. alertData replaces the adapter's own copy of the rows and
 * redraws the whole list. On every bind onBindViewHolder builds a new ExpertSchedulingHorAdapter
 * for the row's doctor array.
 */
package com.health.patient.expertScheduling;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.evtario.patientbase.bean.ExpertSchedulingDoctorListModel;

import java.util.ArrayList;

public class ExpertSchedulingVerAdapter extends RecyclerView.Adapter{
    /**
     * The adapter's own list, filled only by alertData, so changes to the caller's list appear
     * only after alertData is called again.
     */
    private ArrayList<ExpertSchedulingDoctorListModel> mDoctorList = new ArrayList<ExpertSchedulingDoctorListModel>();
    private Context mContext;

    public ExpertSchedulingVerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expert_scheduling_ver_item, null);
        // Rows take the parent's full width and wrap their height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		PersonViewHolder holder = (PersonViewHolder)viewHolder;
        ExpertSchedulingDoctorListModel tmpModel = mDoctorList.get(i);
        // A fresh inner adapter per bind keeps a recycled row from showing the doctors of the row
        // it showed before.
        ExpertSchedulingHorAdapter adapter = new ExpertSchedulingHorAdapter(tmpModel.getDoctor_array(), mContext);
        holder.scheduling_doctor.setAdapter(adapter);
        holder.scheduling_title.setText(tmpModel.getIndex_str());
    }

    @Override
    public int getItemCount() {
        return mDoctorList.size();
    }


    public void alertData(ArrayList<ExpertSchedulingDoctorListModel> list) {
        // Clearing first makes the call a full replace; an empty list leaves the view empty.
        mDoctorList.clear();
        mDoctorList.addAll(list);
        notifyDataSetChanged();
    }

    class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView scheduling_title;
        public RecyclerView scheduling_doctor;
        public View rootView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            scheduling_title = (TextView) itemView.findViewById(R.id.scheduling_title);
            scheduling_doctor = (RecyclerView) itemView.findViewById(R.id.scheduling_doctor_list);
            rootView = itemView.findViewById(R.id.recycler_view_test_item_person_view);
            // Doctors of one row scroll horizontally
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            scheduling_doctor.setLayoutManager(mLayoutManager);

            // Row click handlers do nothing; taps on doctors are handled by the inner adapter's
            // items.
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    }
}
