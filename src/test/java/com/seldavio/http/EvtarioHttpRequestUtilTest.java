/*
 * Calls doGetHospitalDepartment through EvtarioHttpRequestUtil and records what its listener
 * receives. Each test builds a new utility on the application context and then waits on the
 * listener's arrays. One test reads the department array out of a success answer. The other
 * removes the active network and expects failure code 1000 with no success call.
 */
package com.seldavio.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.Stubs;
import com.seldafen.http.HttpRequestListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTTP base every job's call goes through: the envelope and no network. */
@RunWith(RobolectricTestRunner.class)
public class EvtarioHttpRequestUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-element array lets the anonymous listener store the answer for the test to read; JUnit
     * creates a new instance for each test, so nothing carries over between tests.
     */
    private final String[] success = new String[1];
    /**
     * Slot 0 holds the status code boxed as an Integer, slot 1 the message.
     */
    private final Object[] failure = new Object[2];
    private final HttpRequestListener listener = new HttpRequestListener() {
        @Override
        public void onSuccess(String resultJson) {
            success[0] = resultJson;
        }

        @Override
        public boolean onFailure(int statusCode, String errMsg) {
            failure[0] = statusCode;
            failure[1] = errMsg;
            return false;
        }
    };

    @Before
    public void pointAtStubs() {
        Stubs.pointAppAtStubs();
    }

    @Test
    public void browsingCallAnswersTheDataObjectWithoutAToken() {
        new EvtarioHttpRequestUtil(app).doGetHospitalDepartment("1", "", listener);
        // Either outcome ends the wait, so a failure does not leave the test waiting.
        Stubs.waitFor(() -> success[0] != null || failure[0] != null);

        JSONObject data = EvtarioHttpRequestUtil.parseDataObject(success[0]);
        assertFalse(data.getJSONArray("department_array").isEmpty());
    }

    @Test
    public void withoutANetworkNothingIsSentAndTheCallFailsWith1000() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, Robolectric's ConnectivityManager reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        new EvtarioHttpRequestUtil(app).doGetHospitalDepartment("1", "", listener);
        Stubs.waitFor(() -> failure[0] != null);
        // failure[0] holds a boxed Integer, so this compares Integer 1000 with Integer 1000
        // through equals.
        assertEquals(1000, failure[0]);
        assertNull(success[0]);
    }
}
