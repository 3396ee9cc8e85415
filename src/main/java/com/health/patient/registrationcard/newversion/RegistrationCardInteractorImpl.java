/*
 * Bridges the presenters to the HTTP helper. Every method has the same shape: it calls one request
 * method on mRequest and supplies an anonymous HttpRequestListener. That listener forwards the
 * response string from onSuccess to the feature listener's success method, and the msg from
 * onFailure to its failure method. No response is parsed, and the errorCode from a failure goes no
 * further than this class.
 */
package com.health.patient.registrationcard.newversion;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.registrationcard.OnAddRegistrationCardListener;
import com.health.patient.registrationcard.OnBindRegistrationCardListener;
import com.health.patient.registrationcard.OnDeleteRegistrationCardListener;
import com.health.patient.registrationcard.OnGetRegistrationCardListener;
import com.health.patient.registrationcard.OnQueryRegistrationCardListListener;
import com.health.patient.registrationcard.OnSendConfirmCodeListener;
import com.health.patient.registrationcard.RegistrationCardInteractor;
import com.health.patient.registrationcard.setdefault.OnSetDefaultRegistrationCardListener;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

/**
 * Adapts each operation to EvtarioHttpRequestUtil and translates its HttpRequestListener callbacks
 * into the feature-specific listener. Every operation except doRetrieveConfirmCode reads the
 * current user token at call time, so a token change applies to the next request.
 */
public class RegistrationCardInteractorImpl implements RegistrationCardInteractor {
	/**
	 * One helper per interactor, built in the constructor from the given Context and reused for
	 * every request this instance makes.
	 */
	private EvtarioHttpRequestUtil mRequest;

	public RegistrationCardInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void getRegistrationCardArray(final OnGetRegistrationCardListener listener) {
		// The listener is captured by the anonymous callback and used only when the request
		// completes, so a null listener fails then rather than here.
		mRequest.doGetRegistrationCardList(AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public boolean onFailure(int errorCode, String msg) {
						// errorCode is dropped; listeners only ever see msg, so callers cannot
						// branch on the code.
						listener.onGetRegistrationCardFailure(msg);
						// Every failure handler in this class returns true; the meaning of that
						// flag belongs to HttpRequestListener.
						return true;
					}

					@Override
					public void onSuccess(String response) {
						// The response is forwarded as the raw string; parsing is left to the
						// view.
						listener.onGetRegistrationCardSuccess(response);
					}
				});
	}
	@Override
	public void addRegistrationCard(String hospital_guid, String name, String id_card, String gender, String telephone, String card_no, String confirm_code, final OnAddRegistrationCardListener listener) {
		// The helper's argument order differs from this method's: the token comes after
		// confirm_code, and the callback comes last.
		mRequest.doAddHospitalRegistrationCard(name, id_card, gender, telephone, confirm_code, AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public boolean onFailure(int errorCode, String msg) {
						listener.onAddRegistrationCardFailure(msg);
						return true;
					}

					@Override
					public void onSuccess(String response) {
						listener.onAddRegistrationCardSuccess(response);
					}
				});
	}

	@Override
	public void queryRegistrationCardListByInfo(String hospital_guid, String name, String id_card, String telephone, String confirm_code, final OnQueryRegistrationCardListListener listener) {
		// Sends hospital_guid, name, id_card, telephone and confirm_code in the interface's order,
		// followed by the token.
		mRequest.doQueryRegistrationCardListByInfo(hospital_guid, name, id_card, telephone, confirm_code, AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public boolean onFailure(int errorCode, String msg) {
						// Both query variants report through the same listener methods, so the
						// caller sees one result path for either lookup.
						listener.onQueryRegistrationCardFailure(msg);
						return true;
					}

					@Override
					public void onSuccess(String response) {
						listener.onQueryRegistrationCardSuccess(response);
					}
				});
	}
	
	@Override
	public void queryRegistrationCardListByCardID(String id_card, final OnQueryRegistrationCardListListener listener) {
		// Lookup by card ID needs only id_card and the token, with no confirm code.
		mRequest.doQueryRegistrationCardListById(id_card, AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public boolean onFailure(int errorCode, String msg) {
						listener.onQueryRegistrationCardFailure(msg);
						return true;
					}

					@Override
					public void onSuccess(String response) {
						listener.onQueryRegistrationCardSuccess(response);
					}
				});
	}
	
	@Override
	public void deleteRegistrationCard(String id_card, final OnDeleteRegistrationCardListener listener){
		// Delete and refresh share the same argument pattern: the card identifier, the token, then
		// the callback.
		mRequest.doDeleteHospitalRegistrationCard(id_card, AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public boolean onFailure(int errorCode, String msg) {
						listener.onDeleteRegistrationCardFailure(msg);
						return true;
					}

					@Override
					public void onSuccess(String response) {
						listener.onDeleteRegistrationCardSuccess(response);
					}
				});
	}
	
	@Override
	public void refreshRegistrationCard(String id_card, final OnRefreshRegistrationCardListener listener){
		// Same shape as delete, but answered through the refresh listener defined in this package.
		mRequest.doRefreshHospitalRegistrationCard(id_card, AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public boolean onFailure(int errorCode, String msg) {
						listener.onRefreshRegistrationCardFailure(msg);
						return true;
					}

					@Override
					public void onSuccess(String response) {
						listener.onRefreshRegistrationCardSuccess(response);
					}
				});
	}
	
	@Override
	public void bindRegistrationCard(String id_card, String card_no,final OnBindRegistrationCardListener listener){
		// id_card and card_no go to the helper in that order, ahead of the token.
		mRequest.doBindRegistrationCard(id_card, card_no, AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public boolean onFailure(int errorCode, String msg) {
						listener.onBindRegistrationCardFailure(msg);
						return true;
					}

					@Override
					public void onSuccess(String response) {
						listener.onBindRegistrationCardSuccess(response);
					}
				});
	}
	@Override
	public void doRetrieveConfirmCode(String mobile, String operation, final OnSendConfirmCodeListener listener) {
		// mobile and operation pass through untouched, and the callback follows them directly.
		mRequest.doRetrieveConfirmCode(mobile,operation,new HttpRequestListener() {

			@Override
			public boolean onFailure(int errorCode, String msg) {
				listener.onSendConfirmCodeFailure(msg);
				return true;
			}

			@Override
			public void onSuccess(String response) {
				listener.onSendConfirmCodeSuccess(response);
			}
		});
	}
	@Override
	public void setDefaultRegistrationCard(String card_id, final OnSetDefaultRegistrationCardListener listener) {
		// card_id is handed over as given, followed by the token and the callback.
		mRequest.setDefaultRegistrationCard(card_id, AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public boolean onFailure(int errorCode, String msg) {
						listener.onSetDefaultRegistrationCardFailure(msg);
						return true;
					}

					@Override
					public void onSuccess(String response) {
						// As with every operation here, success carries the unparsed response text
						// to the listener.
						listener.onSetDefaultRegistrationCardSuccess(response);
					}
				});
	}
}
