package com.health.patient.hosdetail;

import static com.health.patient.HosScreens.login;
import static com.health.patient.HosScreens.nextStarted;
import static com.health.patient.HosScreens.open;
import static com.health.patient.HosScreens.openHospitalServices;
import static com.health.patient.HosScreens.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.hosintroduction.HosIntroductionActivity;
import com.health.patient.myhostital.HostpitalListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14 hospital detail, services and call; J15 introduction; J13 follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class HosDetailTest {

    @Test
    public void hospitalServicesShowTheHospitalAndCallIt() {
        HosDetailActivity detail = openHospitalServices();
        assertEquals("三级甲等", ((TextView) detail.findViewById(R.id.hos_garde)).getText().toString());
        assertEquals("综合医院", ((TextView) detail.findViewById(R.id.hos_category)).getText().toString());
        assertEquals(6, ((AdapterView<?>) detail.findViewById(R.id.ptr_gridview)).getAdapter().getCount());

        detail.findViewById(R.id.call_tv).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:0371-60000000", call.getDataString());
    }

    @Test
    public void introductionEntryShowsTheIntroduction() {
        HosDetailActivity detail = openHospitalServices();
        tapEntry((AdapterView<?>) detail.findViewById(R.id.ptr_gridview), "yiyuanjianjie");
        Intent intent = nextStarted();
        assertEquals(HosIntroductionActivity.class.getName(), intent.getComponent().getClassName());

        HosIntroductionActivity intro = open(HosIntroductionActivity.class, intent);
        View loading = intro.findViewById(com.health.im.R.id.loading_rl);
        Stubs.waitFor(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals("郑州康和医院", ((TextView) intro.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) intro.findViewById(R.id.tv_introduction)).getText().toString().contains("三级甲等综合医院"));
    }

    /** doRelationAction has no view in the layout; it is the fragment's own call, checked on the followed list. */
    @Test
    public void followAndUnfollowTheHospital() {
        Stubs.pointAppAtStubs();
        login("13900000000");
        HosDetailActivity detail = openHospitalServices();
        HosInfoFragment fragment = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof HosInfoFragment ? (HosInfoFragment) f : fragment;
        }
        fragment.doRelationAction();
        assertFollowed(1);
        fragment.doRelationAction();
        assertFollowed(0);
    }

    /** The follow answer and the list answer come on separate threads: the list is asked again until they agree. */
    private static void assertFollowed(int expected) {
        long end = System.currentTimeMillis() + 10000;
        int count;
        while ((count = followedCount()) != expected && System.currentTimeMillis() < end) {
            Stubs.waitFor(() -> true);
        }
        assertEquals(expected, count);
    }

    private static int followedCount() {
        HostpitalListActivity list = Robolectric.buildActivity(HostpitalListActivity.class).setup().get();
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lv_my_hospital))
                .getRefreshableView();
        long end = System.currentTimeMillis() + 2000;
        // The list answers once; an empty answer leaves no rows.
        Stubs.waitFor(() -> rows(lv) > 0 || System.currentTimeMillis() > end);
        return rows(lv);
    }

    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }
}
