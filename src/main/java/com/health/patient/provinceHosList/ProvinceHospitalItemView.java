/*
 * Displays one province list row: either a header label or a hospital name, depending on whether
 * the row's guid is "category_id". Either constructor path builds the layout through init, and
 * setHospital rebinds a recycled view.
 */
package com.health.patient.provinceHosList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.evtario.patientbase.bean.HospitalInfo;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;

/**
 * item view of the province hospital adapter
 */
public class ProvinceHospitalItemView extends SNSItemView {
	
	private HospitalInfo mHospitals;

	private TextView tvTitle;
	private TextView alpha;
	private View hos_content_rl;
	
	/**
	 * Used when the view is inflated from XML; its layout is then built in onFinishInflate.
	 */
	public ProvinceHospitalItemView(Context context) {
		super(context);
	}
	
	public ProvinceHospitalItemView(Context context, HospitalInfo hospital) {
		super(context);
		mHospitals = hospital;
		init();
	}

	public void setHospital(HospitalInfo hospital) {
		mHospitals = hospital;
		setUI();
	}
	
	public HospitalInfo getHospital() {
		return mHospitals;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		// Removing old children first keeps a second init call from stacking a second copy of the
		// layout.
		removeAllViews();
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_province_hos_item, null);
		addView(convertView);
		
		tvTitle = (TextView) convertView.findViewById(R.id.hos_title);
		alpha = (TextView)convertView.findViewById(R.id.alpha);
		hos_content_rl = convertView.findViewById(R.id.hos_content_rl);
		setUI();
	}
	
	/**
	 * init ui
	 */
	public void setUI() {
		if(null != mHospitals) {
			// Header rows show only the label; hospital rows hide it and show the content block
			// with the name.
			if ("category_id".equals(mHospitals.getGuid())) {
				alpha.setVisibility(VISIBLE);
				hos_content_rl.setVisibility(GONE);
				alpha.setText(mHospitals.getName());
			} else {
				alpha.setVisibility(GONE);
				hos_content_rl.setVisibility(VISIBLE);
				tvTitle.setText(mHospitals.getName());
			}
		} else {
			Logger.e("mUser is null");
		}
	}
}
