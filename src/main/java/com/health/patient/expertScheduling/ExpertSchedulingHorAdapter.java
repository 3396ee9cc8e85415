/*
 * Adapter for one horizontal row of doctors: it binds each doctor's name and avatar into a
 * fixed-size item and opens the doctor detail screen when an item is tapped. It reads the list
 * passed to its constructor directly and keeps no copy of its own, so changes the caller makes to
 * that list show on the next bind.
 */
package com.health.patient.expertScheduling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.health.patient.IntentUtils;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.seldavio.utils.ImageUtils;
import com.evtario.patientbase.bean.DoctorInfo;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;

import java.util.ArrayList;

public class ExpertSchedulingHorAdapter extends RecyclerView.Adapter{
    private ArrayList<DoctorInfo> mDoctorList;
    private Context mContext;

    public ExpertSchedulingHorAdapter(ArrayList<DoctorInfo> doctorList, Context context) {
        mDoctorList = doctorList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expert_scheduling_hor_item, null);
        // Each item gets a fixed width and height from dimension resources, replacing any layout
        // params of the inflated view.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.expert_scheduling_hro_item_wdith)
                , mContext.getResources().getDimensionPixelSize(R.dimen.expert_scheduling_hro_item_height));
        view.setLayoutParams(lp);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PersonViewHolder holder = (PersonViewHolder)viewHolder;
        DoctorInfo person = mDoctorList.get(i);
        holder.nameTv.setText(person.getDoctor_name());
        String url = person.getAvatar();
        // An empty avatar url shows the default picture; otherwise setRoundAvatar gets the default
        // drawable and half of the round header size.
        if (StringUtil.isEmpty(url)) {
            holder.doctor_header.setImageResource(R.drawable.pro_default_160);
        } else {
            int pix = mContext.getResources().getDimensionPixelSize(
                    R.dimen.round_header_size) / 2;
            ImageUtils.setRoundAvatar(url, holder.doctor_header, R.drawable.pro_default_160, pix);
        }
    }

    @Override
    public int getItemCount() {
        return mDoctorList.size();
    }

    class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView nameTv;
        public ImageView doctor_header;
        public View rootView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.doctor_name);
            doctor_header = (ImageView) itemView.findViewById(R.id.doctor_header);
            rootView = itemView.findViewById(R.id.root_view_hor_doctor_list);
            // Clicks are taken on the inner root view of the item, not on the whole item view.
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Logger.e("click " + getPosition());
            // The position is checked against the list size before use; a position past the end is
            // only logged.
            int position = getPosition();
            if (position < mDoctorList.size()) {
                DoctorInfo item = mDoctorList.get(position);
                // The detail screen gets the doctor's bundle with from_Type set to 4.
                Bundle bd = IntentUtils.encodeDoctorBundle(item);
                bd.putInt("from_Type", 4);
                Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                intent.putExtras(bd);
                mContext.startActivity(intent);
            } else {
                Logger.e("click postion >= mDoctorList.size");
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    }
}
