/*
 * Shows one hospital's info page inside HosDetailActivity: category, grade, phone, logo and a
 * one-column grid of navigation items. onActivityCreated first fills the UI from the locally
 * cached hospital row, then asks HospitalDetailPresenter for fresh detail. refreshHosDetailInfo
 * replaces mInfo, writes it back and redraws. Each redraw pushes mInfo's follow flag to the
 * activity's title button, whose clicks come back to doRelationAction, and the
 * FriendactionPresenter result flips that flag. Grid clicks go through doPageNavigation, which
 * shows a notice dialog, opens a web page, or routes by function id to gotoItemTarget and then
 * gotoSubCategory.
 */
package com.health.patient.hosdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.hosintroduction.HosIntroductionActivity;
import com.health.patient.tabsummary.CategoryNavigationAdapter;
import com.health.patient.tabsummary.CategoryNavigationItemView;
import com.health.patient.util.PatientUtil;
import com.seldavio.utils.ImageUtils;
import com.evtario.mvp.friendaction.FriendactionPresenter;
import com.evtario.mvp.friendaction.FriendactionPresenterImpl;
import com.evtario.mvp.friendaction.FriendactionView;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.patientbase.bean.FirstPageItemListModel;
import com.evtario.patientbase.bean.HospitalInfo;
import com.evtario.patientbase.db.HospitalDetailDB;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.app.BaseFragment;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.UiUtils;
import com.seldafen.widget.ExpandableHeightGridView;
import com.seldafen.widget.MyDialogFactory;

import java.util.ArrayList;
import java.util.List;

public class HosInfoFragment extends BaseFragment implements HospitalDetailView, FriendactionView {
    private static final String TAG = HosInfoFragment.class.getSimpleName();
    /**
     * Taken from the fragment arguments; used as the key for the cache lookup and for the detail
     * request.
     */
    private String mHosId;
    @Bind(R.id.phone_ll) View phone_ll;
    @Bind(R.id.category_ll) View category_ll;
    @Bind(R.id.garde_ll) View garde_ll;
    @Bind(R.id.hos_category) TextView hos_category;
    @Bind(R.id.hos_garde) TextView hos_garde;
    @Bind(R.id.hos_phone) TextView hos_phone;
    @Bind(R.id.ptr_gridview) protected ExpandableHeightGridView mFirstPageItemGv;
    private HospitalDetailPresenter presenter;
    private FriendactionPresenter actionPresenter;
    @Bind(R.id.iv_hos_logo) ImageView iv_hos_logo;
    @Nullable @Bind(com.health.im.R.id.loading_rl) View mLoadingView;
    private Dialog devTipDialog;
    private HospitalInfo mInfo;
    private Activity mActivity;
    /**
     * Time of the previous navigation click, passed to the statistics report before being updated;
     * 0 before the first click.
     */
    private long mLastTime;
    /**
     * Read from the config in onCreateView. Boolean.parseBoolean gives true only for "true" in any
     * letter case, so "yes" or a missing value leaves it false.
     */
    boolean mOldZongHeFuWu = false; //是否使用旧的综合服务模块

