/*
 * Routes a tapped function entry. doPageNavigation tries these steps in order: ignore a null
 * entry, show the in-development dialog, hold the entry while the login prompt is shown, open a
 * plain http or https page in the web view, and finally route by function id through
 * gotoItemTarget, falling back to gotoSubCategory. Two entries answer later, same-day registration
 * through dealWithCheckRegistrableResult and outside navigation through onGetLocalPositionSuccess,
 * and both use mItemTitle from the last tap. Subclasses that reopen a held entry after login read
 * mCurrentPageItemInfo before calling onLoginCompleted here, which clears it.
 */
package com.health.patient.tabsummary;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.baidu.location.BDLocation;
import com.garbenor.im.ui.ActivityType;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.ConstantDef;
import com.health.patient.IntentUtils;
import com.health.patient.bill.MyBillActivity;
import com.health.patient.feedback.FeedbackActivity;
import com.health.patient.about.AboutActivity;
import com.health.patient.hosdetail.HosDetailActivity;
import com.health.patient.hospitalizationbills.QueryHospitalizationBillActivity;
import com.health.patient.mycardlist.newversion.RegistrationCardListActivity;
import com.health.patient.mycurrentappointment.CurrentAppointmentTabActivity;
import com.health.patient.mydoctor.DoctorListTabActivity;
import com.health.patient.myappointment.AppointmentListActivity;
import com.health.patient.myhostital.HostpitalListActivity;
import com.health.patient.myappointmenttab.AppointmentTabActivity;
import com.health.patient.navigation.CheckRegistrablePresenter;
import com.health.patient.navigation.CheckRegistrablePresenterImpl;
import com.health.patient.navigation.CheckRegistrableView;
import com.health.patient.navigation.NavigationPresenter;
import com.health.patient.navigation.NavigationPresenterImpl;
import com.health.patient.navigation.NavigationView;
import com.health.patient.payment.PaymentActivity;
import com.health.patient.tabsearch.HosAreaListActivity;
import com.health.patient.util.PatientUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.patientbase.bean.FirstPageItemListModel;
import com.evtario.patientbase.bean.HospitalInfo;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.common.CommonConstantDef;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

import java.util.List;

/**
 * Base of the screens that show function entries from the asset first_page_item (home tab, me
 * tab, sub-category lists). A tapped entry is routed by its function id: a known id opens its
 * screen, any other id opens the sub-category of that name.
 */
public abstract class NavigationActivity extends PatientBaseActivity implements NavigationView, CheckRegistrableView {

    private static final String TAG = NavigationActivity.class.getSimpleName();

