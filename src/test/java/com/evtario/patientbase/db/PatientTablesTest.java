/*
 * Checks two tables in the database of the fresh application Robolectric gives each test. The
 * account table is keyed by user guid: a row is inserted, its token updated and read back, and the
 * row deleted. Hospital detail is saved through HospitalInfo and kept as a single row per guid,
 * which a second save overwrites. A later introduction update changes that column and leaves the
 * other fields as they were.
 */
package com.evtario.patientbase.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evtario.patientbase.bean.HospitalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account and hospital tables the login and hospital jobs keep their state in. */
@RunWith(RobolectricTestRunner.class)
public class PatientTablesTest {

    @Test
    public void accountRowIsKeyedByUserGuid() {
        Context context = RuntimeEnvironment.getApplication();
        AccountDB accounts = AccountDB.getInstance(context);
        // Each test gets a new application, so the table starts empty.
        assertFalse(accounts.hasAccount());

        ContentValues cv = new ContentValues();
        cv.put(AccountDB.Columns.USER_GUID.getName(), "u1");
        cv.put(AccountDB.Columns.USER_TOKEN.getName(), "t1");
        assertTrue(accounts.insert(cv));
        assertTrue(accounts.hasAccount());

        accounts.updateColumn("u1", AccountDB.Columns.USER_TOKEN.getName(), "t2");
        assertEquals("t2", accounts.queryColum("u1", AccountDB.Columns.USER_TOKEN.getName()));
        // An unknown guid returns an empty string, not null.
        assertEquals("", accounts.queryColum("nobody", AccountDB.Columns.USER_TOKEN.getName()));

        Cursor c = accounts.query("u1");
        assertEquals(1, c.getCount());
        c.close();
        // delete returns the number of rows removed, here the one row for u1.
        assertEquals(1, accounts.delete("u1"));
        assertFalse(accounts.hasAccount());
    }

    @Test
    public void hospitalDetailIsCachedOnceAndIntroductionUpdatesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // With no row for h1, parse returns null.
        assertNull(HospitalInfo.parseHospitalInfo(context, HospitalDetailDB.getInstance(context).query("h1")));

        HospitalInfo info = new HospitalInfo();
        info.setGuid("h1");
        info.setName("First Hospital");
        info.setGrade_name("Grade A");
        HospitalInfo.updateHospitalInfo(context, info);
        info.setName("First Hospital (new)");
        // Saving the same guid again replaces the row: the count below is still 1 and the newer
        // name wins.
        HospitalInfo.updateHospitalInfo(context, info);

        Cursor c = HospitalDetailDB.getInstance(context).query("h1");
        assertEquals(1, c.getCount());
        HospitalInfo cached = HospitalInfo.parseHospitalInfo(context, c);
        assertEquals("First Hospital (new)", cached.getName());

        info.setIntroduction("Founded long ago");
        HospitalInfo.updateHospitalIntroduction(context, info);
        cached = HospitalInfo.parseHospitalInfo(context, HospitalDetailDB.getInstance(context).query("h1"));
        assertEquals("Founded long ago", cached.getIntroduction());
        // The grade name from the first save survives the introduction update.
        assertEquals("Grade A", cached.getGrade_name());
    }
}
