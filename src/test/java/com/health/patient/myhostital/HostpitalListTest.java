/*
 * Walks the followed-hospitals path end to end against the stub server. The me tab's item resolves
 * to the hospital list, and the list loads its rows. A tap on the first row starts the hospital
 * page with that hospital's parcel, and the title button leads to the main screen showing the find
 * tab. Each step reads the intent the previous step started, so the order of taps matters.
 */
package com.health.patient.myhostital;

import static com.health.patient.CardSteps.login;
import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.CardSteps.open;
import static com.health.patient.CardSteps.tapRow;
import static com.health.patient.HosScreens.findText;
import static com.health.patient.myappointmenttab.AppointmentTabTest.meItem;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.bean.HospitalInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.hosdetail.HosDetailActivity;
import com.health.patient.main.MainActivity;
import com.health.patient.main.MainActivityTest;
import com.health.patient.tabsearch.TabSearchDoctorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The followed hospitals from the me tab, a hospital's page, and the title button to the find tab. */
@RunWith(RobolectricTestRunner.class)
public class HostpitalListTest {

    @Test
    public void followedHospitalsOpenTheHospitalAndTheFindTab() {
        Stubs.pointAppAtStubs();
        login("13800000000");
        // The item key is passed as it stands. Only the target of the started intent is checked;
        // the screen is then opened from that same intent.
        Intent intent = meItem("wodeyiyuan");
        assertEquals(HostpitalListActivity.class.getName(), intent.getComponent().getClassName());

        HostpitalListActivity list = open(HostpitalListActivity.class, intent);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_my_hospital)).getRefreshableView();
        // Loading is asynchronous, so the test polls until the adapter holds more entries than its
        // header and footer views, that is at least one real row.
        Stubs.waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        // Headers come first in the adapter, so the header count is the position of the first
        // hospital: with one header, the first hospital sits at position 1.
        int first = lv.getHeaderViewsCount();
        assertEquals("郑州康和医院", ((HospitalInfo) lv.getAdapter().getItem(first)).getName());

        // Tapping that same position must hand the detail screen the parcel under "hospital_info",
        // whose guid is compared below.
        tapRow(lv, first);
        Intent detail = nextStarted();
        assertEquals(HosDetailActivity.class.getName(), detail.getComponent().getClassName());
        HospitalInfo info = detail.getParcelableExtra("hospital_info");
        assertEquals("60b32249-515d-4d51-af1b-789df48be16a", info.getGuid());

        findText(list.getWindow().getDecorView(), list.getString(R.string.find_the_hospital)).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = open(MainActivity.class, main);
        // The main screen is opened from the started intent so the shown page can be checked to be
        // the find-doctor activity.
        assertEquals(TabSearchDoctorActivity.class, MainActivityTest.shownPage(mainActivity).getClass());
    }
}
