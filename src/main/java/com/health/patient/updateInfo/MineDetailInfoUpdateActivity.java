/*
 * Edits one field of the current patient's profile (name, sex or birthday), chosen by an intent
 * extra, and shows only the input for that field. Back, from the system or from the title bar
 * through backEvent, is the commit point: it compares the edited value with the model and either
 * just leaves or sends the basic profile to the presenter, filling the other fields from the
 * model. When the presenter reports success through updateInfoFinish, the model is updated, a
 * refresh event is posted, the matching MyInfoDB column is rewritten and the screen closes. The
 * mSelect fields, mOldbirthdayStr and mSelectSex are shared by setup, back handling and the
 * database write.
 */
package com.health.patient.updateInfo;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.minedetail.UpdateInfoPresenter;
import com.health.patient.minedetail.UpdateInfoPresenterImpl;
import com.health.patient.minedetail.UpdateInfoView;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.evtario.patientbase.db.MyInfoDB;
import com.seldafen.event.RefreshInfoEvent;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人资料修改界面
 */
public class MineDetailInfoUpdateActivity extends PatientBaseActivity implements UpdateInfoView {

    public static final String INTENT_KEY_PARAM_PATIENT_INFO = "patientModel";
    /**
     * Extra naming the field to edit; it must equal one of the three type constants below for any
     * editor to be set up.
     */
    public static final String INTENT_KEY_PARMA_UPDATE_TYPE = "update_type";
    public static final String INTENT_KEY_PARMA_UPDATE_TYPE_NAME = "update_name";
    public static final String INTENT_KEY_PARMA_UPDATE_TYPE_SEX = "update_sex";
    public static final String INTENT_KEY_PARMA_UPDATE_TYPE_BIRTHDAY = "update_birthday";

    private UpdateInfoPresenter mUpdatePresenter;

    private PatientInfoModel mOldModel;

    private EditText update_info_et;
    private RadioGroup sex_rg;
    private RadioButton sex_man_rb;
    private RadioButton sex_women_rb;
    private RadioButton sex_unknow_rb;
    private View date_rl;

    private Dialog nameNotNullDialog;

