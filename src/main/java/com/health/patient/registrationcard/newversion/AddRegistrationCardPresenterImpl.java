/*
 * Turns an add request from a screen into an interactor call and routes the outcome back.
 * addRegistrationCard passes all seven fields through unchanged, with this object as the listener.
 * When the request finishes, onAddRegistrationCardSuccess or onAddRegistrationCardFailure hides
 * progress and then hands the view the raw response or the error message.
 */
package com.health.patient.registrationcard.newversion;

import android.content.Context;

import com.health.patient.registrationcard.AddRegistrationCardPresenter;
import com.health.patient.registrationcard.AddRegistrationCardView;
import com.health.patient.registrationcard.OnAddRegistrationCardListener;
import com.health.patient.registrationcard.RegistrationCardInteractor;

public class AddRegistrationCardPresenterImpl implements AddRegistrationCardPresenter,OnAddRegistrationCardListener{
	private AddRegistrationCardView mRegistrationCardView;
    private RegistrationCardInteractor mRegistrationCardInteractor;

    public AddRegistrationCardPresenterImpl(AddRegistrationCardView registrationCardView,Context context) {
        this.mRegistrationCardView = registrationCardView;
        mRegistrationCardInteractor= new RegistrationCardInteractorImpl(context);
    }
    
    @Override
    public void addRegistrationCard(String hospital_guid, String name, String id_card, String gender, String telephone, String card_no, String confirm_code) {
    	// No validation happens here; empty or null fields go straight to the interactor.
    	mRegistrationCardInteractor.addRegistrationCard(hospital_guid,name,id_card,gender,telephone,card_no,confirm_code,this);
    }

	@Override
	public void onAddRegistrationCardSuccess(String result) {
		// Progress is hidden before the result is delivered, so the view's result handler runs
		// with progress already hidden.
		mRegistrationCardView.hideProgress();
        mRegistrationCardView.dealWithAddResult(result);
	}

	@Override
	public void onAddRegistrationCardFailure(String error) {
		mRegistrationCardView.hideProgress();
        mRegistrationCardView.setHttpException(error);
	}
}
