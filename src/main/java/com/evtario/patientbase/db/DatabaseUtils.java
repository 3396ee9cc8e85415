/*
 * Takes the raw text of a login or account response, turns it into a PatientAccount, and spreads
 * it over three stores. The current uid, token, name and the IM settings go into shared
 * preferences and the application's IM registration. Account credentials and service ids go into
 * the account table. Name, gender, age and birthdate go into the personal-info table. Both table
 * writes are upserts keyed by the user guid: an update is tried first, and an insert follows only
 * when no row matched.
 */
package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.example.xbcxim_demo.app.DemoApplication;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.evtario.patientbase.bean.PatientAccount;

public class DatabaseUtils {

    private static final String TAG = DatabaseUtils.class.getSimpleName();


    public static void updateAccount(Context context, String result) {
        // A null result from parseDataObject ends the method with no logging and no changes.
        JSONObject accountinfo = EvtarioHttpRequestUtil.parseDataObject(result);
        if (accountinfo != null) {
            PatientAccount account = JSonUtils.parseObjectWithoutException(accountinfo.toJSONString(), PatientAccount.class);
            if (account != null) {
                String tmpuid = account.getUser_guid();
                String loginId = account.getLogin();
                String tmpToken = account.getToken();
                String tmpName = account.getName();
                
                account.getEasemob_user();
                account.getEasemob_password();
                
                // 这里可以直接保存本地key-value对
                AppSharedPreferencesHelper.setCurrentUid(tmpuid);
                // The uid, token and name in preferences are written before either table write, so
                // they change even if the later database writes fail.
                AppSharedPreferencesHelper.setCurrentUserToken(tmpToken);
                AppSharedPreferencesHelper.setCurrentUserName(tmpName);
                
                // 设置是否支持新IM
                String im_user = account.getXbkp_user();
                // The IM login pair is handed to the application, and the enable flag decides,
                // through the stored preference, whether the newer IM is used.
                String im_pwd = account.getXbkp_pwd();
                DemoApplication.regesterIMloginInfo(im_user, im_pwd);
                AppSharedPreferencesHelper.setIsUserdXbkpIm(account.isENABLE_XBKP());


                // Each column value comes straight from the parsed account. Login id and the
                // service and assistant ids are stored only in the account table.
                ContentValues cv = new ContentValues();
                cv.put(AccountDB.Columns.USER_GUID.getName(), tmpuid);
                cv.put(AccountDB.Columns.LOGIN_GUID.getName(), loginId);
                cv.put(AccountDB.Columns.USER_TOKEN.getName(), tmpToken);
                cv.put(AccountDB.Columns.EXPIRE.getName(), account.getExpire());
                cv.put(AccountDB.Columns.EASEMOB_USER.getName(), account.getEasemob_user());
                cv.put(AccountDB.Columns.EASEMOB_PASSWORD.getName(), account.getEasemob_password());
                cv.put(AccountDB.Columns.HOSPITAL_GUID.getName(), account.getHospital_guid());
                cv.put(AccountDB.Columns.NAME.getName(), account.getName());
                cv.put(AccountDB.Columns.ASSISTANT_GUID.getName(), account.getAssistant_guid());
                cv.put(AccountDB.Columns.CUSTOMER_SERVICE_GUID.getName(), account.getCustomer_service_guid());
                cv.put(AccountDB.Columns.CUSTOMER_SERVICE_EASEMOB_USER.getName(), account.getCustomer_service_easemob_user());
                cv.put(AccountDB.Columns.ASSISTANT_EASEMOB_USER.getName(), account.getAssistant_easemob_user());
                AccountDB dao = AccountDB.getInstance(context);
                // AccountDB.update returning 0 or less, which also covers a failed write in
                // DBManager, falls through to insert.
                if (dao.update(tmpuid, cv) <= 0) {
                    dao.insert(cv);
                }

                //not in the cv, need to update MyInfoDB;
                MyInfoDB dao1 = MyInfoDB.getInstance(context);
                ContentValues values1 = new ContentValues();
                values1.put(MyInfoDB.Columns.USER_GUID.getName(), tmpuid);
                values1.put(MyInfoDB.Columns.PATIENT_NAME.getName(), tmpName);
                values1.put(MyInfoDB.Columns.GENDER.getName(), account.getGender());
                values1.put(MyInfoDB.Columns.AGE.getName(), account.getAge());
                TimeInfo date = account.getBirthdate();
                // TimeInfo is read with a year offset from 1900 and a zero-based month. For
                // example, year 90, month 0 and date 5 give "1990-1-5" with no zero padding. A
                // missing date or a year of 0 or less leaves BIRTHDATE out of values1, so an
                // update keeps the stored birthdate.
                if (date != null && date.getYear() > 0) {
                    int mSelectYear = date.getYear() + 1900;
                    int mSelectDay = date.getDate();
                    int mSelectMonth = date.getMonth() + 1;
                    StringBuilder birthdayStr = new StringBuilder();
                    birthdayStr.append(mSelectYear).append("-").append(mSelectMonth).append("-").append(mSelectDay);
                    values1.put(MyInfoDB.Columns.BIRTHDATE.getName(), birthdayStr.toString());
                }
                // Same upsert pattern as the account row, keyed by user guid in MyInfoDB.
                if (dao1.update(tmpuid, values1) <= 0) {
                    dao1.insert(values1);
                }

            }
            else {
                // Reached when parsing into PatientAccount yields null. The whole raw result is
                // logged, and nothing is saved to preferences or tables.
                Log.e(TAG, "updateAccount, invalid patient account result = " + result);
            }
        }
    }
}
