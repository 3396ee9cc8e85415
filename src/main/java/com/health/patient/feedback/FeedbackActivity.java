/*
 * Screen for writing feedback with an optional contact, showing a live remaining-character count
 * and a contact-group link. onCreate restores any draft from the pre_feedback preferences and asks
 * ContactGroupPresenterImp for the link text. FeedbackPresenterImp carries submissions, and both
 * presenters call back into this activity through ContactGroupView and FeedbackView. A failed
 * submission saves the typed text as a draft, and a successful one clears it and closes the
 * screen. Dialogs are created on first need and reused afterwards.
 */
package com.health.patient.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.evtario.patientbase.PatientBaseActivity;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

/**
 * 功能：意见反馈类
 */
public class FeedbackActivity extends PatientBaseActivity implements TextWatcher, FeedbackView, ContactGroupView {
    private EditText mFeedback;
    private TextView mFeedbackLimit;
    /**
     * Maximum characters, parsed from a string resource; the counter shows this minus the current
     * length.
     */
    private int FeedbackLimit;
    /**
     * Hint for an empty field, formatted once with the full limit and reused whenever the field is
     * cleared.
     */
    private String FeedbackLimitContent;
    private EditText mContact;
    private View mLoading;
    /**
     * Preferences file holding the draft left by a failed submission; the two keys below hold the
     * content and contact fields.
     */
    private static final String SHARED_PREFERENCES = "pre_feedback";
    private static final String PRE_KEY_CONTENT = "pre_key_content";
    private static final String PRE_KEY_CONTACT = "pre_key_contact";
    private Dialog nullFeedbackDialog;
    private Dialog feedbackFailureDialog;
    private Dialog alertDialog;

    private FeedbackPresenter mFeedbackPresenter;
    private TextView mLink;

    private ContactGroupPresenter mContactGroupPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitle();
        mFeedback = (EditText) findViewById(R.id.feedback_content);
        // The watcher is attached before the draft is restored, so the setText below also
        // refreshes the counter.
        mFeedback.addTextChangedListener(this);

        mFeedbackLimit = (TextView) findViewById(R.id.feedback_content_limit);
        // Integer.valueOf throws NumberFormatException if the resource is not a plain integer,
        // which would abort onCreate.
        FeedbackLimit = Integer.valueOf(getString(R.string.feedback_content_word_limit));
        FeedbackLimitContent = String.format(getString(R.string.feedback_content_words_hint), FeedbackLimit);
        mFeedbackLimit.setText(FeedbackLimitContent);

        mContact = (EditText) findViewById(R.id.feedback_replay_contact);

        mLoading = findViewById(com.health.im.R.id.loading_rl);

        mLink = (TextView) findViewById(R.id.feedback_link);

        // restore the draft saved after a failed submission
        SharedPreferences preferences = getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        mFeedback.setText(preferences.getString(PRE_KEY_CONTENT, ""));

