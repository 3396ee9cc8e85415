/*
 * Checks the hospital detail screen. This covers the grade, category and six entries of the
 * current hospital, and the dial intent from its call button. It also covers the introduction
 * entry, and a detail for another hospital passed through the hospital_info extra. The last tests
 * check that Follow is absent before any detail is known, and following and unfollowing with the
 * My hospitals list counting the result. myHospitals and rows measure that list, excluding its
 * header and footer views.
 */
package com.health.patient.hosdetail;

import static com.health.patient.CardSteps.login;
import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.CardSteps.open;
import static com.health.patient.CardSteps.tapEntry;
import static com.health.patient.CardSteps.tapRow;
import static com.health.patient.HosScreens.findText;
import static com.health.patient.HosScreens.openHospitalServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.bean.HospitalInfo;
import com.health.patient.hosintroduction.HosIntroductionActivity;
import com.health.patient.myhostital.HostpitalListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hospital detail, services and call (the current and another hospital); introduction; follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class HosDetailTest {

    @Test
    public void hospitalServicesShowTheHospitalAndCallIt() {
        // Puts the view system in touch mode, as a real tap would, before the page is built.
        new Instrumentation().setInTouchMode(true); // reached by a tap, as a user reaches it
        HosDetailActivity detail = openHospitalServices();
        assertEquals("三级甲等", ((TextView) detail.findViewById(R.id.hos_garde)).getText().toString());
        assertEquals("综合医院", ((TextView) detail.findViewById(R.id.hos_category)).getText().toString());
        // Counts the service grid's entries: six for this hospital.
        assertEquals(6, ((AdapterView<?>) detail.findViewById(R.id.ptr_gridview)).getAdapter().getCount());
        // The page opens at its top: the hospital's picture is not scrolled away.
        assertEquals(0, ((View) detail.findViewById(R.id.iv_hos_logo).getParent().getParent()).getScrollY());

        // The call button starts a view intent on a tel: URI, not a direct call.
        detail.findViewById(R.id.call_tv).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:0371-60000000", call.getDataString());
    }

    @Test
    public void introductionEntryShowsTheIntroduction() {
        HosDetailActivity detail = openHospitalServices();
        // The key selects the introduction entry in the grid.
        tapEntry((AdapterView<?>) detail.findViewById(R.id.ptr_gridview), "yiyuanjianjie");
        Intent intent = nextStarted();
        assertEquals(HosIntroductionActivity.class.getName(), intent.getComponent().getClassName());

        HosIntroductionActivity intro = open(HosIntroductionActivity.class, intent);
        View loading = intro.findViewById(com.health.im.R.id.loading_rl);
        // The introduction loads asynchronously, and the loading layout hides once it arrives.
        Stubs.waitFor(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals("郑州康和医院", ((TextView) intro.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) intro.findViewById(R.id.tv_introduction)).getText().toString().contains("三级甲等综合医院"));
    }

    @Test
    public void anotherHospitalsDetailShowsThatHospital() {
        Stubs.pointAppAtStubs();
        HospitalInfo info = new HospitalInfo();
        info.setGuid("9a0b1c2d-3e4f-4a5b-8c6d-7e8f9a0b1c02");
        info.setName("北京和平妇儿医院");
        // Another hospital is chosen by passing its info, which has a guid and a name, as the
        // hospital_info extra.
        HosDetailActivity detail = open(HosDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HosDetailActivity.class).putExtra("hospital_info", (Parcelable) info));
        TextView phone = (TextView) detail.findViewById(R.id.hos_phone);
        // The phone text is set from the server's detail for that guid, so this polls until it
        // appears.
        Stubs.waitFor(() -> "010-70000000".equals(phone.getText().toString()));
        assertEquals("二级甲等", ((TextView) detail.findViewById(R.id.hos_garde)).getText().toString());
    }

    /** Nothing cached and no answer: there is no Follow button to tap (it acts on the detail). */
    @Test
    public void noFollowButtonBeforeTheDetailArrives() {
        Stubs.pointAppAtStubs();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network and nothing cached, the detail never arrives.
        shadowOf(cm).setActiveNetworkInfo(null);
        HospitalInfo info = new HospitalInfo();
        info.setGuid("9a0b1c2d-3e4f-4a5b-8c6d-7e8f9a0b1c02");
        HosDetailActivity detail = open(HosDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HosDetailActivity.class).putExtra("hospital_info", (Parcelable) info));
        // findText returns null when no view shows the text.
        assertNull(findText(detail.getWindow().getDecorView(), "Follow"));
    }

    /** The title button follows the hospital, then unfollows it; My hospitals shows each state. */
    @Test
    public void followAndUnfollowTheHospital() {
        Stubs.pointAppAtStubs();
        login("13900000000");
        HosDetailActivity detail = openHospitalServices();
        View decor = detail.getWindow().getDecorView();
        // Following needs a logged-in user. Once the server accepts, the button changes its text
        // to Unfollow.
        findText(decor, "Follow").performClick();
        Stubs.waitFor(() -> findText(decor, "Unfollow") != null);
        ListView mine = myHospitals();
        // The followed hospital is the single row in My hospitals.
        assertEquals(1, rows(mine));
        // Opened again from My hospitals, the cached detail shows at once: Unfollow shows with a size.
        tapRow(mine, mine.getHeaderViewsCount());
        View again = open(HosDetailActivity.class, nextStarted()).getWindow().getDecorView();
        Stubs.waitFor(() -> findText(again, "Unfollow") != null);
        // A positive width shows the button was laid out, not only created.
        assertTrue(findText(again, "Unfollow").getWidth() > 0);
        findText(again, "Unfollow").performClick();
        Stubs.waitFor(() -> findText(again, "Follow") != null);
        // After unfollowing, the list answers with no rows.
        assertEquals(0, rows(myHospitals()));
    }

    /**
     * Opens My hospitals and waits until it has rows, or until two seconds pass. An empty answer
     * never adds rows, so the deadline ends the wait, and the caller then sees 0.
     */
    private static ListView myHospitals() {
        HostpitalListActivity list = Robolectric.buildActivity(HostpitalListActivity.class).setup().get();
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lv_my_hospital))
                .getRefreshableView();
        long end = System.currentTimeMillis() + 2000;
        // The list answers once; an empty answer leaves no rows.
        Stubs.waitFor(() -> rows(lv) > 0 || System.currentTimeMillis() > end);
        return lv;
    }

    /**
     * Data rows only: the adapter count minus the header and footer views the list adds.
     */
    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }
}
