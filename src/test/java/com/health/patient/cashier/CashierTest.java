/*
 * Robolectric tests of same-day registration, walking from doctor detail to schedule info, then
 * the cashier, then the payment screens. They reuse the steps from BookFromScheduleTest: next
 * takes the intent a screen started for a class, codeScreen waits for the code to be sent, and
 * enterCode types the right code or a wrong one. setUp logs in before each test. cashierForToday
 * and payByCard chain the screens, building each one from the intent the previous one started.
 * Both are package-visible so other tests can reuse them. The tests check the amount shown, the
 * server-side balance after paying, which card is registered with, the refusal of bad codes, and a
 * third-party payment that stays pending.
 */
package com.health.patient.cashier;

import static com.health.patient.doctorschedule.BookFromScheduleTest.next;
import static com.health.patient.doctorschedule.BookFromScheduleTest.row;
import static com.health.patient.doctorschedule.BookFromScheduleTest.codeScreen;
import static com.health.patient.doctorschedule.BookFromScheduleTest.enterCode;
import static com.health.patient.login.LoginTest.promptText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.CardSteps;
import com.health.patient.ConstantDef;
import com.health.patient.appointmentdetail.PaymentSuccessActivity;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.doctorschedule.BookFromScheduleTest;
import com.health.patient.doctorscheduleinfo.DoctorScheduleInfoActivity;
import com.health.patient.sendcardmsg.VerifyPayMsgInfoActivity;
import com.seldafen.util.EventBusUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