    private View.OnClickListener callingListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dials the phone number of whatever mInfo holds at click time.
            UiUtils.emitCalling(getActivity(), mInfo.getTelephone());
        }
    };

    /**
     * The id travels in the fragment arguments, which Android keeps when it recreates the
     * fragment, instead of in a field.
     */
    static HosInfoFragment newInstance(String id) {
        HosInfoFragment newFragment = new HosInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hospital_id", id);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super so that onCreate, which runs after onAttach, can hand it to both
        // presenters.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be built through newInstance; without arguments getArguments()
        // returns null.
        mHosId = getArguments().getString("hospital_id");
        // This fragment is the callback view for both presenters, so their results arrive in the
        // override methods below.
        presenter = new HospitalDetailPresenterImpl(this, mActivity);
        actionPresenter = new FriendactionPresenterImpl(this, mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hos_detail_info, container, false);
        // Binding has to come before initNavigationItems, which uses the bound grid view.
        ButterKnife.bind(this, view);
        view.findViewById(R.id.call_tv).setOnClickListener(callingListener);
        initNavigationItems();
        // Any exception while loading the config is swallowed, leaving the default false.
        try {
            mOldZongHeFuWu = Boolean.parseBoolean(PatientUtil.loadConfigItem(mActivity, "oldZongHeFuWu"));
        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the screen from the local copy first, so content can show before the network
        // reply; refreshHospitalDetailUI does nothing while mInfo is null.
        mInfo = HospitalInfo.parseHospitalInfo(mActivity, HospitalDetailDB.getInstance(mActivity).query(mHosId));
        refreshHospitalDetailUI();
        // A successful reply comes back through the presenter into refreshHosDetailInfo.
        presenter.getHospital(mHosId);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void refreshHosDepartment(String result) {

    }

    @Override
    public void refreshHosDetailInfo(String result) {
        // Expects a JSON body with a "data" object; without "data" nothing changes and no error is
        // shown.
        JSONObject object = JSONObject.parseObject(result);
        JSONObject data = object.getJSONObject("data");
        HospitalInfo info;
        if (data != null) {
            info = JSON.parseObject(data.toJSONString(), HospitalInfo.class);
            if (info != null) {
                mInfo = info;
                // Writes the fresh detail back through HospitalInfo.updateHospitalInfo before
                // redrawing.
                insertHosInfoToDB(info);
                refreshHospitalDetailUI();
            } else {
                Log.e(TAG, "refreshHosDetailInfo, invalid hospital info result = " + result);
            }
        }
    }

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(mActivity).makeText(error);
    }

    private void insertHosInfoToDB(HospitalInfo info) {
        HospitalInfo.updateHospitalInfo(mActivity, info);
    }

    /**
     * Runs twice in the normal flow, once with cached data and once with the network result.
     * Category, grade and phone rows are each hidden when their value is empty, and shown with the
     * text otherwise.
     */
    private void refreshHospitalDetailUI() {
        if (mInfo != null) {
            loadHeaderImage(mInfo.getImage());
            if(StringUtil.isEmpty(mInfo.getType())) {
                category_ll.setVisibility(View.GONE);
            } else {
                category_ll.setVisibility(View.VISIBLE);
                hos_category.setText(mInfo.getType());
            }
            if(StringUtil.isEmpty(mInfo.getGrade_name())) {
                garde_ll.setVisibility(View.GONE);
            } else {
                garde_ll.setVisibility(View.VISIBLE);
                hos_garde.setText(mInfo.getGrade_name());
            }
            if(StringUtil.isEmpty(mInfo.getTelephone())) {
                phone_ll.setVisibility(View.GONE);
            } else {
                phone_ll.setVisibility(View.VISIBLE);
                hos_phone.setText(mInfo.getTelephone());
            }
            ((HosDetailActivity) mActivity).refreshFollowBtn(mInfo.isFollow());
        }
    }

    /**
     * An empty URL leaves the image view as it is, so a logo already shown from the cache is kept.
     */
    private void loadHeaderImage(String url) {
        if (!StringUtil.isEmpty(url)) {
            ImageUtils.setHospitalImage(url, iv_hos_logo);
        }
    }

    /**
     * Opens HosIntroductionActivity with the same title and hospital_info extra keys that
     * HosDetailActivity reads.
     */
    private void gotoHospitalInfoActivity() {
        Bundle bd = new Bundle();
        bd.putString(HosDetailActivity.INTENT_PARAM_KEY_TITLE, getString(R.string.xinxiang_title_hospital_detail));
        bd.putParcelable("hospital_info", mInfo);
        Intent intent = new Intent(mActivity, HosIntroductionActivity.class);
        intent.putExtras(bd);
        mActivity.startActivity(intent);
    }

    /**
     * Works only while the fragment is attached, and dismisses any earlier dialog before showing a
     * new one.
     */
    private void showDevingDialogWithId(String title) {
        if (isAdded()) {
            if (devTipDialog != null) {
                devTipDialog.dismiss();
            }
            showDevingTipDialog(title);
        }
    }

    /**
     * devTipDialog always holds the most recent dialog, and its confirm button dismisses that
     * dialog.
     */
    private void showDevingTipDialog(String title) {
        devTipDialog = MyDialogFactory.getDialogFactory().showCommonDialog(mActivity,
                getString(R.string.dialog_msg_deving, title), null,
                getString(R.string.dialog_i_know), null,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        devTipDialog.dismiss();
                    }
                }
                , 0, 0
        );
    }

    /**
     * Sends follow or unfollow depending on the current flag, for the current user and mInfo's
     * guid, which can differ from mHosId.
     */
    public void doRelationAction() {
        if (mInfo.isFollow()) {
            actionPresenter.friend("patient_unfollow_hospital", "", "", "", "",
                    "", "", AppSharedPreferencesHelper.getCurrentUid(), mInfo.getGuid());
        } else {
            actionPresenter.friend("patient_follow_hospital", "", "", "", "",
                    "", "", AppSharedPreferencesHelper.getCurrentUid(), mInfo.getGuid());
        }
    }

    @Override
    public void refreshFriendAction(String result) {
        // A reply flips the local flag without parsing the result, then refreshes the title button
        // to match.
        mInfo.setFollow(! mInfo.isFollow());
        ((HosDetailActivity) mActivity).refreshFollowBtn(mInfo.isFollow());
    }

    protected CategoryNavigationAdapter itemAdapter;

    /**
     * Loads the "zonghefuwu" items from the config into a GRID_COLUMN_NUM-wide grid and routes
     * clicks to firstpageItemClickListener.
     */
    private void initNavigationItems() {
        mFirstPageItemGv.setNumColumns(GRID_COLUMN_NUM);
        mFirstPageItemGv.setExpanded(true);
        itemAdapter = new CategoryNavigationAdapter(getActivity());
        itemAdapter.setDatas(getRefreshedItem("zonghefuwu"));
        mFirstPageItemGv.setAdapter(itemAdapter);
        mFirstPageItemGv.setOnItemClickListener(firstpageItemClickListener);
    }

    private ArrayList<FirstPageItemInfo> mPageItems = new ArrayList<FirstPageItemInfo>();

    /**
     * Returns the mPageItems field itself rather than a copy, after setIncomingData has refilled
     * it.
     */
    protected List<FirstPageItemInfo> getRefreshedItem(String category) {
        setIncomingData(PatientUtil.loadPageItem(getActivity(), category));
        return (List<FirstPageItemInfo>) mPageItems;
    }

    /**
     * Flattens the first_page_array of each model into one list; for example, models with 2 and 3
     * items give 5. A null list leaves it empty.
     */
    private void setIncomingData(ArrayList<FirstPageItemListModel> model_list) {
        mPageItems.clear();
        if (model_list != null) {
            for (FirstPageItemListModel model : model_list) {
                mPageItems.addAll(model.getFirst_page_array());
            }
        }
    }

    protected static final int GRID_COLUMN_NUM = 1;

    private AdapterView.OnItemClickListener firstpageItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reset on every click, so it holds only the type of the most recent valid item. Rows
            // that are not CategoryNavigationItemView do nothing.
            mLoginItemType = null;
            if (CategoryNavigationItemView.class.isInstance(view)) {
                CategoryNavigationItemView itemView = (CategoryNavigationItemView) view;
                mLoginItemType = itemView.getType();
                final FirstPageItemInfo itemInfo = itemView.getItem();
                doPageNavigation(itemInfo);
            }
        }
    };

    protected FirstPageItemInfo mCurrentPageItemInfo;
    private String mLoginItemType;

    /**
     * A null item logs only. A status item shows the notice dialog, and a login-required item with
     * no user logged in goes no further here. Otherwise an http(s) URL that needs no parameters
     * opens in a web view and returns. Any other item falls through to routing by function id.
     */
    protected void doPageNavigation(FirstPageItemInfo itemInfo) {
        if (itemInfo == null) {
            Log.e(TAG, "doPageNavigation, error with empty item info.");
        } else {
            if (itemInfo.isStatus()) {
                showDevingTipDialog(itemInfo.getTitle());
            } else {
                if (itemInfo.isNeedLogin() && !PatientUtil.checkIsLoging(getActivity())) {
                } else {
                    String targetUrl = itemInfo.getWebURL();
                    if (!TextUtils.isEmpty(targetUrl)) {
                        targetUrl = targetUrl.toLowerCase();
                        if (targetUrl.startsWith("http://") || targetUrl.startsWith("https://")) {
                            if (!itemInfo.isItem_url_need_paras()) {
                                // The item title is reused only when item_reuse_fix_title is set;
                                // otherwise the page gets an empty title.
                                String pageTitle = itemInfo.isItem_reuse_fix_title() ? itemInfo.getTitle() : "";
                                PatientUiUtils.gotoWebViewActivity(getActivity(), pageTitle,
                                        itemInfo.getWebURL());
                                return;
                            } else {
                                // Items whose URL needs parameters are remembered here and still
                                // go through function id routing below.
                                mCurrentPageItemInfo = itemInfo;
                            }
                        }
                    }
                    String funcionid = itemInfo.getFuncionid();
                    if (!gotoItemTarget(funcionid)) {
                        gotoSubCategory(funcionid, itemInfo.getTitle());
                    }
                }
            }
        }
    }

    /**
     * Reports every click, known or not, with the previous click time, then records this one.
     * Returns true when one of the six known ids was handled, and false so that doPageNavigation
     * falls back to gotoSubCategory.
     */
    protected boolean gotoItemTarget(String type) {
        StatisticsUtils.reportCategoryNavigationClickEvent(mActivity, type, mLastTime);
        mLastTime = System.currentTimeMillis();
        if (TextUtils.equals("yiyuanjianjie", type)) {
            gotoHospitalInfoActivity();
        } else if (TextUtils.equals("gonggaozixun", type)) {
            PatientUtil.gotoConsultationActivity(mActivity, R.string.xinxiang_title_information, "news:notice");
        } else if (TextUtils.equals(type, "wenxinfuwu")) {
            // mOldZongHeFuWu picks the older consultation or category screens; otherwise article
            // lists open with ids "1" to "3". "yijijiancha" always opens list "4".
            if (mOldZongHeFuWu) {
                PatientUtil.gotoConsultationActivity(mActivity, R.string.xinxiang_service, "news:service_array");
            } else {
                gotoArticleListActivity(R.string.xinxiang_service, "1");
            }
        } else if (TextUtils.equals(type, "jiankangzhishi")) {
            if (mOldZongHeFuWu) {
                String title = getString(R.string.xinxiang_knowledge);
                IntentUtils.gotoCategoryNavigationActivity(mActivity, "jiankangzhishi", title);
            } else {
                gotoArticleListActivity(R.string.xinxiang_knowledge, "2");
            }
        } else if (TextUtils.equals(type, "jiuyizhinan")) {
            if (mOldZongHeFuWu) {
                PatientUtil.gotoConsultationActivity(mActivity, R.string.xinxiang_liuchengbanli, "news:guide");
            } else {
                gotoArticleListActivity(R.string.xinxiang_program, "3");
            }
        } else if (TextUtils.equals(type, "yijijiancha")) {
            gotoArticleListActivity(R.string.xinxiang_health_care, "4");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Turns the title resource into text before passing it on with the list id.
     */
    protected void gotoArticleListActivity(int titleId, String id) {
        PatientUtil.gotoArticleListActivity(mActivity, getString(titleId), id);
    }

    /**
     * 进入该分类的子导航页面。
     *
     * @param title
     */
    protected boolean gotoSubCategory(String cataid, String title) {
        // doPageNavigation ignores this returned result.
        return IntentUtils.gotoCategoryNavigationActivity(getActivity(), cataid, title);
    }
}
