/*
 * Builds and launches the intents that open the patient app's screens, and reads back the extras
 * those intents carry. The account-screen builders (register, change, reset and set password)
 * store title, user name, pin code and origin under private keys, which the matching getters and
 * setOverrideAccountActivity read on the receiving screen. Most goto methods pass their intent
 * through BaseActivity.encodeSystemTitle before starting it. Login launches carry a go-home flag
 * that parseGoHomeFlag reads back, plus a conversation-tab flag set only when the caller is a
 * Message_TabActivity. Login state is judged by the token stored in AccountDB for a user id, and
 * the last login GUID is kept in shared preferences.
 */
package com.health.patient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xbcxim_demo.activity.Message_TabActivity;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.bill.BillDetailActivity;
import com.health.patient.cashier.CashierActivity;
import com.health.patient.hosarticle.HosArticleListActivity;
import com.health.patient.hosinformation.GetConsultationActivity;
import com.health.patient.login.LoginActivity;
import com.health.patient.main.MainActivity;
import com.health.patient.mycardlist.newversion.AddRegistrationCardActivity;
import com.health.patient.passwordchange.ChangePasswordActivity;
import com.health.patient.passwordset.ResetPasswordActivity;
import com.health.patient.passwordset.SetPasswordActivity;
import com.health.patient.register.RegisterActivity;
import com.health.patient.sendcardmsg.VerifyPayMsgInfoActivity;
import com.health.patient.tabsearch.TabSearchDoctorActivity;
import com.health.patient.tabsummary.CategoryNavigationActivity;
import com.health.patient.util.PatientUtil;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.FirstPageItemListModel;
import com.evtario.patientbase.db.AccountDB;
import com.seldafen.app.BaseActivity;
import com.seldafen.util.ToastUtil;

import java.util.ArrayList;

public class IntentUtils {

    /**
     * Public, so other classes can read the origin tag that the password builders put under this
     * key.
     */
    public static final String INTENT_EXTRA_FROM = "INTENT_EXTRA_FROM";
    private static final String TAG = IntentUtils.class.getSimpleName();

    /**
     * These keys are private, so sender and receiver must both go through this class's encode and
     * getExtra methods to agree on them.
     */
    private static final String INTENT_EXTRA_USERNAME = "INTENT_EXTRA_USERNAME";
    private static final String INTENT_EXTRA_PINCODE = "INTENT_EXTRA_PINCODE";
    private static final String INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE";

    /**
     * Boolean extra read by parseGoHomeFlag; gotoLoginActivityWithRestart always writes true here.
     */
    private static final String LOGIN_MODE = "LOGIN_MODE";

    /**
     * Boolean extra read by parseCheckImFlag; gotoLoginActivity sets it only when the caller is a
     * Message_TabActivity.
     */
    private static final String LOGIN_FROM_CONVERSATION_TAB ="CONVERSATION_TAB";


    public static String getRoleType() {
        return "PATIENT";
    }

    /**
     * A null intent gives null instead of throwing, and so does a missing extra.
     */
    public static String getExtraTitle(Intent intent) {
        return intent != null ? intent.getStringExtra(INTENT_EXTRA_TITLE) : null;
    }

    public static String getExtraUserName(Intent intent) {
        return intent != null ? intent.getStringExtra(INTENT_EXTRA_USERNAME) : null;
    }

    public static String getExtraPinCode(Intent intent) {
        return intent != null ? intent.getStringExtra(INTENT_EXTRA_PINCODE) : null;
    }

    public static Intent encodeRegisterIntent(Context context, String userName) {
        Intent registerIntent = new Intent(context, RegisterActivity.class);
        registerIntent.putExtra(INTENT_EXTRA_USERNAME, userName);
        return registerIntent;
    }

    /**
     * Opens ChangePasswordActivity; the title set here is what setOverrideAccountActivity later
     * applies as the screen title.
     */
    public static Intent encodePasswordResetIntent(Context context, String userName, String title, String from) {
        Intent registerIntent = new Intent(context, ChangePasswordActivity.class);
        registerIntent.putExtra(INTENT_EXTRA_TITLE, title);
        registerIntent.putExtra(INTENT_EXTRA_USERNAME, userName);
        registerIntent.putExtra(INTENT_EXTRA_FROM, from);
        return registerIntent;
    }

