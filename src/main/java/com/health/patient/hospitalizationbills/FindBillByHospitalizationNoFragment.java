/*
 * A query tab that finds hospitalization bills by an admission number and a serial number. When
 * the view is built, both fields are prefilled from values saved for the last logged-in account.
 * Pressing query trims both inputs and checks them locally. Failed input makes the host
 * QueryHospitalizationBillActivity show a dialog; valid input is sent to the activity's query with
 * a null card id. The host is held through a weak reference, so the fragment does not keep it
 * alive.
 */
package com.health.patient.hospitalizationbills;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.seldafen.app.BaseFragment;

import java.lang.ref.WeakReference;

public class FindBillByHospitalizationNoFragment extends BaseFragment{

    private static final String TAG = FindBillByHospitalizationNoFragment.class.getSimpleName();

    private EditText hospitalization_no;
    private EditText serial_no;
    private TextView query;
    private String mHospitalizationNo;
    private String SerialNo;
    /**
     * Set in onAttach only when the host is a QueryHospitalizationBillActivity; the click handler
     * reads the host through it.
     */
    private WeakReference<QueryHospitalizationBillActivity> mActivityWeakReference;

    static FindBillByHospitalizationNoFragment newInstance() {
        return new FindBillByHospitalizationNoFragment();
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
        View view = inflater.inflate(R.layout.fragment_find_bill_hospitalization, container, false);
        hospitalization_no = (EditText) view.findViewById(R.id.hospitalization_no);
        // Both saved values are looked up by the last login account, so a different account gets
        // its own prefilled numbers.
        String user = AppSharedPreferencesHelper.getHospitalizationNumber(IntentUtils.getLastLoginAccount());
        hospitalization_no.setText(user);
        serial_no = (EditText) view.findViewById(R.id.serial_no);
        String serial_no_txt = AppSharedPreferencesHelper.getSerialNumbe(IntentUtils.getLastLoginAccount());
        serial_no.setText(serial_no_txt);
        query = (TextView) view.findViewById(com.health.im.R.id.query);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the activity has already been collected, the click does nothing.
                QueryHospitalizationBillActivity activity = mActivityWeakReference.get();
                if(activity != null){
                    // Trimming comes before validation, so " 12345678 " is accepted as "12345678".
                    mHospitalizationNo = hospitalization_no.getText().toString().trim();
                    SerialNo = serial_no.getText().toString().trim();
                    boolean isVerification = verificationInput(mHospitalizationNo,SerialNo);
                    if(!isVerification){
                         activity.showVerificationDialog(getString(R.string.dialog_verification_content_by_hospitalization));
                    }else{
                        // A null card id tells the activity that this query goes by
                        // hospitalization and serial number rather than by visiting card.
                        activity.query(null,mHospitalizationNo,SerialNo);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Returns true only when both values match exactly eight digits. For example, "12345678" with
     * "00001234" passes, while "1234567", "123456789" or "1234567a" fails, and an empty or null
     * value fails before the regex runs.
     */
    private boolean verificationInput(String hospitalization_no,String serial_no){
        boolean result = false;
         //入院号和住院流水号都是8位数字时才算通过验证
        if(!(TextUtils.isEmpty(hospitalization_no)||TextUtils.isEmpty(serial_no))){
            String regex = "^[0-9]{8}$";
            if(hospitalization_no.matches(regex)
                    &&
               serial_no.matches(regex)){
                result = true;
            }
        }
        return result;
    }
}
