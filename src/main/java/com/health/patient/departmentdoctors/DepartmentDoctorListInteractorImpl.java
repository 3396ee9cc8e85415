/*
 * Fetches a department's doctor list over HTTP using the current user's token. It forwards the raw
 * success string or the error message, unchanged, to the listener supplied with the call.
 */
package com.health.patient.departmentdoctors;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DepartmentDoctorListInteractorImpl implements DepartmentDoctorListInteractor {

	private EvtarioHttpRequestUtil mDoctorListRequest;
	
	public DepartmentDoctorListInteractorImpl(Context context) {
		mDoctorListRequest = new EvtarioHttpRequestUtil(context);
	}
	
	@Override
	public void getDepartmentDoctorArray(String department_id, final OnGetDepartmentDoctorListListener listener) {
		// The token is read at call time, so each request carries whichever user is logged in at
		// that moment.
		mDoctorListRequest.doDepartmentDoctorArray(department_id,AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
			
			@Override
			public void onSuccess(String result) {
				listener.onGetDepartmentDoctorListSuccess(result);
			}
			
			@Override
			public boolean onFailure(int statusCode, String err) {
				listener.onGetDepartmentDoctorListFailure(err);
				return true;
			}
		});
	}

}
