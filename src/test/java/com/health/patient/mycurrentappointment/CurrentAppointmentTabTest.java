/*
 * Follows a pending registration from the me menu to its detail and on to payment. It reuses the
 * login, menu, tab and start-check helpers of BookFromScheduleTest and AppointmentTabTest. The tab
 * screen is built from the intent the me item starts, the first tab's row for the doctor is
 * clicked, and next hands over each started intent for the test to build into the following
 * screen. The detail screen fills in asynchronously, so its fields are read only after its button
 * bar shows.
 */
package com.health.patient.mycurrentappointment;

import static com.health.patient.doctorschedule.BookFromScheduleTest.next;
import static com.health.patient.myappointmenttab.AppointmentTabTest.clickRow;
import static com.health.patient.myappointmenttab.AppointmentTabTest.meItem;
import static com.health.patient.myappointmenttab.AppointmentTabTest.tabList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.ConstantDef;
import com.health.patient.appointmentdetail.CurrentAppointmentDetailActivity;
import com.health.patient.cashier.CashierActivity;
import com.health.patient.doctorschedule.BookFromScheduleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My registrations (same-day ones and appointments), a registration's detail and paying it. */
@RunWith(RobolectricTestRunner.class)
public class CurrentAppointmentTabTest {

    @Test
    public void aPendingRegistrationShowsItsDetailAndGoesToTheCashier() {
        BookFromScheduleTest.logIn();
        Intent tabs = meItem(ConstantDef.FIRST_PAGE_ID_MY_CURRENT_APPOINTMENT);
        assertEquals(CurrentAppointmentTabActivity.class.getName(), tabs.getComponent().getClassName());
        CurrentAppointmentTabActivity screen = Robolectric.buildActivity(CurrentAppointmentTabActivity.class, tabs)
                .setup().get();
        // The pending registration sits in tab 0, and its row is found by the doctor's name.
        clickRow(tabList(screen, 0), "李晓梅");

        Intent detailIntent = next(screen, CurrentAppointmentDetailActivity.class);
        final CurrentAppointmentDetailActivity detail = Robolectric.buildActivity(
                CurrentAppointmentDetailActivity.class, detailIntent).setup().get();
        // Waiting for the button bar keeps the text checks below from reading the fields before
        // the stub answer fills them.
        Stubs.waitFor(() -> detail.findViewById(R.id.layout_btn).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) detail.findViewById(R.id.current_appointment_doctor_content)).getText().toString()
                .contains("李晓梅"));
        assertTrue(((TextView) detail.findViewById(R.id.current_appointment_cost)).getText().toString()
                .contains("8.00"));
        // The patient line carries the patient's own mobile.
        assertEquals("张三  13800000000", ((TextView) detail.findViewById(R.id.visist_content)).getText().toString());

        detail.findViewById(R.id.appointment_pay_btn).performClick();
        // The pay button must start the cashier, and CASHIER_TYPE is read with getStringExtra, so
        // it has to be put in as the string 3.
        assertEquals("3", next(detail, CashierActivity.class).getStringExtra(ConstantDef.CASHIER_TYPE));
    }
}
