package com.health.patient;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.hosdetail.HosDetailActivity;
import com.health.patient.tabsummary.TabSummaryActivity;

import org.robolectric.Robolectric;

/** Steps the hospital and information tests share beside CardSteps: find a shown text, open the hospital page. */
public final class HosScreens {

    private HosScreens() {
    }

    /** The shown view with this text (title buttons have no id). */
    public static View findText(View root, String text) {
        // Unlike CardSteps.findText, this needs isShown, so the view and all its ancestors must be
        // visible. It also compares the text's toString.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home tab -> "Hospital services": the current hospital's page, filled from the server. */
    public static HosDetailActivity openHospitalServices() {
        Stubs.pointAppAtStubs();
        TabSummaryActivity home = Robolectric.buildActivity(TabSummaryActivity.class).setup().get();
        // The home screen is built directly, so CardSteps.closeAll does not close it; only the
        // hospital page below goes through CardSteps.open.
        CardSteps.tapEntry((AdapterView<?>) home.findViewById(R.id.main_summary_grid), "zonghefuwu");
        Intent intent = CardSteps.nextStarted();
        assertEquals(HosDetailActivity.class.getName(), intent.getComponent().getClassName());
        HosDetailActivity detail = CardSteps.open(HosDetailActivity.class, intent);
        TextView phone = (TextView) detail.findViewById(R.id.hos_phone);
        // The stub server's phone number marks that the page has been filled from the server.
        Stubs.waitFor(() -> "0371-60000000".equals(phone.getText().toString()));
        return detail;
    }
}