        // The contact is only set when a non-empty draft value exists; otherwise the field stays
        // as the layout defines it.
        if (!TextUtils.isEmpty(preferences.getString(PRE_KEY_CONTACT, "")))
            mContact.setText(preferences.getString(PRE_KEY_CONTACT, ""));
        // The presenters are created after the views above are found because their callbacks touch
        // them; the contact-group reply fills mLink.
        mFeedbackPresenter = new FeedbackPresenterImp(this, this);
        mContactGroupPresenter = new ContactGroupPresenterImp(this,this);
        mContactGroupPresenter.getContactGroup();
    }


    private void initTitle() {
        decodeSystemTitle(R.string.feedback_title, backClickListener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int inputCount = mFeedback.getText().length();
        if (inputCount == 0) {
            mFeedbackLimit.setText(FeedbackLimitContent);
        } else {
            // With a limit of 200 and 30 characters typed, the hint is formatted with 170.
            mFeedbackLimit.setText(String.format(getString(R.string.feedback_content_words_hint), FeedbackLimit - inputCount));
        }
    }


    /**
     * Empty content only shows a dialog and sends nothing; the View argument is not read.
     */
    public void feedback(View view) {
        if (mFeedback.getText().length() == 0) {
            if (nullFeedbackDialog == null){
                // Built once and kept; its button dismisses this same instance, so later empty
                // submissions reuse it.
                nullFeedbackDialog = MyDialogFactory.getDialogFactory().showCommonDialog(mContext,
                        getString(R.string.feedback_dialog_commit_success),
                        null,
                        getString(R.string.feedback_dialog_know),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nullFeedbackDialog.dismiss();
                            }
                        }, 0, com.seldafen.R.color.text_enable_color);
            }
            nullFeedbackDialog.show();
        } else {
            // If converting either field throws, the invalid-content dialog is shown and no
            // request is made.
            try {
            	
                String content = getContent();
                String recipient = getRecipient();
                mFeedbackPresenter.feedback(content, recipient);
            } catch (Exception e) {
                e.printStackTrace();
                showInvalidContentMessage();
            }
        }
    }

    private void showInvalidContentMessage() {
        if (alertDialog == null) {
            alertDialog = MyDialogFactory.getDialogFactory().showCommonDialog(mContext, getString(R.string.prompt_dialog_invalid_json), null, getString(R.string.feedback_dialog_know), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            }, 0, com.seldafen.R.color.text_enable_color);
        }
        alertDialog.show();
    }

    private String getContent() {
        String content = mFeedback.getText().toString();
        // Converted through StringUtil.string2Json before sending; an exception here is caught in
        // feedback.
        return StringUtil.string2Json(content);
    }

    private String getRecipient() {
        String recipient = mContact.getText().toString();
        return StringUtil.string2Json(recipient);
    }

    @Override
    public void showProgress() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void feedbackSuccess() {
        SharedPreferences preferences = getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Putting null removes the key, so the next launch restores empty fields.
        editor.putString(PRE_KEY_CONTENT, null);
        editor.putString(PRE_KEY_CONTACT, null);
        // commit writes synchronously, so the draft is cleared before finish closes the screen.
        editor.commit();

        Toast.makeText(this, R.string.feedback_toast_commit_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void feedbackFailure() {
        // A draft is saved only when at least one field has text, so empty input never replaces an
        // earlier draft.
        if (mFeedback.getText().length() != 0 || mContact.getText().length() != 0) {
            SharedPreferences preferences = getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The raw typed text is saved, not the JSON-converted form, so restoring shows exactly
            // what the user typed.
            editor.putString(PRE_KEY_CONTENT, mFeedback.getText().toString());
            editor.putString(PRE_KEY_CONTACT, mContact.getText().toString());
            editor.commit();
        }
        if (feedbackFailureDialog == null) {
            feedbackFailureDialog = MyDialogFactory.getDialogFactory().showCommonDialog(mContext,
                    getString(R.string.feedback_dialog_commit_failure),
                    null,
                    getString(R.string.feedback_dialog_know),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            feedbackFailureDialog.dismiss();
                        }
                    }, 0, com.seldafen.R.color.text_enable_color);
        }
        feedbackFailureDialog.show();
    }

    /**
     * Expects a JSON object with a data object holding txt, url and key; a reply without a data
     * object is ignored.
     */
    @Override
    public void updateContactGroup(String responce) {
        JSONObject jsonObject = JSONObject.parseObject(responce);
        JSONObject dataJson = jsonObject.getJSONObject("data");
        if (dataJson == null) {
            return;
        }

        String txt = dataJson.getString("txt");
        final String url = dataJson.getString("url");
        final String key = dataJson.getString("key");

        // the part of the text between the '#' markers becomes a clickable link
        if (txt.contains("#")){
            // For txt "Join #group# now", start is 5 and lastIndexOf gives 11, so end is 10.
            // Removing both '#' gives "Join group now", and the range 5 to 10 covers exactly
            // "group". The minus one allows for the opening '#' removed ahead of the closing one.
            int start = txt.indexOf("#");
            int end = txt.lastIndexOf("#") - 1;
            txt = txt.replaceAll("#","");
            SpannableString spannableString = new SpannableString(txt);
            // The colour span and the click span share the same range, so the marked text is both
            // tinted and clickable.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#343434")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent mIntent = new Intent();
                    // The URI is url and key joined with no separator.
                    mIntent.setData(Uri.parse(url + key));
                    // startActivity throws when no app handles the URI; the catch shows a toast
                    // instead of crashing.
                    try {
                        startActivity(mIntent);
                    } catch (Exception e) {
                        ToastUtil.getInstance(mContext).makeText(R.string.qq_not_ready);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mLink.setText(spannableString);
            // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan's
            // onClick.
            mLink.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
