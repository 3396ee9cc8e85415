/*
 * Builds one row of the registration card list and binds a RegistrationCard to it. init inflates
 * the row layout into this view, caches its child views and calls setUI. setUI fills the text and
 * sets which optional parts are visible, based on the card, a config flag and the two modes given
 * to the constructor. Taps never act directly: they post ShowHelpInfoEvent,
 * QueryRegistrationCardEvent, SetDefaultCardEvent or DeleteRegistrationCardEvent with the bound
 * card, and subscribers do the work. setRegistrationCard rebinds an existing row, so the
 * card-number and delete-mode choices set their views' visibility both ways.
 */
package com.health.patient.mycardlist.newversion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.health.patient.util.PatientUtil;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.event.DeleteRegistrationCardEvent;
import com.evtario.patientbase.event.QueryRegistrationCardEvent;
import com.evtario.patientbase.event.SetDefaultCardEvent;
import com.evtario.patientbase.event.ShowHelpInfoEvent;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;

import java.text.DecimalFormat;

public class RegistrationCardItemView extends SNSItemView {

    private RegistrationCard mRegistrationCard;
    /**
     * When true the row shows the operation area with a delete button, if the card allows it; when
     * false it shows a selected mark instead.
     */
    private boolean mNeedDelete;
    /**
     * Compared with each card's getCard_id to decide whether the selected mark is shown; only read
     * when mNeedDelete is false.
     */
    private String mSelectedCardID;
    private TextView mNameTextView;
    private TextView mIDTextView;
    private TextView mMobileTextView;
    private TextView mTimeTextView;
    private TextView mDeleteButton;
    private TextView mGenderTextView;
    private TextView mMoneyTextView;
    private TextView mCardTextView;
    private RadioButton mSetDefaultBtn;
    private ImageView mInfoIcon;
    private ImageView mSelectedView;
    private View layout_query_money;
    private View layout_operation;
    private View layout_card_time;
    private View layout_card_no;

    public RegistrationCardItemView(Context context) {
        super(context);
    }

    /**
     * The fields are set before init because init ends in setUI, which reads all three.
     */
    public RegistrationCardItemView(Context context, RegistrationCard registrationCard, boolean needDelete, String selectedCardID) {
        super(context);
        mRegistrationCard = registrationCard;
        mNeedDelete = needDelete;
        mSelectedCardID = selectedCardID;
        init();
    }

    public void setRegistrationCard(RegistrationCard registrationCard){
        mRegistrationCard = registrationCard;
        setUI();
    }

    public RegistrationCard getRegistrationCard(){
        return mRegistrationCard;
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        init();
    }

    private void init(){
        // Lets init run again without stacking a second copy of the row layout inside this view.
        removeAllViews();
        // Inflated with a null parent, so the LayoutParams set on the next line decide width and
        // height.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_registration_card_list_item, null);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(convertView);

        mNameTextView = (TextView) convertView.findViewById(R.id.txt_patient_name);
        mGenderTextView = (TextView) convertView.findViewById(R.id.txt_patient_gender);
        layout_query_money = (LinearLayout) convertView.findViewById(R.id.layout_query_money);
        mIDTextView = (TextView) convertView.findViewById(R.id.txt_patient_id);
        mMobileTextView = (TextView) convertView.findViewById(R.id.txt_patient_mobile);
        mTimeTextView = (TextView) convertView.findViewById(R.id.txt_patient_time);
        mMoneyTextView = (TextView) convertView.findViewById(R.id.txt_card_money);
        mCardTextView = (TextView) convertView.findViewById(R.id.txt_patient_card_no);
        mInfoIcon = (ImageView) convertView.findViewById(R.id.icon_info_indicator);
        mSelectedView = (ImageView) convertView.findViewById(R.id.icon_select_indicator);

        // These lookups go through this view rather than convertView. They find the row's children
        // only because convertView was added above; moving them before addView would leave the
        // fields null.
        mDeleteButton = (TextView) findViewById(R.id.delete_btn);

        layout_card_time = (LinearLayout) findViewById(R.id.layout_card_time);
        layout_card_no = (LinearLayout) findViewById(R.id.layout_card_no);
        layout_operation = findViewById(R.id.layout_operation);
        mSetDefaultBtn = (RadioButton) findViewById(R.id.set_default_btn);
        setUI();
    }

