/*
 * Opens the doctor search from the find-doctor screen's search bar, types a keyword and reads the
 * results from the stub server. A found doctor is opened, and the detail screen must receive the
 * same doctor. A keyword without matches must show the formatted no-result text while the list is
 * hidden. Typing alone starts the search, with no submit step.
 */
package com.health.patient.searchDoctor;

import static com.health.patient.CardSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.bean.DoctorInfo;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.tabsearch.TabSearchDoctorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search a doctor by keyword from the find-doctor screen's search bar. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSearchTest {

    /** The find-doctor screen's search bar opens the search screen. */
    private static DoctorSearchActivity openSearch() {
        TabSearchDoctorActivity find = Robolectric.buildActivity(TabSearchDoctorActivity.class).setup().get();
        find.findViewById(R.id.search_ll).performClick();
        // The search screen is built from the intent that the bar's click started.
        return Robolectric.buildActivity(DoctorSearchActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void keywordFindsTheDoctorAndOpensIt() {
        Stubs.pointAppAtStubs();
        DoctorSearchActivity search = openSearch();
        ((EditText) search.findViewById(com.seldafen.R.id.search_ex_edit_text)).setText("王建国");
        final ListView list = (ListView) search.findViewById(android.R.id.list);
        // Results arrive asynchronously, and the wait ends once the adapter holds more than two
        // entries, the header included.
        Stubs.waitFor(() -> list.getAdapter().getCount() > 2);
        // Position 0 is the pull-to-refresh header.
        DoctorInfo doctor = (DoctorInfo) list.getAdapter().getItem(1);
        assertEquals("王建国", doctor.getDoctor_name());

        // Clicks position 1, the same entry read above, with row id 0.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent detail = nextStarted();
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Doctors are compared by user guid, taken from the parcel under "doctor_info".
        assertEquals(doctor.getUserGuid(), ((DoctorInfo) detail.getParcelableExtra("doctor_info")).getUserGuid());
    }

    @Test
    public void keywordWithNoDoctorSaysSo() {
        Stubs.pointAppAtStubs();
        DoctorSearchActivity search = openSearch();
        ((EditText) search.findViewById(com.seldafen.R.id.search_ex_edit_text)).setText("无此医生");
        final TextView none = (TextView) search.findViewById(R.id.none_tv);
        Stubs.waitFor(() -> none.getVisibility() == View.VISIBLE);
        // The format string receives the keyword wrapped in single quotes.
        assertEquals(search.getString(R.string.search_none_tips, "'无此医生'"), none.getText().toString());
        // The result list is not shown when there are no results.
        assertTrue(search.findViewById(android.R.id.list).getVisibility() != View.VISIBLE);
    }
}