/**
 * Same-day registration from today's schedule, paying it by card balance with a code, and
 * paying through the third-party payment service (its stand-in never pays).
 */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    @Before
    public void setUp() {
        BookFromScheduleTest.logIn();
    }

    /** Doctor detail (schedule tab) -> today's schedule -> the default card -> the cashier. */
    static Intent cashierForToday(String doctorGuid) {
        DoctorDetailActivity detail = BookFromScheduleTest.doctorSchedule(doctorGuid);
        // Row 0 of the schedule tab is taken as today's schedule.
        row(detail, 0).findViewById(R.id.schedule_btn).performClick();
        Intent info = next(detail, DoctorScheduleInfoActivity.class);
        DoctorScheduleInfoActivity infoScreen = Robolectric.buildActivity(DoctorScheduleInfoActivity.class, info)
                .setup().get();
        final View register = infoScreen.findViewById(R.id.next_btn);
        // The register button stays disabled until the default card has loaded. Clicking it
        // earlier would start nothing.
        Stubs.waitFor(register::isEnabled);
        register.performClick();
        // The cashier intent is returned rather than a built screen, so callers can read its
        // extras or build the screen more than once.
        return next(infoScreen, CashierActivity.class);
    }

    /** Cashier -> pay by card balance -> the code screen, once the code is sent. */
    static VerifyPayMsgInfoActivity payByCard(Intent cashier) {
        CashierActivity screen = Robolectric.buildActivity(CashierActivity.class, cashier).setup().get();
        screen.findViewById(R.id.cashier_pay_by_card_btn).performClick();
        // The operation name tells codeScreen and enterCode which code is meant, here the one for
        // a registration payment.
        return codeScreen(VerifyPayMsgInfoActivity.class, next(screen, VerifyPayMsgInfoActivity.class),
                "registration_payment");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sameDayRegistrationPaidFromTheCardBalance() {
        Intent cashier = cashierForToday("d0c7a001-0000-4000-8000-000000000005");
        assertEquals("1", cashier.getStringExtra(ConstantDef.CASHIER_TYPE));
        // The balance is read before paying, so the later cashier can be compared against it.
        BigDecimal balance = new BigDecimal(cashier.getStringExtra(ConstantDef.CASHIER_BALANCE));
        CashierActivity screen = Robolectric.buildActivity(CashierActivity.class, cashier).setup().get();
        assertEquals(screen.getString(R.string.cashier_pay_money, "20.00"), text(screen, R.id.cashier_pay_money));

        VerifyPayMsgInfoActivity codeScreen = payByCard(cashier);
        // false types the correct code; the wrong-code test passes true.
        enterCode(codeScreen, "registration_payment", false);
        Intent result = next(codeScreen, PaymentSuccessActivity.class);
        PaymentSuccessActivity done = Robolectric.buildActivity(PaymentSuccessActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, done.findViewById(R.id.layout_pay_success).getVisibility());
        assertTrue(text(done, R.id.tv_pay_result).startsWith("Paid 20.00"));

        // The card the next registration would pay with has 20.00 less on the server.
        Intent again = cashierForToday("d0c7a001-0000-4000-8000-000000000005");
        // BigDecimal.equals also compares scale, so the server's balance must come back with two
        // decimals. For example, 100.00 minus 20.00 equals "80.00", but would not equal "80".
        assertEquals(balance.subtract(new BigDecimal("20.00")),
                new BigDecimal(again.getStringExtra(ConstantDef.CASHIER_BALANCE)));
    }

    @Test
    public void aCardPickedBeforeTheDefaultCardArrivesIsTheOneRegisteredWith() throws Exception {
        DoctorDetailActivity detail = BookFromScheduleTest.doctorSchedule("d0c7a001-0000-4000-8000-000000000005");
        row(detail, 0).findViewById(R.id.schedule_btn).performClick();
        // The third card of the user's list is fetched straight from the API, so it differs from
        // the default card the screen loads itself.
        JSONObject card = CardSteps.api("hospitalRegistrationCardList", AppSharedPreferencesHelper.getCurrentUserToken())
                .getJSONArray("card_array").getJSONObject(2);
        // Only create runs here, so the event can be posted before the rest of the lifecycle.
        ActivityController<DoctorScheduleInfoActivity> controller = Robolectric.buildActivity(
                DoctorScheduleInfoActivity.class, next(detail, DoctorScheduleInfoActivity.class)).create();
        // The card list hands back the third card before the screen has handled the default card's reply.
        EventBusUtils.postEventBus(new SelectVisitCardEvent(card.toJavaObject(RegistrationCard.class)));
        DoctorScheduleInfoActivity infoScreen = controller.start().postCreate(null).resume().visible().get();
        // The sleep gives the default card's reply time to arrive after the pick, so the test
        // shows that this later reply does not replace the picked card.
        Thread.sleep(1500);
        Stubs.waitFor(() -> true);
        infoScreen.findViewById(R.id.next_btn).performClick();
        // The cashier must carry the picked card's id.
        assertEquals(card.getString("card_id"), next(infoScreen, CashierActivity.class).getStringExtra(ConstantDef.CASHIER_CARD_ID));
    }

    @Test
    public void aWrongCodeIsRefused() {
        // true makes enterCode type a wrong code.
        enterCode(payByCard(cashierForToday("d0c7a001-0000-4000-8000-000000000003")), "registration_payment", true);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_invalid_code), promptText());
    }

    @Test
    public void anExpiredCodeIsRefused() {
        VerifyPayMsgInfoActivity codeScreen = payByCard(cashierForToday("d0c7a001-0000-4000-8000-000000000007"));
        // The server's debug endpoint expires the code after it is sent but before it is entered.
        Stubs.request("POST", "debug/expire_code?mobile=13800000000&operation=registration_payment");
        enterCode(codeScreen, "registration_payment", false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_expired_code), promptText());
    }

    @Test
    public void thirdPartyPaymentShowsItAsWaiting() {
        Intent cashier = cashierForToday("d0c7a001-0000-4000-8000-000000000001");
        CashierActivity screen = Robolectric.buildActivity(CashierActivity.class, cashier).setup().get();
        screen.findViewById(R.id.cashier_pay_online_btn).performClick();
        Intent result = next(screen, PaymentSuccessActivity.class);
        assertEquals("pay_zhifubao", result.getStringExtra("pay_type"));
        PaymentSuccessActivity done = Robolectric.buildActivity(PaymentSuccessActivity.class, result).setup().get();
        // A third-party payment hides the success layout and shows a waiting message instead.
        assertEquals(View.GONE, done.findViewById(R.id.layout_pay_success).getVisibility());
        assertTrue(text(done, R.id.tv_pay_result).startsWith("Waiting for the payment service"));
    }
}
