/*
 * Opens the home tab, waits until the hospital name shows, then taps grid entries and checks the
 * intent each one starts. The directions test fixes the device position through LocationClient's
 * test hook and checks that the web page URL carries that origin and the hospital's position and
 * name. The registration test expects the doctor picker with from_type from_current_appointment.
 * The controller is kept in a field so tearDown can pause, stop and destroy the activity after
 * each test and clear the fixed position.
 */
package com.health.patient.tabsummary;

import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.CardSteps.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.baidu.location.LocationClient;
import com.evtario.patientbase.WebViewActivity;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.tabsearch.TabSearchDoctorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Directions to the hospital and the same-day registration check, from the home tab's grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    /**
     * Set by openHome; tearDown calls it without a null check, so every test must go through
     * openHome.
     */
    private ActivityController<TabSummaryActivity> home;

    @After
    public void tearDown() {
        // Cleared after each test so the fixed position does not carry into the next one.
        LocationClient.clearTestLocation();
        home.pause().stop().destroy();
    }

    @Test
    public void directionsRouteFromTheDevicePositionToTheHospital() {
        // Set before openHome, so the position is already in place when the activity is built.
        LocationClient.setTestLocation(34.7466, 113.6253);
        TabSummaryActivity summary = openHome();
        tapEntry((AdapterView<?>) summary.findViewById(R.id.main_summary_grid), "yuanwaidaohang");

        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The url is the failure message, so a failed check prints the whole link; the origin is
        // latitude then longitude, as passed to setTestLocation, ended by a |.
        assertTrue(url, url.contains("origin=latlng:34.7466,113.6253|"));
        // The name is read from the saved preferences, which openHome waited to be filled.
        assertTrue(url, url.contains("destination=latlng:34.7972,113.6846|name:" + AppSharedPreferencesHelper.getCurrentHospitalName()));
    }

    @Test
    public void sameDayRegistrationOpensTheDoctorPickerWhenTheServerSaysItIsOpen() {
        TabSummaryActivity summary = openHome();
        tapEntry((AdapterView<?>) summary.findViewById(R.id.main_summary_top_grid), "dangriguahao");

        Intent pick = nextStarted();
        assertEquals(TabSearchDoctorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("from_current_appointment", pick.getStringExtra("from_type"));
    }

    /** The home tab once the stand-in named the current hospital. */
    private TabSummaryActivity openHome() {
        Stubs.pointAppAtStubs();
        home = Robolectric.buildActivity(TabSummaryActivity.class).setup();
        final TextView name = (TextView) home.get().findViewById(R.id.main_summary_hos_name);
        // An empty name means the hospital answer has not been shown yet.
        Stubs.waitFor(() -> name.getText().length() > 0);
        return home.get();
    }
}