    private String mType;
    /**
     * Caps the name at 16 characters and accepts only whitespace, CJK ideographs, ASCII letters,
     * digits and underscore. An insertion with any other character is dropped whole. A deletion
     * arrives as an empty source, which fails the pattern and returns "", so it still goes
     * through.
     */
    InputFilter nameFilter = new InputFilter() {
        private int maxNameLength = 16;

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Room left once the replaced span is removed. For example, with 14 characters in the
            // field, none selected, and "xyz" typed, keep is 16 - 14 = 2, so only "xy" is
            // inserted.
            int keep = maxNameLength - (dest.length() - (dend - dstart));
            String reg_charset = "^[\\s\u4e00-\u9fa5A-Za-z0-9_]+$";
            Pattern p = Pattern.compile(reg_charset);
            Matcher m = p.matcher(source);
            if (m.find()) {
                if (keep <= 0) {
                    return "";
                } else if (keep >= end - start) {
                    // Null tells the framework to accept the source unchanged.
                    return null;
                } else {
                    return source.subSequence(start, start + keep);
                }
            } else {
                return "";
            }
        }
    };
    private DatePicker datePicker;
    /**
     * Month is held 1-based, as the user sees it, while DatePicker and TimeInfo use 0-based
     * months.
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;
    /**
     * Unpadded year-month-day text, such as "1990-3-7"; it stays null when the model has no
     * birthdate.
     */
    private String mOldbirthdayStr;
    /**
     * Uses the same coding as the model's gender: 1, 2 or 0.
     */
    private int mSelectSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_detail_update);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mOldModel = bd.getParcelable(INTENT_KEY_PARAM_PATIENT_INFO);
            mType = bd.getString(INTENT_KEY_PARMA_UPDATE_TYPE);
        }

        // Every editor below reads mOldModel, so the screen closes when it is missing, and the
        // return stops the rest of setup.
        if (mOldModel == null) {
            ToastUtil.getInstance(this).makeText("用户信息为空");
            this.finish();
            return;
        }
        update_info_et = (EditText) findViewById(R.id.update_info_et);
        sex_rg = (RadioGroup) findViewById(R.id.sex_rg);
        date_rl = findViewById(R.id.date_rl);
        sex_man_rb = (RadioButton) findViewById(R.id.sex_man_rb);
        sex_women_rb = (RadioButton) findViewById(R.id.sex_women_rb);
        sex_unknow_rb = (RadioButton) findViewById(R.id.sex_unknow_rb);
        // Stays 0 when the type matches none of the constants.
        int titleId = 0;
        if (INTENT_KEY_PARMA_UPDATE_TYPE_BIRTHDAY.equals(mType)) {
            titleId = R.string.title_update_birthday;
            update_info_et.setVisibility(View.GONE);
            sex_rg.setVisibility(View.GONE);
            date_rl.setVisibility(View.VISIBLE);
            datePicker = (DatePicker) findViewById(R.id.new_act_date_picker);
            initBirthday();
            // With no stored birthdate the fields stay 0, and the ternary keeps the month index at
            // 0 instead of -1.
            datePicker.init(mSelectYear, mSelectMonth > 0 ? mSelectMonth - 1 : 0, mSelectDay, null);

        } else if (INTENT_KEY_PARMA_UPDATE_TYPE_NAME.equals(mType)) {
            titleId = R.string.title_update_name;
            update_info_et.setVisibility(View.VISIBLE);
            sex_rg.setVisibility(View.GONE);
            date_rl.setVisibility(View.GONE);
            update_info_et.setHint(getString(R.string.title_update_name));
            update_info_et.setText(mOldModel.getName());
            // The filter is attached after the old name is set, so a stored name that breaks the
            // filter rules is still shown as it is.
            update_info_et.setFilters(new InputFilter[]{nameFilter});
            update_info_et.requestFocus(); //主动获得焦点
            update_info_et.setSelection(update_info_et.getText().toString().trim().length());
        } else if (INTENT_KEY_PARMA_UPDATE_TYPE_SEX.equals(mType)) {
            titleId = R.string.title_update_sex;
            update_info_et.setVisibility(View.GONE);
            sex_rg.setVisibility(View.VISIBLE);
            date_rl.setVisibility(View.GONE);
            // Starts from the stored gender, so pressing back without changing the selection sends
            // nothing.
            mSelectSex = mOldModel.getGender();
            // 1: 男, 2: 女, 0: 未知
            if (mOldModel.getGender() == 1) {
                sex_man_rb.setChecked(true);
            } else if (mOldModel.getGender() == 2) {
                sex_women_rb.setChecked(true);
            } else if (mOldModel.getGender() == 0) {
                sex_unknow_rb.setChecked(true);
            } else {
                // A gender outside 0–2 leaves no button checked, and mSelectSex keeps that value
                // until the user picks one.
                sex_man_rb.setChecked(false);
                sex_women_rb.setChecked(false);
                sex_unknow_rb.setChecked(false);
            }
            sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (R.id.sex_man_rb == checkedId) {
                        mSelectSex = 1;
                    } else if (R.id.sex_women_rb == checkedId) {
                        mSelectSex = 2;
                    } else if (R.id.sex_unknow_rb == checkedId) {
                        mSelectSex = 0;
                    }
                }
            });
        }
        // The activity is both context and view, so the presenter reports back through
        // showProgress, updateInfoFinish and setHttpException.
        mUpdatePresenter = new UpdateInfoPresenterImpl(this, this);
        decodeSystemTitle(titleId, backClickListener);
    }

    /**
     * TimeInfo follows the java.util.Date layout: year counted from 1900 and month 0-based. For
     * example, year 90, month 2, date 7 gives 1990, 3, 7 and "1990-3-7". A null birthdate leaves
     * all fields as they were.
     */
    private void initBirthday() {
        TimeInfo timeInfo = mOldModel.getBirthdate();
        if (timeInfo != null) {
            mSelectYear = timeInfo.getYear() + 1900;
            mSelectDay = timeInfo.getDate();
            mSelectMonth = timeInfo.getMonth() + 1;
            mOldbirthdayStr = mSelectYear + "-" + mSelectMonth + "-" + mSelectDay;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    /**
     * Called after the server accepts the change. A new name or gender is put on the model here; a
     * new birthdate was already set on it in onBackPressed.
     */
    @Override
    public void updateInfoFinish(String result) {
        if (INTENT_KEY_PARMA_UPDATE_TYPE_NAME.equals(mType)) {
            mOldModel.setName(update_info_et.getText().toString().trim());
        } else if (INTENT_KEY_PARMA_UPDATE_TYPE_SEX.equals(mType)) {
            mOldModel.setGender(mSelectSex);
        }
        ToastUtil.getInstance(this).makeText(R.string.update_info_suc);
        // The event carries this same model instance, with the edited field already applied.
        postEventBus(new RefreshInfoEvent(mOldModel));
        updateInfoToDB();
        finish();
    }

    /**
     * Rewrites only the edited column for the current uid; the birthday is stored in the same
     * unpadded year-month-day form used for the request.
     */
    private void updateInfoToDB() {
        if (INTENT_KEY_PARMA_UPDATE_TYPE_NAME.equals(mType)) {
            String updateName = update_info_et.getText().toString().trim();
            MyInfoDB.getInstance(this).updateColumn(AppSharedPreferencesHelper
                            .getCurrentUid(), MyInfoDB.Columns.PATIENT_NAME.getName(),
                    updateName);
        } else if (INTENT_KEY_PARMA_UPDATE_TYPE_SEX.equals(mType)) {
            MyInfoDB.getInstance(this).updateColumn(AppSharedPreferencesHelper
                            .getCurrentUid(), MyInfoDB.Columns.GENDER.getName(),
                    String.valueOf(mSelectSex));
        } else if (INTENT_KEY_PARMA_UPDATE_TYPE_BIRTHDAY.equals(mType)) {
            String tmpbirthdayStr = mSelectYear + "-" + mSelectMonth + "-" + mSelectDay;
            MyInfoDB.getInstance(this).updateColumn(AppSharedPreferencesHelper
                            .getCurrentUid(), MyInfoDB.Columns.BIRTHDATE.getName(),
                    tmpbirthdayStr);
        }
    }

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).makeText(error);
    }

    /**
     * The dialog is built once, on first use, and later calls show it again. Its confirm button
     * puts the old name back into the field.
     */
    public void checkName() {
        if (nameNotNullDialog == null) {
            nameNotNullDialog = MyDialogFactory.getDialogFactory().showCommonDialog(mContext,
                    getString(R.string.user_name_is_null), null,
                    getString(com.health.im.R.string.common_ok), null,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            nameNotNullDialog.dismiss();
                            update_info_et.setText(mOldModel.getName());
                        }
                    }, 0, 0);
        } else {
            nameNotNullDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        if (INTENT_KEY_PARMA_UPDATE_TYPE_BIRTHDAY.equals(mType)) {
            // Clearing focus makes the picker commit a value still being typed into its spinner
            // before the fields are read.
            datePicker.clearFocus();
            mSelectYear = datePicker.getYear();
            mSelectMonth = datePicker.getMonth() + 1;
            mSelectDay = datePicker.getDayOfMonth();
            String tmpbirthdayStr = mSelectYear + "-" + mSelectMonth + "-" + mSelectDay;
            // The model's birthdate is changed here, before the server answers, whether or not the
            // request later succeeds.
            TimeInfo tmpInfo = mOldModel.getBirthdate();
            if (tmpInfo == null) {
                tmpInfo = new TimeInfo();
            }
            tmpInfo.setYear(mSelectYear - 1900);
            tmpInfo.setMonth(mSelectMonth > 0 ? mSelectMonth - 1 : 0);
            tmpInfo.setDate(mSelectDay);
            mOldModel.setBirthdate(tmpInfo);
            // When mOldbirthdayStr is null, no stored birthday exists, so any picked date counts
            // as a change and is sent.
            if (tmpbirthdayStr.equals(mOldbirthdayStr)) {
                super.onBackPressed();
            } else {
                // The request sends the name, birthday and gender together; the two empty strings
                // fill the remaining parameters.
                mUpdatePresenter.updateUser("basic",
                        mOldModel.getName(), "", "",
                        tmpbirthdayStr, String.valueOf(mOldModel.getGender()));
            }
        } else if (INTENT_KEY_PARMA_UPDATE_TYPE_NAME.equals(mType)) {
            String updateName = update_info_et.getText().toString().trim();
            // A name that is empty after trimming keeps the screen open and shows the prompt
            // instead of leaving.
            if (StringUtil.isEmpty(updateName)) {
                this.checkName();
            } else if (updateName.equals(mOldModel.getName())) {
                super.onBackPressed();
            } else {
                // Reloads mOldbirthdayStr from the model so the request carries the current
                // birthday unchanged; it is null when none is stored.
                initBirthday();
                mUpdatePresenter.updateUser("basic",
                        updateName, "", "",
                        mOldbirthdayStr, String.valueOf(mOldModel.getGender()));
            }
        } else if (INTENT_KEY_PARMA_UPDATE_TYPE_SEX.equals(mType)) {
            // Compares against the stored gender, so selecting the same button again leaves
            // without a request.
            if (mSelectSex != mOldModel.getGender()) {
                initBirthday();
                mUpdatePresenter.updateUser("basic",
                        mOldModel.getName(), "", "",
                        mOldbirthdayStr, String.valueOf(mSelectSex));
            }else{
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void backEvent() {
        onBackPressed();
    }
}