    public static Intent encodeSetPasswordIntent(Context context, String userName, String pincode, String from) {
        Intent setPasswordIntent = new Intent(context, SetPasswordActivity.class);
        setPasswordIntent.putExtra(INTENT_EXTRA_USERNAME, userName);
        setPasswordIntent.putExtra(INTENT_EXTRA_PINCODE, pincode);
        setPasswordIntent.putExtra(INTENT_EXTRA_FROM, from);
        return setPasswordIntent;
    }

    /**
     * An empty or missing title or user name leaves the current title or text unchanged, so the
     * activity's defaults remain.
     */
    public static void setOverrideAccountActivity(Activity activity, TextView userNameText) {
        Intent intent = activity.getIntent();
        String title = getExtraTitle(intent);
        if (!TextUtils.isEmpty(title)) {
            activity.setTitle(title);
        }

        if (userNameText != null) {
            String userName = getExtraUserName(intent);
            if (!TextUtils.isEmpty(userName)) {
                userNameText.setText(userName);
                // Only an EditText has a selection; for the name "alice" the cursor is placed at
                // index 5.
                if (userNameText instanceof EditText) {
                    EditText editText = (EditText) userNameText;
                    //光标移到文本末尾
                    editText.setSelection(userName.length());
                }
            }
        }
    }

    /**
     * 以对话框展示http返回值
     *
     * @param context
     * @param title
     * @param error
     * @param yesOnClickListener
     */
    public static void showHttpResult(Activity context, String title, String error, DialogInterface.OnClickListener yesOnClickListener) {
        // The OK button is added only when a listener is given; without one the dialog has no
        // buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(error).setTitle(title);
        if (yesOnClickListener != null) {
            builder.setPositiveButton("OK", yesOnClickListener);
        }
        builder.create().show();
    }

    /**
     * 显示异常信息框
     * @param context
     * @param msg
     */
    public static void showExceptionMessage(final Activity context, String msg) {
        // Has no buttons and is cancelable, so the user closes it by cancelling it.
        AlertDialog alertbox = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(true).create();
        alertbox.show();
    }

    /**
     * 提示消息后跳转到主界面
     * @param context
     * @param msg
     */
    public static void navigateToHome(Activity context, String msg) {
        ToastUtil.getInstance(context).makeText(msg);
        // Asks the application to remove this activity, then starts MainActivity and also finishes
        // the activity itself.
        PatientApplication.getInstance().finishActivity(context);
        context.startActivity(new Intent(context, MainActivity.class));

        context.finish();
    }

    public static void navigateToHome(Activity context) {
        PatientApplication.getInstance().finishActivity(context);
        context.startActivity(new Intent(context, MainActivity.class));

        context.finish();
    }

    /**
     * Falls back to defaultValue when the intent is null or has no such extra; a login opened by
     * gotoLoginActivityWithRestart reads true.
     */
    public static boolean parseGoHomeFlag(Intent intent, boolean defaultValue) {
        return intent != null ? intent.getBooleanExtra(LOGIN_MODE, defaultValue) : defaultValue;
    }

    public static boolean parseCheckImFlag(Intent intent, boolean defaultValue) {
        return intent != null ? intent.getBooleanExtra(LOGIN_FROM_CONVERSATION_TAB, defaultValue) : defaultValue;
    }

