/*
 * Holds the app's shared constants: paging defaults, code values exchanged with the server API,
 * payment result codes, storage paths, an intent key and sex values. Each group is its own code
 * set, and the same literal means different things in different groups, so compare a value only
 * with constants from the group for the same API.
 */
package com.seldafen.common;

import android.os.Environment;

public class CommonConstantDef {
    public static final int DEFAULT_PAGE_NO = 1;
    /**
     * The first page is numbered 1, not 0.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    public static final int API_VALUE_IS_DEFAULT = 1;
    public static final int API_VALUE_IS_NOT_DEFAULT = 0;

    public static final int API_VALUE_CHECK_REGISTRABLE_AVAILABLE = 1;
    public static final int API_VALUE_CHECK_REGISTRABLE_UNAVAILABLE = 2;

    public static final String API_VALUE_PAY_SUCCESS = "0";
    public static final String API_VALUE_PAY_FAIL = "1";
    public static final String API_VALUE_PAY_INVALID_CODE = "2";
    public static final String API_VALUE_PAY_EXPIRED_CODE = "3";
    
    public static final String API_VALUE_THIRD_PARTY_PAY_SUCCESS = "0";
    public static final String API_VALUE_THIRD_PARTY_PAY_FAIL = "1";
    public static final String API_VALUE_THIRD_PARTY_PAY_INVALID_ID = "2";
    public static final String API_VALUE_THIRD_PARTY_PAY_NO_RESULT = "3";
    
    /**
     * Payment result codes are compared as strings; two constants, CANCLE and CANCLE_2, carry
     * cancel codes, so a cancel check must test both.
     */
    public static final String PAY_RESULT_CODE_ALI_SUCCESS = "9000";
    public static final String PAY_RESULT_CODE_ALI_CANCLE = "6001";
    public static final String PAY_RESULT_CODE_ALI_NETWORK_ERROR = "6002";
    public static final String PAY_RESULT_CODE_ALI_CANCLE_2 = "6004";
    public static final String PAY_RESULT_CODE_ALI_WAITING = "8000";
    
    public static final String API_VALUE_GET_OUT_TRADE_NO_CHANNEL = "alipay";
    /**
     * Built once when the class loads, from the external storage root at that moment; the trailing
     * slash lets a file name be appended directly.
     */
    public static final String DOWNLOAD_IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/taogu/image/";
    public static final String DOWNLOAD_APK_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/taogu/apk/";
    
    public static final String INTENT_KEY_PARAM_DOCTOR_INFO = "doctor_info";

    public static final String API_VALUE_UNKNOW_CARD_VALUE = "查询失败";
    
    public static final int DEFAULT_ROUND_PIX = 6;
    /**
     * Because 0 means unknown, an int field that was never set reads as SEX_UNKNOW.
     */
    public static final int SEX_UNKNOW = 0;
    public static final int SEX_MAN = 1;
    public static final int SEX_WOMAN = 2;
    
    /**
     * SharePopupWindow passes this id to both createWXAPI and registerApp, so sharing uses
     * whatever id is set here.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    
    public static final String API_VALUE_APPOINTMENT_NOTICE_FROM_APPOINTMENT = "0";
    public static final String API_VALUE_APPOINTMENT_NOTICE_FROM_CURRENT = "1";
    
    public static final String API_VALUE_DOCTOR_SCHEDULE_FROM_APPOINTMENT = "0";
    public static final String API_VALUE_DOCTOR_SCHEDULE_FROM_ALL = "1";
    
    public static final String API_VALUE_DOCTOR_ARRAY_FROM_APPOINTMENT = "0";
    public static final String API_VALUE_DOCTOR_ARRAY_FROM_CURRENT_APPOINTMENT = "1";
    
    /**
     * Department codes do not follow declaration order: ALL is "1", APPOINTMENT "2" and
     * CURRENT_APPOINTMENT "3".
     */
    public static final String API_VALUE_HOSPITAL_DEPARTMENT_FROM_APPOINTMENT = "2";
    public static final String API_VALUE_HOSPITAL_DEPARTMENT_FROM_ALL = "1";
    public static final String API_VALUE_HOSPITAL_DEPARTMENT_FROM_CURRENT_APPOINTMENT = "3";
    
    /**
     * Reversed relative to the other source flags: here APPOINTMENT is "1" and CURRENT_APPOINTMENT
     * is "0".
     */
    public static final String API_VALUE_MY_REGISTRATION_FROM_APPOINTMENT = "1";
    public static final String API_VALUE_MY_REGISTRATION_FROM_CURRENT_APPOINTMENT = "0";
    
    public static final String API_VALUE_PAY_PADDING_FEE = "2";
    public static final String API_VALUE_PAY_CURRENT_REGISTER = "1";
    public static final String API_VALUE_PAY_REGISTER = "3";
    
    public static final String APP_VALUE_TAOGU_DOCTOR = "2";
    public static final String APP_VALUE_TAOGU_PATIENT = "3";
    public static final String APP_VALUE_XINXIANG_CENTER = "4";
}
