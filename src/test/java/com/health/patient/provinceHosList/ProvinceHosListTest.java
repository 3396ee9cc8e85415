/*
 * Follows the find-hospital path against the stub server. The me tab's item opens the province
 * list, and the first province opens its hospital screen. That screen's two fragments list the
 * hospitals by grade and, after the city tab is pressed, by city, and a tap on a city-list row
 * starts the hospital page. The helpers find a fragment's list and count and read rows past the
 * header views, so row numbers in the test count from the first real row.
 */
package com.health.patient.provinceHosList;

import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.CardSteps.open;
import static com.health.patient.CardSteps.tapRow;
import static com.health.patient.myappointmenttab.AppointmentTabTest.meItem;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.bean.AreaInfo;
import com.evtario.patientbase.bean.HospitalInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.hosdetail.HosDetailActivity;
import com.health.patient.tabsearch.HosAreaListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The provinces, then a province's hospitals by grade and by city, then a hospital's page. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceHosListTest {

    @Test
    public void provinceHospitalsByGradeAndCity() {
        Stubs.pointAppAtStubs();
        Intent intent = meItem("zhaoyiyuan");
        assertEquals(HosAreaListActivity.class.getName(), intent.getComponent().getClassName());

        HosAreaListActivity provinces = open(HosAreaListActivity.class, intent);
        ListView provinceList = (ListView) provinces.findViewById(R.id.province_list);
        // This plain ListView has position 0 as the first province, and exactly three provinces
        // are expected.
        Stubs.waitFor(() -> provinceList.getAdapter().getCount() == 3);
        assertEquals("河南省", ((AreaInfo) provinceList.getAdapter().getItem(0)).getName());
        tapRow(provinceList, 0);
        Intent province = nextStarted();
        assertEquals(ProvinceHosListActivity.class.getName(), province.getComponent().getClassName());

        ProvinceHosListActivity hospitals = open(ProvinceHosListActivity.class, province);
        // The grade fragment must already be attached once the screen is set up; list throws
        // otherwise.
        ListView byGrade = list(hospitals, ProvinceGradeHospitalFragment.class);
        Stubs.waitFor(() -> rows(byGrade) == 2);
        // Both rows are read as HospitalInfo. The first one's name is checked against a group
        // string, the second against the hospital that the detail page later receives.
        assertEquals("三级甲等", item(byGrade, 0).getName());
        assertEquals("郑州康和医院", item(byGrade, 1).getName());

        // The city fragment's list is looked up only after this click, so it must exist by then.
        hospitals.findViewById(R.id.city_sort_textview).performClick();
        ListView byCity = list(hospitals, ProvinceCityHospitalFragment.class);
        Stubs.waitFor(() -> rows(byCity) == 2);
        assertEquals("郑州市", item(byCity, 0).getName());

        // The header count plus one is data row 1, the hospital, rather than row 0.
        tapRow(byCity, byCity.getHeaderViewsCount() + 1);
        Intent detail = nextStarted();
        assertEquals(HosDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("郑州康和医院", ((HospitalInfo) detail.getParcelableExtra("hospital_info")).getName());
    }

    /**
     * Returns the list of the first fragment of that class. The fragment must have a view, and a
     * missing fragment fails the test with its class name.
     */
    private static ListView list(ProvinceHosListActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.hos_list)).getRefreshableView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static int rows(ListView lv) {
        // Counts data rows only: one header, one footer and four entries give 2.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static HospitalInfo item(ListView lv, int row) {
        // Row 0 maps to the first position after the headers.
        return (HospitalInfo) lv.getAdapter().getItem(lv.getHeaderViewsCount() + row);
    }
}