    public static void gotoLoginActivity(Context context, boolean goHome) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LOGIN_MODE, goHome);
        // SINGLE_TOP reuses a LoginActivity already on top of the stack. NEW_TASK is not set, so
        // context should be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // isInstance also matches subclasses of Message_TabActivity.
        if(Message_TabActivity.class.isInstance(context)){
            intent.putExtra(LOGIN_FROM_CONVERSATION_TAB,true);
        }
        context.startActivity(intent);
    }

    public static void gotoLoginActivityWithRestart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LOGIN_MODE, true);
        // NEW_TASK lets a non-Activity context such as the application start it, and CLEAR_TASK
        // removes every activity already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void gotoChangePassword(Activity activity, String username, String title, String from) {
        Intent registerIntent = encodePasswordResetIntent(activity, username, title, from);
        // The intent returned by encodeSystemTitle is the one that gets started, so the return
        // value must be kept.
        registerIntent = BaseActivity.encodeSystemTitle(activity, registerIntent);
        activity.startActivity(registerIntent);
    }
    public static void gotoResetPassword(Activity activity, String username, String title, String from) {
        // Uses the same extra keys as encodePasswordResetIntent but targets ResetPasswordActivity.
        Intent registerIntent = new Intent(activity, ResetPasswordActivity.class);
        registerIntent.putExtra(INTENT_EXTRA_TITLE, title);
        registerIntent.putExtra(INTENT_EXTRA_USERNAME, username);
        registerIntent.putExtra(INTENT_EXTRA_FROM, from);
        registerIntent = BaseActivity.encodeSystemTitle(activity, registerIntent);
        activity.startActivity(registerIntent);
    }

    public static void gotoRegisterActivity(Activity activity, String user) {
        Intent registerIntent = encodeRegisterIntent(activity, user);
        registerIntent = BaseActivity.encodeSystemTitle(activity, registerIntent);
        activity.startActivity(registerIntent);
    }

    public static void gotoResetPasswordActivity(Activity activity, String user, String pincode, String from) {
        // Opens SetPasswordActivity and carries the pin code as well as the user name.
        Intent setPasswordIntent = encodeSetPasswordIntent(activity, user, pincode, from);
        setPasswordIntent = BaseActivity.encodeSystemTitle(activity, setPasswordIntent);
        activity.startActivity(setPasswordIntent);
    }

    public static void gotoDialerActivity(Activity activity, String tel) {
        try {
            // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
            // placing the call. A failure to start, such as no app handling it, is only printed.
            Intent myIntentDial = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
            activity.startActivity(myIntentDial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoAddRegistrationCardActivity(Activity activity,String title, boolean isStartFromAppoint, String funcId){
        Intent intent = new Intent(activity, AddRegistrationCardActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("is_start_from_appoint",isStartFromAppoint);
        // The callback extra is left out entirely when funcId is null, so the receiver can tell it
        // apart from an empty id.
        if(funcId!= null){
            intent.putExtra("callback", funcId);
        }
        intent = BaseActivity.encodeSystemTitle(activity, intent);
        activity.startActivity(intent);
    }

    public static Bundle encodeDoctorBundle(DoctorInfo doctor){
        Bundle bd=new Bundle();
        // The receiver must read the doctor back under the same "doctor_info" key.
        bd.putParcelable("doctor_info",doctor);
        return bd;
    }

    public static void saveLastLoginAccount(Context context) {
        final String loginGuidKey = AccountDB.Columns.LOGIN_GUID.getName();
        // Reads the login GUID column for the current uid, then stores it under the column's own
        // name. commit writes synchronously, before the method returns.
        String hreLoginGuid = AccountDB.getInstance(context).queryColum(AppSharedPreferencesHelper.getCurrentUid(), loginGuidKey);
        AppSharedPreferencesHelper.getSharedPreferences().edit().putString(loginGuidKey, hreLoginGuid).commit();
    }

    public static String getLastLoginAccount() {
        final String loginGuidKey = AccountDB.Columns.LOGIN_GUID.getName();
        SharedPreferences sharedPreferences = AppSharedPreferencesHelper.getSharedPreferences();
        // Returns "" when saveLastLoginAccount has never stored a value.
        return sharedPreferences.getString(loginGuidKey,"");
    }

    /**
     * 检查应用服务器是否登录过期
     * @param context
     * @param currentUid
     * @return 当前用户id或token为空时返回true
     */
    public static boolean isLoginExpired(Context context,String currentUid){
        // Starts as expired. Only a non-empty uid whose USER_TOKEN column is also non-empty clears
        // it: uid "" gives true, and a known uid with an empty token also gives true.
        boolean result = true;

        if (TextUtils.isEmpty(currentUid)) {
            Log.d(TAG, "isLoginExpired, expired with empty current user id");
        } else {
            AccountDB db = AccountDB.getInstance(context);
            String appToken = db.queryColum(currentUid, AccountDB.Columns.USER_TOKEN.getName());
            if (TextUtils.isEmpty(appToken)) {
                Log.d(TAG, "isLoginExpired, expired " + " with empty token for currentId = " + currentUid);
            } else {
                result = false;
            }
        }

        return result;
    }

    public static void gotoConsultationActivity(Activity activity, String hospitalId, String title, String newsType){
        // The receiver must read these extras back under the same keys.
        Bundle bd=new Bundle();
        bd.putString("hospital_id",hospitalId);
        bd.putString("get:consultation:title",title);
        bd.putString("get:consultation:type",newsType);
        Intent intent=new Intent(activity, GetConsultationActivity.class);
        intent.putExtras(bd);
        intent = BaseActivity.encodeSystemTitle(activity, intent);
        activity.startActivity(intent);
    }

    public static void gotoArticleListActivity(Activity activity, String hospitalId,String title,String idPath){
        Bundle bd=new Bundle();
        bd.putString("hospital_id", hospitalId);
        bd.putString("TITLE", title);
        bd.putString("idPath", idPath);
        Intent intent=new Intent(activity, HosArticleListActivity.class);
        intent.putExtras(bd);
        intent=BaseActivity.encodeSystemTitle(activity, intent);
        activity.startActivity(intent);
    }
    /**
     * 预约挂号
     * @param context
     * @param from
     */
    public static void pickDoctorForAppointment(Activity context,String from) {
        // gotoFindDoctor uses the same "from_type" key with a fixed value, so
        // TabSearchDoctorActivity can tell the two entry points apart.
        Bundle bd=new Bundle();
        bd.putString("from_type",from);
        Intent intent=new Intent(context, TabSearchDoctorActivity.class);
        intent.putExtras(bd);
        intent = BaseActivity.encodeSystemTitle(context, intent);
        context.startActivity(intent);
    }
    public static void gotoBillDetail(Context context, String billId) {
        Bundle bundle = new Bundle();
        bundle.putString("bill_id", billId);
        // Unlike most goto methods here, this one skips encodeSystemTitle.
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static boolean gotoCategoryNavigationActivity(Activity context, String pageType, String title) {
        // Returns true only when the screen was started. An empty pageType, or a null or empty
        // list from loadPageItem, launches nothing and returns false so the caller can do
        // something else.
        if(!TextUtils.isEmpty(pageType)){
            ArrayList<FirstPageItemListModel> data = PatientUtil.loadPageItem(context, pageType);
            if(data!=null && !data.isEmpty()){
                Intent intent = new Intent(context, CategoryNavigationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("NAVIGATION_DATA",data);
                bundle.putString("NAVIGATION_TITLE",title);
                intent.putExtras(bundle);
                intent = BaseActivity.encodeSystemTitle(context, intent);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    public static void gotoCashierActivity(Context context, String cardId, String paymentId, String type, String money, String balance, String time){
        Bundle bundle = new Bundle();
        // Every value, including money and balance, travels as a string under the "cashier:"
        // prefix.
        bundle.putString("cashier:card_id", cardId);
        bundle.putString("cashier:payment_id", paymentId);
        bundle.putString("cashier:type", type);
        bundle.putString("cashier:pay_money", money);
        bundle.putString("cashier:balance", balance);
        bundle.putString("cashier:time", time);
        Intent intent=new Intent(context, CashierActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void gotoVerifyPayMsgInfoActivity(Context context, String cardId, String paymentId, String type, String time){
        Bundle bundle = new Bundle();
        // Uses the same keys as gotoCashierActivity, without money and balance.
        bundle.putString("cashier:card_id", cardId);
        bundle.putString("cashier:payment_id", paymentId);
        bundle.putString("cashier:type", type);
        bundle.putString("cashier:time", time);
        Intent intent=new Intent(context, VerifyPayMsgInfoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void gotoFindDoctor(Context context){
        Bundle bd=new Bundle();
        // Uses the fixed origin "from_attention_doctor" and skips encodeSystemTitle.
        bd.putString("from_type","from_attention_doctor");
        Intent intent=new Intent(context, TabSearchDoctorActivity.class);
        intent.putExtras(bd);
        context.startActivity(intent);
    }

    /**
     * Same as gotoLoginActivity, but it returns the intent unstarted and never sets the
     * conversation-tab flag.
     */
    public static Intent gotoLoginActivityIntent(Context context, boolean goHome) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LOGIN_MODE, goHome);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent gotoMainActivityIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK allows starting it from a non-Activity context; SINGLE_TOP reuses a
        // MainActivity already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

}
