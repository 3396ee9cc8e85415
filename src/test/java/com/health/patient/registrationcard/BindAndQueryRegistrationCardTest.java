/*
 * Calls the query and bind presenters directly, with a test object standing in for their screen. A
 * new user is logged in and a patient is looked up by name and id card. The id of the user's card
 * then comes from the API, and binding and a query by that id follow. Answers keeps only the
 * latest result, and firstCard waits for one, reads the first card from it and clears it, so each
 * presenter call is followed by exactly one read.
 */
package com.health.patient.registrationcard;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.Stubs;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.CardSteps;
import com.health.patient.util.PatientUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bind and query presenters, which no screen of the app calls: a patient found in the
 * hospital's system by name and id card, bound to the user's unlinked card, then read by card id.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAndQueryRegistrationCardTest {

    /** The screen side the presenters report to: keeps the last answer or error. */
    static class Answers implements QueryRegistrationCardView, BindRegistrationCardView {
        /**
         * The latest answer or error text; null means nothing has arrived since the last read.
         */
        String result;

        /**
         * Progress calls are ignored; only results matter to the test.
         */
        public void showProgress() {
        }

        public void hideProgress() {
        }

        public void dealWithQueryResult(String result) {
            this.result = result;
        }

        public void dealWithBindResult(String result) {
            this.result = result;
        }

        public void setHttpException(String errorMsg) {
            // The prefix keeps an error text apart from any answer.
            this.result = "error: " + errorMsg;
        }

        JSONObject firstCard() {
            Stubs.waitFor(() -> result != null);
            JSONObject card = JSONObject.parseObject(result).getJSONObject("data").getJSONArray("card_array").getJSONObject(0);
            // Clearing makes the next read wait for the next presenter answer instead of returning
            // this one again.
            result = null;
            return card;
        }
    }

    @After
    public void closeScreens() {
        CardSteps.closeAll();
    }

    @Test
    public void aPatientFoundByNameAndIdCardIsBoundToTheUsersCard() {
        Stubs.pointAppAtStubs();
        // The new user carries the patient's name and an empty second value.
        CardSteps.login(CardSteps.newUser("李四", ""));
        Answers answers = new Answers();
        QueryRegistrationCardPresenter query = new QueryRegistrationCardPresenterImpl(answers, RuntimeEnvironment.getApplication());
        BindRegistrationCardPresenter bind = new BindRegistrationCardPresenterImpl(answers, RuntimeEnvironment.getApplication());

        // The first argument is the app's hospital guid; the last two are left null.
        query.queryRegistrationCardListByInfo(PatientUtil.getHospitalGuid(), "李四", "410102199002022349", null, null);
        String cardNo = answers.firstCard().getString("card_no");
        assertEquals("0002345678", cardNo);
        // The user's card list is read from the API with the current token, and the first card's
        // id is the one bound below.
        String cardId = CardSteps.api("hospitalRegistrationCardList", AppSharedPreferencesHelper.getCurrentUserToken())
                .getJSONArray("card_array").getJSONObject(0).getString("card_id");

        bind.bindRegistrationCard(cardId, cardNo);
        assertEquals(cardNo, answers.firstCard().getString("card_no"));
        query.queryRegistrationCardListByCardID(cardId);
        // Querying by card id returns the bound card with its balance.
        assertEquals("50.00", answers.firstCard().getString("card_money"));
    }
}
