/*
 * Collects a name, an optional ID number, a gender, a mobile number and an SMS code to add a
 * registration card, acting as the view for a confirm-code presenter and an add-card presenter.
 * Tapping the get-code button checks the mobile, starts a 60-second countdown and requests a code
 * for "bind_card"; doCommit checks every field in order and then submits. The countdown alternates
 * between a background HandlerThread, which sleeps one second and decrements time, and uiHandler
 * on the main thread, which updates the button and schedules the next tick. When the add result
 * arrives, a RefreshRegistrationCardEvent with the returned cards is posted and the screen closes.
 */
package com.health.patient.mycardlist.newversion;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.registrationcard.AddRegistrationCardPresenter;
import com.health.patient.registrationcard.AddRegistrationCardView;
import com.health.patient.registrationcard.RegistrationCardConfirmCodeSendView;
import com.health.patient.registrationcard.RetrieveConfirmCodePresenter;
import com.health.patient.registrationcard.RetrieveConfirmCodePresenterImpl;
import com.health.patient.registrationcard.newversion.AddRegistrationCardPresenterImpl;
import com.health.patient.util.PatientUtil;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.bean.RegistrationCardModel;
import com.evtario.patientbase.event.RefreshRegistrationCardEvent;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.seldafen.util.RegexUtil;
import com.seldafen.util.ToastUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新增就诊卡/医院账户
 */
public class AddRegistrationCardActivity extends PatientBaseActivity implements RegistrationCardConfirmCodeSendView, AddRegistrationCardView{
    private static final String TAG = AddRegistrationCardActivity.class.getSimpleName();

    /**
     * Countdown length in seconds; time restarts from this value on each accepted get-code tap.
     */
    private static final int INTERVAL_BETWEEN_SEND_CONFIRM_CODE = 60;
    private TextView mTopHintView;//顶部的提示语
    private EditText mNameEditText;//姓名
    private EditText mIDEditText;//身份证号码
    private EditText mMobileEditText;//手机号
    private EditText mPinEditText;//验证码输入框
    private TextView mGetPinButton;//获取验证码
    private RadioGroup mRadioGroup;//选择性别的单选框
    /**
     * 1 for the man button and 2 for the woman button; it starts at 1 until the radio group
     * reports a change, and doCommit sends it as a string.
     */
    private int mSelectSex = 1;//选中的性别

    private RetrieveConfirmCodePresenter mRetrieveConfirmCodePresenter;
    private AddRegistrationCardPresenter mAddRegistrationCardPresenter;

    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * time and terminateCount are read and written both by the background tick and by uiHandler;
     * onDestroy sets terminateCount to stop the countdown early.
     */
    private int time = INTERVAL_BETWEEN_SEND_CONFIRM_CODE;
    private boolean terminateCount = false;

