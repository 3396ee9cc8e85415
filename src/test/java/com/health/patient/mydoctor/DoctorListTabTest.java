/*
 * Checks the department doctor screen in the modes set by the from_type the find-doctor screen
 * passes on: plain, from_appointment and from_current_appointment. departmentIntent drives the
 * find-doctor screen to a department and returns the intent it starts; open builds the doctor
 * screen from that intent and waits for its pages and loading to settle. Pages are looked up by
 * fragment class, and doctor names are read straight from each page's list adapter. The calendar
 * is reached through the visible clickable image in the title bar. MyDoctorsTest reuses
 * doctorNames.
 */
package com.health.patient.mydoctor;

import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.CardSteps.tapRow;
import static com.health.patient.HosScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.bean.DepartmentInfo;
import com.evtario.patientbase.bean.DoctorInfo;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.timessquare.CalendarPickerView;
import com.health.patient.tabsearch.TabSearchDoctorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The doctors of a department, plain, bookable by date and same day. */
@RunWith(RobolectricTestRunner.class)
public class DoctorListTabTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the find-doctor screen for the entry type and taps the department: the intent it starts. */
    public static Intent departmentIntent(String fromType, String department) {
        Intent start = new Intent(app(), TabSearchDoctorActivity.class);
        start.putExtra("from_type", fromType);
        TabSearchDoctorActivity search = Robolectric.buildActivity(TabSearchDoctorActivity.class, start).setup().get();
        // The search screen may open with a notice dialog; if one is showing, it is dismissed
        // through its btn before the lists are used.
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            notice.findViewById(com.health.im.R.id.btn).performClick();
        }
        ListView categories = (ListView) search.findViewById(R.id.department_main_list);
        ListView sub = (ListView) search.findViewById(R.id.department_sub_list);
        // Categories arrive from the stubs asynchronously, so the scan waits for at least one.
        Stubs.waitFor(() -> categories.getAdapter().getCount() > 0);
        // Each category is tapped in turn and its sub-list scanned for an exact name; the first
        // match is tapped and its started intent returned, so a name repeated in a later category
        // is never reached.
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            tapRow(categories, i);
            for (int j = 0; j < sub.getAdapter().getCount(); j++) {
                if (department.equals(((DepartmentInfo) sub.getAdapter().getItem(j)).getName())) {
                    tapRow(sub, j);
                    return nextStarted();
                }
            }
        }
        // Reached only when no category's sub-list holds the department.
        throw new AssertionError("no department " + department);
    }

    /** The list of doctors a page of the screen shows (its pull-to-refresh list). */
    static ListView doctorList(View page) {
        return (ListView) page.findViewById(android.R.id.list);
    }

    static List<String> doctorNames(ListView list) {
        List<String> names = new ArrayList<String>();
        // A hidden list yields no names, because visibility is tested before each item; items that
        // are not DoctorInfo are skipped, so an index here can differ from the adapter position.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DoctorInfo) {
                names.add(((DoctorInfo) item).getDoctor_name());
            }
        }
        return names;
    }

    private static View page(DoctorListTabActivity activity, Class<? extends Fragment> cls) {
        // Returns the view of the first fragment of that class; a fragment whose view is not yet
        // created gives null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /** The visible image action of the screen's title bar (the calendar). */
    private static View titleImage(View view) {
        // Depth-first search: a view matches when it is a visible ImageView with a click listener;
        // otherwise its children are searched in order and the first hit is returned, or null.
        if (view instanceof ImageView && view.getVisibility() == View.VISIBLE && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = titleImage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static DoctorListTabActivity open(Intent intent) {
        final DoctorListTabActivity activity = Robolectric.buildActivity(DoctorListTabActivity.class, intent).setup().get();
        // The screen counts as ready once at least one page fragment is attached and the loading
        // overlay is gone; page lists are read only after that.
        Stubs.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty()
                && activity.findViewById(R.id.loading_rl).getVisibility() != View.VISIBLE);
        return activity;
    }

    private static CalendarPickerView openCalendar(DoctorListTabActivity activity) {
        titleImage(activity.findViewById(com.health.im.R.id.system_title)).performClick();
        // The calendar lives in the dialog the click opens, taken as the latest dialog.
        return (CalendarPickerView) ShadowDialog.getLatestDialog().findViewById(com.health.im.R.id.calendar_view);
    }

    @Test
    public void departmentDoctorsListAndOpenTheDoctor() {
        Stubs.pointAppAtStubs();
        DoctorListTabActivity activity = open(departmentIntent(null, "心血管内科"));
        final ListView list = doctorList(page(activity, MyAttentionDoctorFragment.class));
        Stubs.waitFor(() -> doctorNames(list).size() == 2);
        assertEquals(Arrays.asList("王建国", "李晓梅"), doctorNames(list));

        // tapRow counts one row ahead of doctorNames' indexes: with 李晓梅 at name index 1, row 2 is
        // tapped.
        tapRow(list, 1 + doctorNames(list).indexOf("李晓梅"));
        Intent detail = nextStarted();
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped doctor reaches the detail screen as the doctor_info parcelable.
        assertEquals("李晓梅", ((DoctorInfo) detail.getParcelableExtra("doctor_info")).getDoctor_name());
    }

    @Test
    public void bookableDoctorsAreFilteredByTheDatesChosenInTheCalendar() {
        Stubs.pointAppAtStubs();
        final DoctorListTabActivity activity = open(departmentIntent("from_appointment", "心血管内科"));
        final ListView experts = doctorList(page(activity, DepartmentDoctorByExpertFragment.class));
        final ListView normal = doctorList(page(activity, DepartmentDoctorByNormalFragment.class));
        // In appointment mode the department's two doctors are split between the expert and normal
        // pages.
        assertEquals(Arrays.asList("王建国"), doctorNames(experts));
        assertEquals(Arrays.asList("李晓梅"), doctorNames(normal));

        // Only 王建国 sees patients three days from now: every other date is tapped off.
        CalendarPickerView calendar = openCalendar(activity);
        // Dates are compared as yyyy-MM-dd strings, so the time of day in each Date does not
        // matter.
        String day3 = new SimpleDateFormat("yyyy-MM-dd").format(daysFromNow(3));
        // The selection is copied first because selectDate on a chosen date removes it, which
        // would change the list being walked.
        for (Date date : new ArrayList<Date>(calendar.getSelectedDates())) {
            if (!day3.equals(new SimpleDateFormat("yyyy-MM-dd").format(date))) {
                calendar.selectDate(date);
            }
        }
        // btn_right confirms the dialog and sends the chosen dates.
        ShadowDialog.getLatestDialog().findViewById(com.health.im.R.id.btn_right).performClick();
        // The answer sets the pages up anew, so they are looked up again.
        Stubs.waitFor(() -> page(activity, DepartmentDoctorByNormalFragment.class)
                .findViewById(com.seldafen.R.id.page_status_view).getVisibility() == View.VISIBLE);
        // With only day three left, the normal page shows its empty-list status text.
        PageNullOrErrorView normalStatus = (PageNullOrErrorView) page(activity, DepartmentDoctorByNormalFragment.class)
                .findViewById(com.seldafen.R.id.page_status_view);
        assertEquals(activity.getString(R.string.null_doctors_list), normalStatus.getText().toString());
        // 王建国 is still listed on the rebuilt expert page for that date.
        assertEquals(Arrays.asList("王建国"), doctorNames(doctorList(page(activity, DepartmentDoctorByExpertFragment.class))));
    }

    @Test
    public void confirmingTheCalendarWithNoDateChosenAsksForOne() {
        Stubs.pointAppAtStubs();
        DoctorListTabActivity activity = open(departmentIntent("from_appointment", "心血管内科"));
        CalendarPickerView calendar = openCalendar(activity);
        // Toggling every chosen date leaves none selected.
        for (Date date : new ArrayList<Date>(calendar.getSelectedDates())) {
            calendar.selectDate(date);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.health.im.R.id.btn_right).performClick();
        assertEquals(activity.getString(R.string.dialog_prompt_select_date), ShadowToast.getTextOfLatestToast());
        // With no date chosen, confirming only shows a toast and the dialog stays open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sameDayDoctorsShowTodayInTheTitle() {
        Stubs.pointAppAtStubs();
        DoctorListTabActivity activity = open(departmentIntent("from_current_appointment", "心血管内科"));
        assertEquals(Arrays.asList("王建国"), doctorNames(doctorList(page(activity, DepartmentDoctorByExpertFragment.class))));
        assertEquals(Arrays.asList("李晓梅"), doctorNames(doctorList(page(activity, DepartmentDoctorByNormalFragment.class))));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(daysFromNow(0));
        // findText searches the title bar for today's date in yyyy-MM-dd form.
        assertNotNull(findText(activity.findViewById(com.health.im.R.id.system_title), today));
    }

    private static Date daysFromNow(int days) {
        // Calendar.add rolls months and years over, so three days from the 30th of a 31-day month
        // gives the 2nd of the next.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }
}
