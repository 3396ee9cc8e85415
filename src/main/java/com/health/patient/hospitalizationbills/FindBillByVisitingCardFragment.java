/*
 * A query tab that finds hospitalization bills by visiting card. After the activity is created, it
 * asks DefaultRegistrationCardImpl for the user's default card and fills in the patient name and
 * mCardId from it. Tapping the input panel opens RegistrationCardListActivity with from_type
 * "from_my_bill". A card picked there comes back as a SelectVisitCardEvent in onEventMainThread,
 * which can replace the default. Pressing query sends mCardId, with empty number fields, to the
 * host QueryHospitalizationBillActivity, or shows a dialog when no card is set. The presenter is
 * created in onCreateView, and onActivityCreated uses it afterwards.
 */
package com.health.patient.hospitalizationbills;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.mycardlist.newversion.RegistrationCardListActivity;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.seldafen.app.BaseFragment;
import com.seldafen.util.ToastUtil;

import java.lang.ref.WeakReference;

public class FindBillByVisitingCardFragment extends BaseFragment implements DefaultRegistrationCardView{
    private static final String TAG = FindBillByVisitingCardFragment.class.getSimpleName();

    private LinearLayout mInputPanel;
    private EditText patient;
    private TextView query;
    /**
     * The card id used for the query. It is set by the default-card load or by a selection event;
     * while it is null or empty, query only shows the verification dialog.
     */
    private String mCardId;
    private DefaultRegistrationCardPresenter mDefaultRegistrationCardPresenter;
    /**
     * Set in onAttach only when the host is a QueryHospitalizationBillActivity; it does not keep
     * the host alive.
     */
    private WeakReference<QueryHospitalizationBillActivity> mActivityWeakReference;
    private View mRootView;
    static FindBillByVisitingCardFragment newInstance() {
        return new FindBillByVisitingCardFragment();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof QueryHospitalizationBillActivity) {
            mActivityWeakReference = new WeakReference<QueryHospitalizationBillActivity>((QueryHospitalizationBillActivity) activity);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_find_bill_visiting, container, false);

        mRootView.findViewById(R.id.input_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // This marker tells the card list screen that it was opened from the bill query.
                bundle.putString("from_type","from_my_bill");
                Intent intent = new Intent(FindBillByVisitingCardFragment.this.getActivity(), RegistrationCardListActivity.class);
                intent.putExtras(bundle);
                FindBillByVisitingCardFragment.this.getActivity().startActivity(intent);
            }
        });
        patient = (EditText) mRootView.findViewById(R.id.patient);
        query = (TextView) mRootView.findViewById(com.health.im.R.id.query);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryHospitalizationBillActivity activity = mActivityWeakReference.get();
                if(activity != null){
                    //判定是否已选择就诊卡
                    if(TextUtils.isEmpty(mCardId)){
                        activity.showVerificationDialog(getString(R.string.dialog_verification_content_by_visiting));
                    }else{
                        // Empty strings stand for the two number fields; the card id alone selects
                        // the bill.
                        activity.query(mCardId,"","");
                    }
                }
            }
        });
        // The presenter is created here, before onActivityCreated calls it.
        mDefaultRegistrationCardPresenter = new DefaultRegistrationCardImpl(getActivity(),this);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The default card is requested once the host activity exists; a card the user picks later
        // overwrites what this call sets.
        mDefaultRegistrationCardPresenter.getDefaultRegistrationCard();
    }

    @Override
    public void onEventMainThread(Object event) {
        // Events other than card selections are passed to the base fragment.
        if(event instanceof SelectVisitCardEvent){
            SelectVisitCardEvent selectEvent=((SelectVisitCardEvent) event);
            RegistrationCard dataModel=((SelectVisitCardEvent) event).mCard;
            if(dataModel==null||!(dataModel instanceof  RegistrationCard))
                return;
            RegistrationCard card=dataModel;
            if(card==null)
                return;
                // The card id is taken only together with a non-empty name. A card without a name
                // leaves the previous patient and mCardId in place.
                if (!TextUtils.isEmpty(card.getName())) {
                    patient.setText(card.getName());
                    mCardId = card.getCard_id();
                }
                // A card with no card number triggers the dialog, but mCardId is not cleared. A
                // card that also has a name therefore stays selected for query.
                if(TextUtils.isEmpty(card.getCard_no())){
                    QueryHospitalizationBillActivity activity = mActivityWeakReference.get();
                    if(activity != null){
                        activity.showVerificationDialog(getString(R.string.dialog_hospitalization_no_visiting));
                    }
                }

        }
        else
        super.onEventMainThread(event);
    }

    @Override
    public void showProgress() {
        showLoadingView(mRootView);
    }

    @Override
    public void hideProgress() {
            dismissLoadingView();
    }

    @Override
    public void refreshDefaultRegistrationCardSuccess(String result) {
        // The card is read from the "data" object of the response; when that object is missing or
        // does not parse into a card, the fields keep their current values.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        if (data != null) {
            RegistrationCard card = JSonUtils.parseObjectWithoutException(data.toJSONString(), RegistrationCard.class);
            if (card != null) {
                mCardId = card.getCard_id();
                patient.setText(card.getName());
            }
        }
    }

    @Override
    public void refreshDefaultRegistrationCardFailure(String error) {
        // The server's error text is shown as a toast, and the previous card state is left as it
        // was.
        ToastUtil.getInstance(getActivity()).makeText(error);
    }
}