    /**
     * Although declared as a Thread, start() is never called on it; it is only posted as a
     * Runnable to mHandler, so each run executes once on the HandlerThread. One run is one tick:
     * decrement time, sleep one second, then send the new value to uiHandler.
     */
    Thread oneSecondThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                // A tick posted after the count reached zero or after onDestroy does nothing.
                if (time > 0 && !terminateCount) {
                    time--;
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.arg1 = time;
                    uiHandler.sendMessage(msg);
                }
            } catch (Exception e) {

            }
        }});

    /**
     * Created without a Looper argument, on the thread that builds the activity, so its messages
     * are handled on the main thread, where the button can be changed. Example: time 60 becomes 59
     * and the label shows 59 while the next tick is posted; after the tick that takes time from 1
     * to 0, this handler sees 0 and restores the button.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (time > 0 && !terminateCount) {
                mGetPinButton.setText(getResources().getString(R.string.activity_add_card_btn_get_pin_hint, msg.arg1));

                mHandler.post(oneSecondThread);
            }else {
                // Reached once the count hits zero or terminateCount is set; it undoes the
                // disabled state and white text applied by the tap.
                mGetPinButton.setTextColor(getResources().getColor(com.health.im.R.color.primary));
                mGetPinButton.setText(R.string.activity_add_card_btn_get_pin);
                mGetPinButton.setEnabled(true);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_registration_card);

        mNameEditText = (EditText)findViewById(R.id.activity_add_card_edit_name);
        mNameEditText.setFilters(new InputFilter[] {
                nameFilter
        });
        mIDEditText = (EditText)findViewById(R.id.activity_add_card_edit_id);
        mMobileEditText = (EditText)findViewById(R.id.activity_add_card_edit_mobile);
        mPinEditText = (EditText)findViewById(R.id.activity_add_card_edit_pin);
        mGetPinButton = (TextView) findViewById(R.id.activity_add_card_btn_get_pin);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group_gender);
        mTopHintView = (TextView) findViewById(R.id.add_card_description);
        // Stays true if loading the config item throws; Boolean.parseBoolean turns null or any
        // text other than "true" (ignoring case) into false.
        boolean enableAppointment = true;
        try{
            enableAppointment = Boolean.parseBoolean(PatientUtil.loadConfigItem(AddRegistrationCardActivity.this, "enableAppointment"));
        }catch (Exception e){

        }

        if(enableAppointment){
            mTopHintView.setText(R.string.activity_add_card_content);
        }else{
            mTopHintView.setText(R.string.activity_add_card_content_withoutHis);
        }

        initTitle();

        mRetrieveConfirmCodePresenter = new RetrieveConfirmCodePresenterImpl(this,this);
        mAddRegistrationCardPresenter = new AddRegistrationCardPresenterImpl(this,this);


       //验证码倒计时处理
        mHandlerThread = new HandlerThread("count",
                5);
        mHandlerThread.start();
        // mHandler runs on the background thread, so the one-second sleep in each tick does not
        // block the main thread.
        mHandler = new Handler(mHandlerThread.getLooper());


        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(R.id.radio_btn_man == checkedId)
                {
                    mSelectSex = 1;
                }else if(R.id.radio_btn_woman == checkedId){
                    mSelectSex = 2;
                }
            }

        });

        mGetPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mMobileEditText.getText().toString();

                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.getInstance(mContext).promptInputMobile();
                } else if(!RegexUtil.checkMobile(mobile)) {
                    ToastUtil.getInstance(mContext).promptInvalidMobile();
                } else {

                    // Resetting both fields lets a new countdown start after an earlier one ended;
                    // the button stays disabled until uiHandler enables it again.
                    time = INTERVAL_BETWEEN_SEND_CONFIRM_CODE;
                    terminateCount = false;
                    mGetPinButton.setEnabled(false);
                    mGetPinButton.setTextColor(getResources().getColor(com.health.im.R.color.white));

                    mHandler.post(oneSecondThread);

                    // The code request is sent after the countdown starts, so the button stays
                    // locked for the full interval, whatever the request's outcome.
                    mRetrieveConfirmCodePresenter.doRetrieveConfirmCode(mobile, "bind_card");
                }
            }
        });
    }

    private void initTitle(){


            decodeSystemTitle(R.string.activity_add_card_title, backClickListener);


    }



    @Override
    protected void onDestroy() {
        // Set before the thread quits, so a message already queued for uiHandler takes its else
        // branch instead of posting to the stopped handler.
        terminateCount = true;
        mHandlerThread.quit();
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

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(mContext).promptServerError(error);
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof RefreshRegistrationCardEvent) {
            // Either event closes this screen, and the event still reaches the base handler after
            // finish.
            finish();
        } else if (event instanceof SelectVisitCardEvent) {
            finish();
        }

        super.onEventMainThread(event);
    }

    /**
     * Checks run in order and stop at the first failure: name, ID number, mobile present, mobile
     * format, code. Only the name is trimmed, and the ID number is optional, checked only when
     * filled in. On success the loading view is shown, and dealWithAddResult hides it.
     */
    public void doCommit(View v) {
        String hospital_guid = PatientUtil.getHospitalGuid();
        String name = mNameEditText.getText().toString().trim();
        String id_card = mIDEditText.getText().toString();
        String mobile = mMobileEditText.getText().toString();
        String pin = mPinEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance(mContext).promptInputName();
        } else if (!TextUtils.isEmpty(id_card) && !RegexUtil.checkIdCard(id_card)) {
            ToastUtil.getInstance(mContext).promptInvalidID();
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtil.getInstance(mContext).promptInputMobile();
        } else if(!RegexUtil.checkMobile(mobile)) {
            ToastUtil.getInstance(mContext).promptInvalidMobile();
        } else if (TextUtils.isEmpty(pin)) {
            ToastUtil.getInstance(mContext).promptEmptyAuthorityCode();
        } else {
                showProgress();
                mAddRegistrationCardPresenter.addRegistrationCard(hospital_guid,  name,  id_card, mSelectSex + "",  mobile,
                        null,  pin);
        }


    }

    @Override
    public void dealWithConfirmCodeResult(String result) {

    }


    @Override
    public void dealWithAddResult(String result) {
        // Every result ends with the event and finish; when "data" or the card model is missing,
        // the event carries a null list.
        hideProgress();

        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        ArrayList<RegistrationCard> mRegistrationCardList = null;
        if(data != null){
            RegistrationCardModel mRegistrationCardModel = JSonUtils.parseObjectWithoutException(data.toJSONString(), RegistrationCardModel.class);
            if(mRegistrationCardModel != null){
                mRegistrationCardList = mRegistrationCardModel.getCard_array();
            }else{
                Log.d(TAG, "Registration Card model is null result = " + result);
            }
        }else {
            Log.d(TAG, "Registration Card data is null");
        }
        postEventBus(new RefreshRegistrationCardEvent(mRegistrationCardList));
        finish();
    }




    InputFilter nameFilter = new InputFilter() {
        private int maxNameLength = 16;
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // keep counts how many characters still fit within 16 once the replaced span
            // dend-dstart is removed from dest. Example: dest holds 14 characters, none selected,
            // and 5 are pasted, so keep = 16 - 14 = 2 and only the first two are inserted.
            int keep = maxNameLength - (dest.length() - (dend - dstart));

            // The anchored pattern is matched against all of source, so one character outside
            // whitespace, CJK ideographs, ASCII letters, digits and underscore rejects the whole
            // insertion. An empty source, as in a deletion, fails the + and returns "", and the
            // deletion still goes through.
            String reg_charset = "^[\\s\u4e00-\u9fa5A-Za-z0-9_]+$";

            Pattern p = Pattern.compile(reg_charset);
            Matcher m = p.matcher(source);
            if(m.find()) {
                if (keep <= 0) {
                    return "";
                } else if (keep >= end - start) {
                    // Returning null makes InputFilter keep the inserted text unchanged.
                    return null; // keep original
                } else {
                    return source.subSequence(start, start + keep);
                }
            } else {
                return "";
            }
        }
    };
}
