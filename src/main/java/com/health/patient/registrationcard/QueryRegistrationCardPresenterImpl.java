/*
 * Drives a query screen. Both lookup methods forward to the shared interactor and pass this object
 * as the listener, so results from either variant land in the same two callbacks. The view cannot
 * tell which lookup produced a result unless it tracks that itself. Each callback hides progress
 * before passing on the response or error text.
 */
package com.health.patient.registrationcard;

import android.content.Context;

import com.health.patient.registrationcard.newversion.RegistrationCardInteractorImpl;

public class QueryRegistrationCardPresenterImpl implements QueryRegistrationCardPresenter,OnQueryRegistrationCardListListener {
    private QueryRegistrationCardView mRegistrationCardView;
    private RegistrationCardInteractor mRegistrationCardInteractor;

    public QueryRegistrationCardPresenterImpl(QueryRegistrationCardView registrationCardView,Context context) {
        this.mRegistrationCardView = registrationCardView;
        mRegistrationCardInteractor= new RegistrationCardInteractorImpl(context);
    }

    @Override
    public void queryRegistrationCardListByInfo(String hospital_guid, String name, String id_card, String telephone, String confirm_code) {
        mRegistrationCardInteractor.queryRegistrationCardListByInfo(hospital_guid,name,id_card,telephone,confirm_code,this);
    }
    
    @Override
    public void queryRegistrationCardListByCardID(String id_card){
    	// Only id_card is sent; this variant needs no confirm code or personal details.
    	mRegistrationCardInteractor.queryRegistrationCardListByCardID(id_card,this);
    }

    @Override
    public void onQueryRegistrationCardSuccess(String result) {
    	mRegistrationCardView.hideProgress();
        mRegistrationCardView.dealWithQueryResult(result);
    }

    @Override
    public void onQueryRegistrationCardFailure(String error) {
    	mRegistrationCardView.hideProgress();
        mRegistrationCardView.setHttpException(error);
    }
}
