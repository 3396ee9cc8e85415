package com.seldafen.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.health.im.IMApplication;
import com.seldafen.R;
import com.seldafen.widget.MyDialogFactory;

/**
 * Shows one dialog over whatever is on screen, started from places that have no activity of
 * their own (the application, services). Extra "type": 0 forced logout, with "message" and the
 * login button text "leftBtnStr"; 1 push reminder, with "title" and "message". The activity ends
 * with the dialog.
 */
public class DialogActivity extends Activity {

    private static final int TYPE_FORCED_LOGOUT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String message = intent.getStringExtra("message");
        Dialog dialog;
        // A missing type extra counts as a forced logout.
        if (intent.getIntExtra("type", TYPE_FORCED_LOGOUT) == TYPE_FORCED_LOGOUT) {
            // The session is already cleared by the caller; the button only opens the login screen.
            dialog = MyDialogFactory.getDialogFactory().showCommonDialog(this, message,
                    intent.getStringExtra("leftBtnStr"), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IMApplication.getInstance().gotoLogin(DialogActivity.this);
                        }
                    }, null);
        } else {
            // Push reminder: a single dialog_i_know button with no click listener of its own.
            dialog = MyDialogFactory.getDialogFactory().showCommonDialog(this, intent.getStringExtra("title"),
                    message, getString(R.string.dialog_i_know), null, null, null);
        }
        // Whenever the dialog is dismissed, the activity finishes with it, so no empty activity
        // stays on screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
    }
}
