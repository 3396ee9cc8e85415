/*
 * Opens the department doctor list for the appointment flow, waits for the expert fragment and
 * taps its expert scheduling button. It then checks the week view that opens: its rows by day and
 * half-day, and the doctor listed in the first row. A tap on that doctor must open doctor detail
 * with the doctor's info and from_Type 4, the value BookFromScheduleTest passes as well.
 */
package com.health.patient.expertScheduling;

import static com.health.patient.CardSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.bean.DoctorInfo;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.mydoctor.DepartmentDoctorByExpertFragment;
import com.health.patient.mydoctor.DoctorListTabActivity;
import com.health.patient.mydoctor.DoctorListTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The experts of a department by day for the coming week, from the bookable doctor list. */
@RunWith(RobolectricTestRunner.class)
public class ExpertSchedulingTest {

    @Test
    public void expertPageOpensTheWeekAndADoctorFromIt() {
        Stubs.pointAppAtStubs();
        // The department intent comes from DoctorListTabTest, so this test opens the same list
        // that test checks.
        final DoctorListTabActivity doctors = Robolectric.buildActivity(DoctorListTabActivity.class,
                DoctorListTabTest.departmentIntent("from_appointment", "心血管内科")).setup().get();
        // The fragments are attached after setup, so this polls until expertPage finds the expert
        // fragment's view.
        Stubs.waitFor(() -> expertPage(doctors) != null);
        expertPage(doctors).findViewById(R.id.btn_expert_scheduling).performClick();
        // nextStarted returns the intent of the screen the tap started.
        Intent week = nextStarted();
        assertEquals(ExpertSchedulingActivity.class.getName(), week.getComponent().getClassName());

        ExpertSchedulingActivity activity = Robolectric.buildActivity(ExpertSchedulingActivity.class, week).setup().get();
        final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        // Rows are added once the schedule answer arrives, so this polls until the recycler view
        // has a child.
        Stubs.waitFor(() -> rows.getChildCount() > 0);
        // 王建国 sees patients this morning, tomorrow morning, in three days' afternoon and in five days.
        assertEquals(4, rows.getAdapter().getItemCount());
        // Child 0 is the first day shown, the morning of today, so its title must end with the
        // morning marker.
        View today = rows.getChildAt(0);
        assertTrue(((TextView) today.findViewById(R.id.scheduling_title)).getText().toString().endsWith("上午"));
        RecyclerView doctorsOfToday = (RecyclerView) today.findViewById(R.id.scheduling_doctor_list);
        View doctor = doctorsOfToday.getChildAt(0);
        assertEquals("王建国", ((TextView) doctor.findViewById(R.id.doctor_name)).getText().toString());

        // The click goes to the row's root view, where the tap listener sits.
        doctor.findViewById(R.id.root_view_hor_doctor_list).performClick();
        Intent detail = nextStarted();
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("王建国", ((DoctorInfo) detail.getParcelableExtra("doctor_info")).getDoctor_name());
        // The 0 default makes a missing extra fail, instead of matching by chance.
        assertEquals(4, detail.getIntExtra("from_Type", 0));
    }

    /**
     * Searches the tab activity's support fragments for the expert fragment and returns its view.
     * It returns null while no such fragment exists, which the polling in the test relies on.
     */
    private static View expertPage(DoctorListTabActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DepartmentDoctorByExpertFragment) {
                return fragment.getView();
            }
        }
        return null;
    }
}