    public void setUI(){
        if (mRegistrationCard == null){
            Logger.e("mRegistrationCard is null");
            return;
        }

        // Stays true only if loadConfigItem throws. Boolean.parseBoolean gives false for null or
        // any text other than "true" (ignoring case), so such a value turns the appointment parts
        // off.
        boolean enableAppointment = true;
        try {
            enableAppointment = Boolean.parseBoolean(PatientUtil.loadConfigItem(mContext, "enableAppointment"));
        } catch (Exception e) {}

        mNameTextView.setText(mRegistrationCard.getName());
        String id = mRegistrationCard.getId_card();
        // Ids shorter than 15 characters show in full. Longer ones keep the first six and last
        // four characters with six asterisks between, so an 18-character id is shown as 16
        // characters.
        if (id.length() < 15) {
            mIDTextView.setText(id);
        }
        else {
            mIDTextView.setText(id.substring(0, 6) + "******" + id.substring(id.length() - 4));
        }
        // Gender 1 shows the man string; any other value, including 0, shows the woman string.
        mGenderTextView.setText(mRegistrationCard.getGender() == 1 ? mContext.getString(com.seldafen.R.string.gender_man) : mContext.getString(com.seldafen.R.string.gender_woman));
        mMobileTextView.setText(mRegistrationCard.getTelephone());

        String cardNumber = mRegistrationCard.getCard_no();
        // An empty card number puts the row in the no-card state: info icon and query area shown,
        // balance, time and card-number areas hidden. A non-empty number does the opposite.
        if (TextUtils.isEmpty(cardNumber)) {
            mInfoIcon.setVisibility(View.VISIBLE);
            layout_query_money.setVisibility(View.VISIBLE);
            mMoneyTextView.setVisibility(View.GONE);
            layout_card_time.setVisibility(View.GONE);
            layout_card_no.setVisibility(View.GONE);
            mInfoIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusUtils.postEventBus(new ShowHelpInfoEvent());
                }
            });

            layout_query_money.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads mRegistrationCard at click time, so after
                    // setRegistrationCard the event carries the newly bound card.
                    EventBusUtils.postEventBus(new QueryRegistrationCardEvent(mRegistrationCard));
                }
            });
        } else {
            mInfoIcon.setVisibility(View.GONE);
            layout_query_money.setVisibility(View.GONE);
            mMoneyTextView.setVisibility(View.VISIBLE);
            layout_card_time.setVisibility(View.VISIBLE);
            layout_card_no.setVisibility(View.VISIBLE);
            TimeInfo timeInfo = mRegistrationCard.getCreate_time();
            if (timeInfo != null) {
                // The year field counts from 1900 and the month from 0, so both are offset. The
                // parts are joined without zero padding, so a month or day below ten prints as one
                // digit.
                mTimeTextView.setText((timeInfo.getYear() + 1900) + "-" + (timeInfo.getMonth() + 1) + "-" + timeInfo.getDate());
            } else {
                mTimeTextView.setText("");
            }

            String cost = mRegistrationCard.getCard_money();
            // An empty balance clears the balance text. A value that is not a
            // number is shown through the error string with the raw text.
            if (!StringUtil.isEmpty(cost)) {
                try {
                    // Always two decimals, for example "12.5" becomes "12.50", before it is put
                    // into the balance string.
                    DecimalFormat fnum = new DecimalFormat("0.00");
                    String number = fnum.format(Float.parseFloat(cost));
                    mMoneyTextView.setText(mContext.getString(R.string.activity_my_cards_list_money, number));
                } catch (Exception e) {
                    mMoneyTextView.setText(mContext.getString(R.string.activity_my_cards_list_money_error, cost));
                }
            } else {
                mMoneyTextView.setText("");
            }

            mCardTextView.setText(mRegistrationCard.getDisplay_card_no());
            mCardTextView.setTextColor(getResources().getColor(R.color.primary_text_color));
        }

        // With appointments off, the default button and the balance, query and info views are
        // hidden, overriding what the card-number branch set.
        if (enableAppointment) {
            if (mRegistrationCard.getIs_default() == 1) {
                mSetDefaultBtn.setChecked(true);
                // A card that is already default gets no click handler, so tapping it does
                // nothing.
                mSetDefaultBtn.setOnClickListener(null);
            } else {
                mSetDefaultBtn.setChecked(false);
                mSetDefaultBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is unchecked again at once, so it looks checked only after
                        // the row is rebound with a card whose getIs_default is 1.
                        if (v instanceof RadioButton) {
                            ((RadioButton) v).setChecked(false);
                        }
                        EventBusUtils.postEventBus(new SetDefaultCardEvent(mRegistrationCard));
                    }
                });
            }
        } else {
            mSetDefaultBtn.setVisibility(View.GONE);
            mMoneyTextView.setVisibility(View.GONE);
            layout_query_money.setVisibility(View.GONE);
            mInfoIcon.setVisibility(View.GONE);
        }

        if (mNeedDelete) {
            mSelectedView.setVisibility(View.GONE);
            layout_operation.setVisibility(View.VISIBLE);
            // Delete is offered only when getCan_delete returns 1; any other value hides the
            // button.
            if (mRegistrationCard.getCan_delete() == 1) {
                mDeleteButton.setVisibility(View.VISIBLE);
                mDeleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBusUtils.postEventBus(new DeleteRegistrationCardEvent(mRegistrationCard));
                    }
                });
            } else {
                mDeleteButton.setVisibility(View.GONE);
            }
        } else {
            // TextUtils.equals also treats two nulls as equal, so with no selected id a card whose
            // card id is null still shows the mark.
            if (TextUtils.equals(mSelectedCardID, mRegistrationCard.getCard_id())){
                mSelectedView.setVisibility(View.VISIBLE);
            } else {
                mSelectedView.setVisibility(View.GONE);
            }
            layout_operation.setVisibility(View.GONE);
        }
    }
}
