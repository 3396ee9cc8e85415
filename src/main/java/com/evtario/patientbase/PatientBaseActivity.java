/*
 * Base activity that registers itself with the PatientBaseApplication instance in onCreate and
 * removes itself in onDestroy. It stores itself in mContext for subclasses.
 */
package com.evtario.patientbase;

import android.content.Context;
import android.os.Bundle;

import com.evtario.appbase.AppBaseActivity;

public abstract class PatientBaseActivity extends AppBaseActivity {


    protected Context mContext = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned after super.onCreate returns, so mContext is still null while the superclass's
        // onCreate runs.
        mContext = this;

        PatientBaseApplication.getInstance().addActivity(this);
    }

    // 禁止保存状态
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deregistration follows super.onDestroy and mirrors the add made in onCreate.
        PatientBaseApplication.getInstance().delActivity(this);
    }

    @Override
    public void finish(){
        super.finish();
    }

}