    /**
     * The entry waiting for login (set when the login prompt is shown) or whose web page needs
     * parameters; cleared in onLoginCompleted.
     */
    protected FirstPageItemInfo mCurrentPageItemInfo;
    /**
     * Title of the last tapped entry, used for the screens opened with a title.
     */
    private String mItemTitle;
    /**
     * At most one in-development dialog is tracked; showing another dismisses this one first.
     */
    private Dialog mDevTipDialog;
    private NavigationPresenter mNavigationPresenter;
    private CheckRegistrablePresenter mCheckRegistrablePresenter;
    /**
     * Time of the last customer-service entry, passed to the next statistics report; 0 before the
     * first.
     */
    private long mLastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters call back into this activity as their view; a subclass must call
        // super.onCreate before any navigation, or the registrable-check and hospital-position
        // entries would hit null presenters.
        mNavigationPresenter = new NavigationPresenterImpl(this, this);
        mCheckRegistrablePresenter = new CheckRegistrablePresenterImpl(this, this);
    }

    /**
     * Title passed by IntentUtils.gotoCategoryNavigationActivity.
     */
    protected String getNavTitle() {
        // Null when the activity was started without the extra.
        return getIntent().getStringExtra("NAVIGATION_TITLE");
    }

    /**
     * Entries passed by IntentUtils.gotoCategoryNavigationActivity; null when started without them.
     */
    @SuppressWarnings("unchecked")
    protected List<FirstPageItemListModel> getPageItem() {
        return (List<FirstPageItemListModel>) getIntent().getSerializableExtra("NAVIGATION_DATA");
    }

    protected void doPageNavigation(FirstPageItemInfo itemInfo) {
        if (itemInfo == null) {
            Log.e(TAG, "doPageNavigation, error with empty item info.");
            return;
        }
        // Set before any check, so even a blocked tap updates the title that the later callbacks
        // use.
        mItemTitle = itemInfo.getTitle();
        // A true status marks an entry still being built.
        if (itemInfo.isStatus()) {
            showDevingTipDialog(itemInfo.getTitle());
            return;
        }
        // Not logged in: checkIsLoging shows the login prompt, and the entry is kept so the
        // subclass can open it once the login completes.
        if (itemInfo.isNeedLogin() && !PatientUtil.checkIsLoging(this)) {
            mCurrentPageItemInfo = itemInfo;
            return;
        }
        String targetUrl = itemInfo.getWebURL();
        if (!TextUtils.isEmpty(targetUrl)) {
            // Lower-casing serves only the scheme test, so an upper-case HTTPS prefix also
            // matches; the web view still gets the URL as written.
            targetUrl = targetUrl.toLowerCase();
            if (targetUrl.startsWith("http://") || targetUrl.startsWith("https://")) {
                // A web entry that needs parameters is not opened here; it is held in
                // mCurrentPageItemInfo and routed by function id below like any other entry.
                if (!itemInfo.isItem_url_need_paras()) {
                    // The page gets the entry's title only when the entry asks to reuse it;
                    // otherwise it gets an empty title.
                    String pageTitle = itemInfo.isItem_reuse_fix_title() ? itemInfo.getTitle() : "";
                    PatientUiUtils.gotoWebViewActivity(this, pageTitle, itemInfo.getWebURL());
                    return;
                } else {
                    mCurrentPageItemInfo = itemInfo;
                }
            }
        }
        // Entries with no URL, or with a URL of another scheme, reach this step directly.
        String funcionid = itemInfo.getFuncionid();
        if (!gotoItemTarget(funcionid)) {
            // An id that gotoItemTarget does not know is taken as a sub-category id, so the
            // sub-navigation page opens with that id and the entry's title.
            gotoSubCategory(funcionid, itemInfo.getTitle());
        }
    }

    /**
     * Opens the screen of a known function id.
     *
     * @return false when the id is not one of them
     */
    protected boolean gotoItemTarget(String type) {
        // TextUtils.equals compares by content and accepts null, so ids are matched as strings in
        // the order listed and the first match wins.
        if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_APPOINTMENT, type)) {
            IntentUtils.pickDoctorForAppointment(this, "from_appointment");
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_CURRENT_APPOINTMENT, type)) {
            // Same-day registration opens only when the server says it is open now.
            mCheckRegistrablePresenter.checkRegistrable();
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_PAYMENT, type)) {
            startActivityBase(PaymentActivity.class, null);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_MY_DOCTOR, type)) {
            startActivityBase(DoctorListTabActivity.class, null);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_ID_MY_APPOINTMENT, type)
                || TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_MY_APPOINTMENT, type)) {
            // Two different ids, one from each constant family, open the same appointment tab
            // screen.
            startActivityBase(AppointmentTabActivity.class, null);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_ID_MY_CURRENT_APPOINTMENT, type)) {
            startActivityBase(CurrentAppointmentTabActivity.class, null);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_YUYUEZHENLIAO, type)) {
            startActivityBase(AppointmentListActivity.class, null);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_ME_CARD, type)) {
            startActivityBase(RegistrationCardListActivity.class, null);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_ID_ZHUYUANZHANGDAN, type)) {
            startActivityBase(QueryHospitalizationBillActivity.class, null);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_ID_ZHENLIAOKAZHANGDAN, type)) {
            startActivityBase(MyBillActivity.class, null);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_ZONGHEFUWU, type)) {
            // The current hospital's page with its service entries (category zonghefuwu).
            HospitalInfo info = new HospitalInfo();
            // Only guid and name are filled, both from the stored current hospital.
            info.setGuid(PatientUtil.getHospitalGuid());
            info.setName(AppSharedPreferencesHelper.getCurrentHospitalName());
            Bundle bd = new Bundle();
            bd.putParcelable(ConstantDef.INTENT_KEY_PARAM_HOSPITAL_INFO, info);
            // The tapped entry's title becomes the title of the detail page.
            bd.putString(HosDetailActivity.INTENT_PARAM_KEY_TITLE, mItemTitle);
            startActivityBase(HosDetailActivity.class, bd);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_NAV_OUTSIDE, type)) {
            // Nothing opens yet; the route page is built in onGetLocalPositionSuccess once the
            // position arrives.
            mNavigationPresenter.getHospitalPosition(PatientUtil.getHospitalGuid());
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_CUSTOMERSERVICE, type)) {
            String userGuid = AppSharedPreferencesHelper.getOnLineCustomerServiceXbkpUser();
            // The chat partner is the stored online customer-service user, shown with its known
            // nickname.
            ActivityType.launchChatActivity(this, 1, userGuid, AppSharedPreferencesHelper.getKnownNickName(userGuid));
            // The report gets the previous time before mLastTime moves on to now.
            StatisticsUtils.reportEnterMessageHelpEvent(this, mLastTime);
            mLastTime = System.currentTimeMillis();
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_ME_YIJIANFANKUI, type)) {
            startActivityBase(FeedbackActivity.class, null);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_ME_ABOUT, type)) {
            startActivityBase(AboutActivity.class, null);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_ME_MANYIDU, type)) {
            // The satisfaction page opens in the web view under the tapped entry's title.
            PatientUiUtils.gotoWebViewActivity(this, mItemTitle, SystemFunction.getSatisfactionUrl());
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_ME_HOSPITAL, type)) {
            startActivityBase(HostpitalListActivity.class, null);
        } else if (TextUtils.equals(ConstantDef.FIRST_PAGE_TYPE_ME_FIND_HOSPITAL, type)) {
            startActivityBase(HosAreaListActivity.class, null);
        } else {
            // No screen was opened, so doPageNavigation falls back to the sub-category.
            return false;
        }
        return true;
    }

    /**
     * 进入该分类的子导航页面。
     */
    protected boolean gotoSubCategory(String cataid, String title) {
        // The return value is whatever IntentUtils reports; doPageNavigation does not use it.
        return IntentUtils.gotoCategoryNavigationActivity(this, cataid, title);
    }

    private void showDevingTipDialog(String title) {
        // Dismissing first keeps repeated taps from stacking dialogs.
        if (mDevTipDialog != null) {
            mDevTipDialog.dismiss();
        }
        mDevTipDialog = MyDialogFactory.getDialogFactory().showCommonDialog(this,
                getString(R.string.dialog_msg_deving, title), null,
                getString(R.string.dialog_i_know), null,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The single button closes the dialog through the field, which holds this
                        // dialog until another one replaces it.
                        mDevTipDialog.dismiss();
                    }
                }
                , 0, 0
        );
    }

    @Override
    protected void onLoginCompleted(String result) {
        // Subclasses open the waiting entry before calling this.
        mCurrentPageItemInfo = null;
        super.onLoginCompleted(result);
    }

    /**
     * Route from the device position to the hospital, both in Baidu coordinates (bd09ll), on
     * Baidu's web map.
     */
    @Override
    public void onGetLocalPositionSuccess(BDLocation location, String hostLatitude, String hostLongitude) {
        // The origin comes from the device fix and the destination from the hospital coordinates
        // passed in as strings, used as given; for example, a fix of 31.2, 121.5 gives an origin
        // of latlng:31.2,121.5 followed by the my-location label. Driving mode, HTML output and
        // the package name as source are fixed.
        String url = "http://api.map.baidu.com/direction?origin=latlng:" + location.getLatitude() + ","
                + location.getLongitude() + "|name:" + getString(R.string.main_navigation_my_location)
                + "&destination=latlng:" + hostLatitude + "," + hostLongitude + "|name:"
                + AppSharedPreferencesHelper.getCurrentHospitalName()
                + "&coord_type=bd09ll&mode=driving&output=html&src=" + getPackageName();
        // The web view title is that of the entry that asked for navigation.
        PatientUiUtils.gotoWebViewActivity(this, mItemTitle, url);
    }

    @Override
    public void dealWithCheckRegistrableResult(String result) {
        JSONObject data = EvtarioHttpRequestUtil.parseDataObject(result);
        // fastjson's getIntValue gives 0 for a missing flag, so only a flag equal to the available
        // constant opens the doctor picker, marked as a same-day appointment.
        if (data != null && data.getIntValue("flag") == CommonConstantDef.API_VALUE_CHECK_REGISTRABLE_AVAILABLE) {
            IntentUtils.pickDoctorForAppointment(this, "from_current_appointment");
        } else {
            // The server's txt is shown when present; a null data object or an empty txt falls
            // back to the default not-registrable message.
            String txt = data != null ? data.getString("txt") : null;
            ToastUtil.getInstance(this).makeText(TextUtils.isEmpty(txt) ? getString(R.string.main_navigation_not_registrable) : txt);
        }
    }

    @Override
    public void setHttpException(String message) {
        // The message is shown as received.
        ToastUtil.getInstance(this).makeText(message);
    }
}
