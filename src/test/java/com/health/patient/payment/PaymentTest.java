/*
 * Pays an outpatient fee with the card; each test logs in first. payFee goes from the home grid's
 * payment item to the fee list, finds the named item's row and presses its action. It then checks
 * the cashier's extras, chooses card payment, enters the confirm code and opens the result screen.
 * feeRow is shared with the check after payment, and payResult reads the result line. The smaller
 * fee is expected to succeed and show as paid on a reopened list; the larger one to be refused.
 */
package com.health.patient.payment;

import static com.health.patient.doctorschedule.BookFromScheduleTest.codeScreen;
import static com.health.patient.doctorschedule.BookFromScheduleTest.enterCode;
import static com.health.patient.doctorschedule.BookFromScheduleTest.next;
import static com.health.patient.myappointmenttab.AppointmentTabTest.gridItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.ConstantDef;
import com.health.patient.appointmentdetail.PaymentSuccessActivity;
import com.health.patient.cashier.CashierActivity;
import com.health.patient.doctorschedule.BookFromScheduleTest;
import com.health.patient.sendcardmsg.VerifyPayMsgInfoActivity;
import com.health.patient.tabsummary.TabSummaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Outpatient fees to pay, an unpaid one paid by card balance through the cashier. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void setUp() {
        BookFromScheduleTest.logIn();
    }

    /** The row of a fee item on the fee list. */
    static View feeRow(PaymentActivity screen, final String item) {
        // The pull-to-refresh wrapper holds the real ListView, whose adapter supplies the rows.
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.payment_list)).getRefreshableView();
        // A one-slot array lets the polling lambda hand back the found row, since a lambda cannot
        // assign a local variable.
        final View[] row = new View[1];
        Stubs.waitFor(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each row is built afresh from the adapter rather than read from the screen, so
                // rows not yet laid out are searched too.
                View view = adapter.getView(i, null, list);
                TextView project = (TextView) view.findViewById(R.id.project);
                // Rows without a project field, or with different text, are skipped. If no row
                // matches, the check returns false and waitFor polls again until the data arrives.
                if (project != null && item.equals(project.getText().toString())) {
                    row[0] = view;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Home grid -> fees -> the item's pay action -> the cashier -> pay by card with the code. */
    static PaymentSuccessActivity payFee(String item, String amount) {
        Intent fees = gridItem(TabSummaryActivity.class, R.id.main_summary_grid, ConstantDef.FIRST_PAGE_TYPE_PAYMENT);
        assertEquals(PaymentActivity.class.getName(), fees.getComponent().getClassName());
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, fees).setup().get();
        // The pay action is the function view inside the matched row.
        feeRow(screen, item).findViewById(R.id.function).performClick();
        Intent cashier = next(screen, CashierActivity.class);
        assertEquals("2", cashier.getStringExtra(ConstantDef.CASHIER_TYPE));
        // The amount reaches the cashier as the exact string given, such as "25.00" with two
        // decimals.
        assertEquals(amount, cashier.getStringExtra(ConstantDef.CASHIER_PAY_MONEY));

        CashierActivity cashierScreen = Robolectric.buildActivity(CashierActivity.class, cashier).setup().get();
        cashierScreen.findViewById(R.id.cashier_pay_by_card_btn).performClick();
        // The code screen is checked for the "online_payment" purpose, and the same purpose
        // selects the code entered next.
        VerifyPayMsgInfoActivity codeScreen = codeScreen(VerifyPayMsgInfoActivity.class,
                next(cashierScreen, VerifyPayMsgInfoActivity.class), "online_payment");
        enterCode(codeScreen, "online_payment", false);
        return Robolectric.buildActivity(PaymentSuccessActivity.class, next(codeScreen, PaymentSuccessActivity.class))
                .setup().get();
    }

    static String payResult(PaymentSuccessActivity done) {
        return ((TextView) done.findViewById(R.id.tv_pay_result)).getText().toString();
    }

    @Test
    public void anUnpaidFeePaidFromTheCardShowsAsPaid() {
        PaymentSuccessActivity done = payFee("血常规", "25.00");
        assertEquals(View.VISIBLE, done.findViewById(R.id.layout_pay_success).getVisibility());
        assertTrue(payResult(done).startsWith("Paid 25.00"));

        // A new fee list, built without an intent, loads the fees anew, so its label shows the
        // payment was kept and not only displayed.
        PaymentActivity again = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals(again.getString(R.string.payment_payed),
                ((TextView) feeRow(again, "血常规").findViewById(R.id.function)).getText().toString());
    }

    @Test
    public void aCardWithoutEnoughBalanceIsRefused() {
        PaymentSuccessActivity done = payFee("胸部CT", "260.00");
        // On refusal the result screen still opens, but the success layout is gone and only the
        // result line gives the reason.
        assertEquals(View.GONE, done.findViewById(R.id.layout_pay_success).getVisibility());
        assertTrue(payResult(done).startsWith("Not enough balance"));
    }
}
