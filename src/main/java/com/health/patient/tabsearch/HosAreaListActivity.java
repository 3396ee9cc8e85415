/*
 * Lists the provinces for hospital search. onCreate asks the presenter for the province area array
 * once, and refreshArea parses the response's data object into an AreaModel and hands its area
 * array to the adapter. A row tap passes that row's province as a parcelable to
 * ProvinceHosListActivity. Request errors arrive in setHttpException and are shown as a toast.
 */
package com.health.patient.tabsearch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.ConstantDef;
import com.health.patient.provinceHosList.ProvinceHosListActivity;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.AreaInfo;
import com.evtario.patientbase.bean.AreaModel;
import com.seldafen.app.MyBaseAdapter;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;

/**
 * The provinces ("getAreaArray", operation province), one ProviceItemView a row; a province
 * opens its hospitals by grade and by city (ProvinceHosListActivity).
 */
public class HosAreaListActivity extends PatientBaseActivity implements HosAreaListView {

	private ProvinceAdapter mAdapter;
	private HosAreaPresenter mPresenter;

	private AdapterView.OnItemClickListener provinceClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only ProviceItemView rows carry a province; a tap on any other view is ignored.
			if (ProviceItemView.class.isInstance(view)) {
				Bundle bd = new Bundle();
				bd.putParcelable(ConstantDef.INTENT_KEY_PARAM_PROVINCE_INFO, ((ProviceItemView) view).getProvince());
				startActivityBase(ProvinceHosListActivity.class, bd);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hos_area_list);
		decodeSystemTitle(R.string.find_the_hospital, backClickListener);
		ListView listView = (ListView) findViewById(R.id.province_list);
		mAdapter = new ProvinceAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(provinceClickListener);
		mPresenter = new HosAreaPresenterImpl(this, this);
		showProgress();
		// The loading view is shown first; the list is requested only here and is not reloaded
		// later.
		mPresenter.getAreaArray(EvtarioHttpRequestUtil.PROTOCOL_PROVINCE, "");
	}

	@Override
	public void showProgress() {
		showLoadingView();
	}

	@Override
	public void hideProgress() {
		dismissLoadingView();
	}

	@Override
	public void refreshArea(String json) {
		JSONObject data = EvtarioHttpRequestUtil.parseDataObject(json);
		// A missing data object and a failed parse both give a null model.
		AreaModel model = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), AreaModel.class);
		if (model != null && model.getArea_array() != null) {
			mAdapter.setDatas(model.getArea_array());
		} else {
			// On failure the adapter keeps its previous rows, empty on the first load, and the
			// error is only logged.
			Logger.e("invalid area model");
		}
	}

	@Override
	public void setHttpException(String json) {
		ToastUtil.getInstance(this).makeText(json);
	}

	private static class ProvinceAdapter extends MyBaseAdapter<AreaInfo> {

		ProvinceAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public AreaInfo getItem(int position) {
			return mList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row of the right type is rebound to the new position; any other view is
			// replaced by a new row view.
			if (convertView instanceof ProviceItemView) {
				((ProviceItemView) convertView).setProvinces(getItem(position));
				return convertView;
			}
			return new ProviceItemView(mContext, getItem(position));
		}
	}
}
