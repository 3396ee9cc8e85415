/*
 * Hosts a department fragment for the current hospital and sets up the title bar from the
 * from_type extra of the launching intent. That value picks the title text and decides whether an
 * appointment button is offered. The button opens a web page whose address and title are again
 * chosen from from_type.
 */
package com.health.patient.tabsearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alnevex.fuyou.R;
import com.health.patient.hosdetail.HosDepartmentFragment;
import com.health.patient.util.PatientUtil;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.PatientUiUtils;
import com.seldafen.util.StringUtil;
import com.seldafen.util.SystemFunction;
import com.seldafen.widget.SystemTitle;

public class TabSearchDoctorActivity extends PatientBaseActivity {
    private String fromtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_search_doctor);
        // Without extras, fromtype stays null and is passed as is to initTitle and to the
        // fragment.
        if (getIntent().getExtras() != null) {
            fromtype = this.getIntent().getExtras().getString("from_type");
        }
        initTitle();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment firstFragment;
        firstFragment = HosDepartmentFragment.newInstance(PatientUtil.getHospitalGuid(), fromtype);
        transaction.add(R.id.content_ll, firstFragment);
        transaction.commit();
    }

    private void initTitle() {
        SystemTitle systemTitle = (SystemTitle) findViewById(com.health.im.R.id.system_title);
        setShowTitlePrompt(true);
        if (StringUtil.isEmpty(fromtype)) {
            systemTitle.setTitle(getString(R.string.tab_find_doctor));
        } else if (TextUtils.equals(fromtype, "from_current_appointment")) {
            decodeSystemTitle(R.string.title_current_department_info, backClickListener);
        } else if (TextUtils.equals(fromtype, "from_attention_doctor")) {
            decodeSystemTitle(R.string.tab_find_doctor, backClickListener);// 关注医生
            // initTitle runs before the fragment is created, so clearing fromtype here means the
            // fragment receives an empty string instead of from_attention_doctor.
            this.fromtype = "";
        } else {
            decodeSystemTitle(R.string.title_department_info, backClickListener);//部门信息
            // Boolean.parseBoolean yields false for null or for any text other than "true" in any
            // case. Exceptions from loading the config item are swallowed, so in those cases no
            // appointment button is added.
            boolean enableAppointment = false;
            try {
                enableAppointment = Boolean.parseBoolean(PatientUtil.loadConfigItem(this, "enableAppointment"));
            } catch (Exception e) {
            }
            if (enableAppointment) {
                // Reached only in the last branch, where fromtype is non-empty and is neither
                // from_current_appointment nor from_attention_doctor.
                overrideTitleActionBtn(R.string.appointment_prompt_dialog_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoWebview();
                    }
                });
            }
        }
    }

    private void gotoWebview() {
        String url = null;
        String title = null;
        // The page is chosen by fromtype. For from_appointment it shows the appointment notice,
        // and for any value without a match, url and title stay null and are passed on as they
        // are.
        if (TextUtils.equals(fromtype, "from_current_appointment")) {
            url = SystemFunction.getCurrentAppointNoticeUrl();
            title = getString(R.string.guahao_prompt_dialog_title);
        } else if (TextUtils.equals(fromtype, "from_appointment")) {
            url = SystemFunction.getAppointNoticeUrl();
            title = getString(R.string.appointment_prompt_dialog_title);
        }
        PatientUiUtils.gotoWebViewActivity(TabSearchDoctorActivity.this, title, url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
