/*
 * Connects a delete screen to the interactor. deleteRegistrationCard forwards the id_card with
 * this object as the listener. The later callback hides progress, then delivers either the raw
 * server response via dealWithDeleteResult or the error text via setHttpException.
 */
package com.health.patient.registrationcard.newversion;

import android.content.Context;

import com.health.patient.registrationcard.DeleteRegistrationCardPresenter;
import com.health.patient.registrationcard.DeleteRegistrationCardView;
import com.health.patient.registrationcard.OnDeleteRegistrationCardListener;
import com.health.patient.registrationcard.RegistrationCardInteractor;

public class DeleteRegistrationCardPresenterImpl implements DeleteRegistrationCardPresenter,
    OnDeleteRegistrationCardListener{
	private DeleteRegistrationCardView mRegistrationCardView;
    private RegistrationCardInteractor mRegistrationCardInteractor;

    public DeleteRegistrationCardPresenterImpl(DeleteRegistrationCardView registrationCardView,Context context) {
        this.mRegistrationCardView = registrationCardView;
        mRegistrationCardInteractor= new RegistrationCardInteractorImpl(context);
    }
    
    @Override
    public void deleteRegistrationCard(String id_card) {
    	// id_card is passed on unchecked; a null or empty value is not caught here.
    	mRegistrationCardInteractor.deleteRegistrationCard(id_card,this);
    }

	@Override
	public void onDeleteRegistrationCardSuccess(String result) {
		mRegistrationCardView.hideProgress();
        // The result string is not parsed here, so deciding whether the server accepted the delete
        // falls to the view.
        mRegistrationCardView.dealWithDeleteResult(result);
	}

	@Override
	public void onDeleteRegistrationCardFailure(String error) {
		mRegistrationCardView.hideProgress();
        mRegistrationCardView.setHttpException(error);
	}
}
