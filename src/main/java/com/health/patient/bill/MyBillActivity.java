/*
 * Screen for a patient's bills: on creation it asks BillStatusPresenterImpl for the status of the
 * current card. It then shows either a balance header with three paged bill lists, or an empty
 * panel that explains the status and offers a next-step button. The server's flag picks a
 * PatientStatus: NORMAL fills the header and rebuilds the pager's fragments with the returned card
 * id, other statuses fill the empty panel, and doNextStep uses the same status to choose how the
 * card list screen opens. Selecting another card through an event, or pressing retry, repeats the
 * status request, and request failures show a no-network or error page.
 */
package com.health.patient.bill;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.mycardlist.newversion.RegistrationCardListActivity;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.BillListModel;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.seldafen.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyBillActivity extends PatientBaseActivity implements BillStatusView,
        TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener{

    private final static String TAG = MyBillActivity.class.getSimpleName();

    private TextView mPatient;
    private TextView mBillBalance;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Index of the pager page last chosen; reset to 0 whenever the lists are rebuilt for a card.
     */
    private int mPageIndex;
    private List<BillFragment> mBillFragmentList;
    private BillFragmentAdapter mBillFragmentAdapter;
    private ImageView mLogoImageView;
    private TextView mNoBillErrorTextView;
    private TextView mNextStepTextView;
    public static final String MY_BILL_BUNDLE_CARD_ID = "mybill:cardid";
    /**
     * Card whose bills are shown. Nothing sets it before the first request in onCreate, so that
     * request carries null. It changes when another card is selected and when a NORMAL response
     * supplies the server's card id.
     */
    private String mCardId;

    private TextView mNoBillImpormentErrorTextView;
    private View mNoBillImportmentErrorLineView;
    // 就诊人状态
    private PatientStatus mPatientStatus;

    private FrameLayout mNoBillFrameLayout;
    private FrameLayout mBillFrameLayout;

    // 页面加载失败或无网络
    private PageNullOrErrorView mPageNullOrErrorView;
    // 账单面板
    private FrameLayout mBillPanelFrameLayout;
    // loading
    private View mLoadingView;
    // Presenter
    private BillStatusPresenter mBillStatusPresenter;

    /**
     * Order matters: the server flag is 1-based, so flag 1 maps to NORMAL, 2 to UNRECORD, 3 to
     * UNBINGCARD, 4 to UNPATIENT and 5 to DEFAULT.
     */
    public enum PatientStatus {
        NORMAL,   // 有就诊人
        UNRECORD,   // 无记录
        UNBINGCARD,  // 未绑定就诊卡
        UNPATIENT,   // 无就诊人
        DEFAULT    // 默认状态
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        initTitle();
        initView();

        // Created after initView because the presenter's callbacks touch the views found there.
        mBillStatusPresenter = new BillStatusPresenterImpl(this, this);
        mBillStatusPresenter.getBillStatus(mCardId);
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof SelectVisitCardEvent) {
            // 选择了就诊卡
            SelectVisitCardEvent selectEvent = (SelectVisitCardEvent) event;
            RegistrationCard dataModel = ((SelectVisitCardEvent) event).mCard;
            if(dataModel != null && dataModel instanceof RegistrationCard){
                RegistrationCard card = dataModel;
                // Reselecting the card already shown does nothing. A different card hides both
                // panels, so the old card's content is not visible while the new status loads.
                if (card != null && !TextUtils.equals(mCardId, card.getCard_id())) {
                    mCardId = card.getCard_id();
                    mNoBillFrameLayout.setVisibility(View.GONE);
                    mBillFrameLayout.setVisibility(View.GONE);
                    mBillStatusPresenter.getBillStatus(mCardId);
                }
            }
        } else if (event instanceof PageStatusReloadEvent) {
            // 点击页面的重试按钮
            if (!Utils.isNetworkAvailable(this)) {
                // Retry without network only shows a toast; the current error page stays in place.
                Toast.makeText(this, com.health.im.R.string.tip_no_network, Toast.LENGTH_SHORT).show();
            } else {
                mBillStatusPresenter.getBillStatus(mCardId);
            }
        } else {
            super.onEventMainThread(event);
        }
    }

    /**
     * Button handler for the empty panel. mPatientStatus is set only by a parsed status response,
     * so this must not run before one arrives. With no patient yet, the card list opens in
     * appointment mode via is_start_from_appoint. The other non-NORMAL states open it without that
     * flag, and NORMAL does nothing.
     */
    public void doNextStep(View view) {
        switch (mPatientStatus) {
            case UNPATIENT:
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("is_start_from_appoint", true);
                bundle1.putString("from_type" ,"from_my_bill");
                startActivityBase(RegistrationCardListActivity.class, bundle1);
                break;
            case UNRECORD:
            case UNBINGCARD:
            case DEFAULT:
                Bundle bundle2 = new Bundle();
                bundle2.putString("from_type" ,"from_my_bill");
                startActivityBase(RegistrationCardListActivity.class, bundle2);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the card list so the user can switch cards, tagged from_my_bill like doNextStep.
     */
    public void switchVisiting(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("from_type" ,"from_my_bill");
        startActivityBase(RegistrationCardListActivity.class, bundle);
    }



    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void getVisitorStatusSuccess(String result) {
        // An empty response is ignored; progress was already hidden by the presenter.
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = JSONObject.parseObject(result);
            JSONObject data = jsonObject.getJSONObject("data");
            // A response without a "data" object gives a null model.
            BillListModel model = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), BillListModel.class);
            // The error or no-network page is cleared as soon as a non-empty response is parsed,
            // even if it holds no model.
            PageNullOrErrorView.hide(mPageNullOrErrorView, mBillPanelFrameLayout);
            if (model != null) {
                model.getPrompt_txt();
                // flag - 1 turns the 1-based server flag into an enum index, e.g. flag 4 gives
                // values()[3], UNPATIENT. A flag below 1 or above 5 throws
                // ArrayIndexOutOfBoundsException, which is not caught here.
                mPatientStatus = PatientStatus.values()[model.getFlag() - 1];
                switch (mPatientStatus) {
                    case UNPATIENT:
                    case UNRECORD:
                    case UNBINGCARD:
                    case DEFAULT:
                        showErrorBillView(model);
                        break;
                    case NORMAL:
                        obtainBillList(model);
                        break;
                    default:
                        Log.d(TAG, "我的账单:UI: 获取就诊人异常");
                        break;
                }
            }

        }
    }

    /**
     * Swaps to the empty panel and fills it for the current status. Every state starts from the
     * no_msg image, and only UNBINGCARD replaces it. The extra prompt line and text are only made
     * visible, for UNRECORD with a non-empty prompt_txt.
     */
    private void showErrorBillView(BillListModel model) {
        mBillFrameLayout.setVisibility(View.GONE);
        mNoBillFrameLayout.setVisibility(View.VISIBLE);
        mLogoImageView.setImageResource(R.drawable.no_msg);
        if (PatientStatus.UNPATIENT == mPatientStatus) {
            mNoBillErrorTextView.setText(R.string.my_bill_prompt_no_add_visiting);
            mNextStepTextView.setText(R.string.my_bill_btn_add_visiting);
        } else if (PatientStatus.UNRECORD == mPatientStatus) {
            mNoBillErrorTextView.setText(R.string.my_bill_prompt_no_record);
            mNextStepTextView.setText(R.string.my_bill_btn_switch_visiting);
            if (!TextUtils.isEmpty(model.getPrompt_txt())) {
                mNoBillImportmentErrorLineView.setVisibility(View.VISIBLE);
                mNoBillImpormentErrorTextView.setVisibility(View.VISIBLE);
                mNoBillImpormentErrorTextView.setText(model.getPrompt_txt());
            }
        } else if (PatientStatus.UNBINGCARD == mPatientStatus) {
            mLogoImageView.setImageResource(R.drawable.no_visit_card);
            mNoBillErrorTextView.setText(R.string.my_bill_prompt_no_binding_card);
            mNextStepTextView.setText(R.string.my_bill_btn_binding_visiting);
        } else if (PatientStatus.DEFAULT == mPatientStatus) {
            mNoBillErrorTextView.setText(R.string.my_bill_prompt_select_visiting);
            mNextStepTextView.setText(R.string.my_bill_btn_select_visiting);
        } else {
            Log.d(TAG, "就诊人未知状态");
        }
    }

    /**
     * Shows the bill panel, then adopts the card id the server reports so the tab lists query that
     * card, then fills the header.
     */
    private void obtainBillList(BillListModel model) {
        mNoBillFrameLayout.setVisibility(View.GONE);
        mBillFrameLayout.setVisibility(View.VISIBLE);
        if (model != null) {
            mCardId = model.getCard_id();
            updateBill(model.getName(), model.getCard_money());
        }
    }


    @Override
    public void getVisitorStatusFailure(int type, String error) {
        // Network state decides the page: offline gives the no-network page. Otherwise the
        // server's message is toasted and the response-error page is shown.
        if (!Utils.isNetworkAvailable(this)) {
            PageNullOrErrorView.showNoInternetView(mPageNullOrErrorView);
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            PageNullOrErrorView.showResponseErrorView(mPageNullOrErrorView);
        }
    }


    private void initTitle() {
        decodeSystemTitle(R.string.diagnosis_card_bill_title, backClickListener);
    }

    /**
     * Fills the name and balance, then rebuilds the three tab lists; an empty name or amount
     * leaves the old text.
     */
    private void updateBill(String name, String money) {
        if (!TextUtils.isEmpty(name)) {
            mPatient.setText(name);
        }
        if (!TextUtils.isEmpty(money)) {
            // Every plus sign is removed before parsing, e.g. "+12.5" becomes "12.5".
            if (money.contains("+")) {
                money = money.replace("+", "");
            }
            // If the server sends the localized query-failure text itself as the amount, it is
            // shown as is rather than parsed.
            if (TextUtils.equals(getString(R.string.my_bill_query_failure), money)) {
                mBillBalance.setText(getString(R.string.my_bill_query_failure));
            } else {
                try {
                    // "####0.00" keeps at least one integer digit, no grouping and exactly two
                    // decimals: 12.5 shows as 12.50, 0.456 as 0.46 and 1234.5 as 1234.50.
                    DecimalFormat df = new DecimalFormat("####0.00");
                    Double dmoney = Double.parseDouble(money);
                    mBillBalance.setText(String.format(getString(R.string.my_bill_balance), df.format(dmoney)));
                } catch (Exception e) {
                    Log.d(TAG, "Bill amount conversion exception");
                }
            }
        }
        // Without a card id the lists keep their current fragments. With one, the pager returns to
        // the first tab and receives fresh fragments built for that card.
        if (!TextUtils.isEmpty(mCardId)) {
            mPageIndex = 0;
            mViewPager.setCurrentItem(mPageIndex);
            mBillFragmentAdapter.setBillFragments(creatTabLayoutContentWithCardId(mCardId));
        }
    }

    private void initView() {
        mLoadingView = (View) findViewById(com.health.im.R.id.loading_rl);
        mPageNullOrErrorView = (PageNullOrErrorView) findViewById(com.seldafen.R.id.page_status_view);
        mBillPanelFrameLayout = (FrameLayout) findViewById(R.id.bill_panel);

        initBillView();
        initBillErrorView();
    }

    private void initBillView() {
        mBillFrameLayout = (FrameLayout) findViewById(R.id.bill_fl);
        mPatient = (TextView) findViewById(R.id.patient);
        mBillBalance = (TextView) findViewById(R.id.bill_balance);

        mViewPager = (ViewPager) findViewById(com.health.im.R.id.pager);
        // A limit of 2 keeps two pages on each side of the current one, which with three tabs
        // means every page stays attached from any position.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        // The pager starts with fragments carrying a null card id; updateBill replaces them once a
        // card is known.
        mBillFragmentAdapter = new BillFragmentAdapter(getSupportFragmentManager(),
                creatTabLayoutContentWithCardId(null), createTabs());
        mViewPager.setAdapter(mBillFragmentAdapter);
        mTabLayout = (TabLayout) findViewById(R.id.tab);
        // Three tabs match the three fragments; setupWithViewPager then ties tab selection to the
        // pager position.
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.setOnTabSelectedListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initBillErrorView() {
        mNoBillFrameLayout = (FrameLayout) findViewById(R.id.no_bill_fl);
        mLogoImageView = (ImageView) findViewById(R.id.logo);
        mNoBillErrorTextView = (TextView) findViewById(R.id.no_bill_error);
        mNextStepTextView = (TextView) findViewById(R.id.next_step);
        mNoBillImportmentErrorLineView = (View) findViewById(R.id.no_bill_error_line);
        mNoBillImpormentErrorTextView = (TextView) findViewById(R.id.no_bill_error_prompt);
    }

    /**
     * Arguments for one bill list fragment: its tab type and the card id, which may be null.
     */
    public Bundle createBillBundle(String billType, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("bill_type", billType);
        bundle.putString("bill_card_id", cardId);
        return bundle;
    }

    /**
     * Order matters: the fragments at indexes 0 to 2 (all, pay, recharge) must line up with the
     * titles from createTabs.
     */
    public List<BillFragment> creatTabLayoutContentWithCardId(String cardId) {
        List<BillFragment> fragments = new ArrayList<>();
        fragments.add(BillFragment.newInstance(createBillBundle("tab_all", cardId)));
        fragments.add(BillFragment.newInstance(createBillBundle("tab_pay", cardId)));
        fragments.add(BillFragment.newInstance(createBillBundle("tab_recharge", cardId)));
        return fragments;
    }

    /**
     * Titles in the same order as creatTabLayoutContentWithCardId; the third tab covers both
     * recharges and refunds.
     */
    public List<String> createTabs() {
        List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.my_bill_category_all));
        tabs.add(getString(R.string.my_bill_category_pay));
        tabs.add(getString(R.string.my_bill_category_recharge_or_refund));
        return tabs;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mPageIndex = tab.getPosition();
        mViewPager.setCurrentItem(mPageIndex);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
