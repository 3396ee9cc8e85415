package com.health.patient.doctordetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.seldafen.app.BaseFragment;

/**
 * First tab of the doctor detail screen: the doctor's introduction text. The activity may hand
 * the text over before the view exists, so it is kept and shown once the view is created.
 */
public class DoctorIntroductionFragment extends BaseFragment {

	private TextView mIntroductionView;
	private String mIntroduction;

	public static DoctorIntroductionFragment newInstance() {
		return new DoctorIntroductionFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_doctor_introduction, container, false);
		mIntroductionView = (TextView) view.findViewById(R.id.doctor_introduction_content);
		// mIntroduction is still null if refreshIntroduction has not been called, so the view
		// starts empty.
		mIntroductionView.setText(mIntroduction);
		return view;
	}

	public void refreshIntroduction(String introduction) {
		mIntroduction = introduction;
		// Before onCreateView, and after the view is gone, only the field is set; onCreateView
		// applies it later.
		if (mIntroductionView != null) {
			mIntroductionView.setText(introduction);
		}
	}
}
