/*
 * One tab of a paged bill list for a card. The arguments choose the bill category ("0" pay, "1"
 * recharge, "2" all) and the card id, and syncBill asks MyBillPresenter for PAGE_SIZE items at
 * mPageIndex. Pulling down resets to page zero and pulling up advances the index.
 * updateBillSuccess merges each page into mBills, grouped by month, and updateBillFail steps the
 * index back so the failed page is requested again. A footer with the server prompt is added once
 * when a page comes back short or empty, and an empty first page switches to the no-data view.
 */
package com.health.patient.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.bean.BillListModel;
import com.evtario.patientbase.bean.Bills;
import com.seldafen.app.BaseFragment;
import com.seldafen.util.Utils;

import java.util.ArrayList;

public class BillFragment extends BaseFragment implements BillView {

    public static final String BILL_TYPE = "bill_type";
    public static final String BILL_CARD_ID = "bill_card_id";
    public static final String BILL_TAB_PAY = "tab_pay";
    public static final String BILL_TAB_RECHARGE = "tab_recharge";
    public static final String BILL_TAB_ALL = "tab_all";
    private static final int PAGE_SIZE = 20; // 账单列表的分页大小

    private final String TAG = BillFragment.class.getSimpleName();
    /**
     * Guards addFooter so the prompt footer is added at most once for the fragment's lifetime; it
     * is never reset.
     */
    private boolean isAddFooter;
    private MyBillPresenter mMyBillPresenter;
    /**
     * Zero-based page being requested or last loaded; PAGE_INDEX marks the first page.
     */
    private int mPageIndex = PAGE_INDEX;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private MyBillAdapter mBillAdapter;
    private Activity mActivity;
    private View billView;
    private String mCardId;
    private String mFromType;
    /**
     * Category code sent to the server, set from mFromType in onCreate; it stays null when no type
     * argument is given.
     */
    private String mBillType;
    private PageNullOrErrorView mFragmentPageNullOrErrorView;
    /**
     * Month groups currently shown; later pages are merged into these objects in place.
     */
    private ArrayList<Bills> mBills = new ArrayList<Bills>();
    private static final int PAGE_INDEX = 0;

    public BillFragment() {
    }

    public static BillFragment newInstance(Bundle bundle) {
        BillFragment bill = new BillFragment();
        bill.setArguments(bundle);
        return bill;
    }

    @Override
    public void onAttach(Activity activity) {
        // The presenter is created here because it needs the host activity as its context, so it
        // exists before onCreate and onCreateView run.
        mActivity = activity;
        mMyBillPresenter = new MyBillPresenterImpl(mActivity, this);
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFromType = getArguments().getString(BILL_TYPE);
            if (!TextUtils.isEmpty(mFromType)) {
                if (BILL_TAB_PAY.equals(mFromType)) {
                    mBillType = "0";
                } else if (BILL_TAB_RECHARGE.equals(mFromType)) {
                    mBillType = "1";
                } else if (BILL_TAB_ALL.equals(mFromType)) {
                    mBillType = "2";
                } else {
                    // An unrecognised non-empty type fails at creation instead of loading with no
                    // category; an empty or missing type leaves mBillType null.
                    throw new IllegalArgumentException("Invalid billing type error");
                }
            }
            mCardId = getArguments().getString(BILL_CARD_ID);
            Log.d(TAG, "mBillType: " + mBillType + ", mCardId: " + mCardId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        billView = inflater.inflate(R.layout.fragment_my_bill, container, false);
        mPullRefreshListView = (PullToRefreshListView) billView.findViewById(R.id.lv_my_doctor);
        mFragmentPageNullOrErrorView = (PageNullOrErrorView) billView.findViewById(com.seldafen.R.id.page_status_view);

        // BOTH enables the pull-down and pull-up gestures handled by the listener below.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setRefreshingLabel(getString(R.string.my_bill_refresh));
        mListView = mPullRefreshListView.getRefreshableView();
        mBillAdapter = new MyBillAdapter(mActivity);
        mListView.setAdapter(mBillAdapter);


        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex = PAGE_INDEX;
                syncBill(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index advances before the request; updateBillFail undoes this step if the
                // page fails.
                mPageIndex++;
                syncBill(false);
            }
        });

        return billView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load shows the loading view; gesture loads pass false and rely on the
        // pull-to-refresh header instead.
        syncBill(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showProgress() {
        showLoadingView(billView);
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
        // onRefreshComplete ends the pull animation for loads started by a gesture.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void updateBillSuccess(String result) {
        JSONObject object = JSONObject.parseObject(result);
        JSONObject billJsonObject = object.getJSONObject("data");
        BillListModel model = billJsonObject == null ? null : JSonUtils.parseObjectWithoutException(billJsonObject.toJSONString(), BillListModel.class);
        String prompt = model != null ? model.getPrompt_txt() : null;
        // An empty or unparsable page on page zero clears the list so stale bills disappear; on
        // later pages the existing rows stay and only the footer is offered.
        if (model == null || model.getArray() == null || model.getArray().size() <= 0) {
            //空数据
            if (mPageIndex == PAGE_INDEX) {
                mBills.clear();
                mBillAdapter.alertData(mBills);
            }
            addFooter(prompt);
        } else {
            if (mPageIndex == PAGE_INDEX) {
                mBills.clear();
            }

            // On the first page, or when nothing is shown yet, the incoming groups are taken as
            // they come.
            if (mBills.size() == 0) {
                if (model.getArray().size() > 0) {
                    mBills.addAll(model.getArray());
                }
            } else {
                // retainAll keeps the incoming groups that equal one already shown, by
                // Bills.equals; the rows of each are appended to every existing group with the
                // same month. If equals compares months, then a page with March (5 rows) and April
                // (10 rows), arriving on a list holding March, adds the 5 rows to the existing
                // March group.
                ArrayList<Bills> retainBills = (ArrayList<Bills>) model.getArray().clone();
                retainBills.retainAll(mBills);
                for (Bills bs : retainBills) {
                    for (Bills temp : mBills) {
                        if (TextUtils.equals(bs.getMonth(), temp.getMonth())) {
                            temp.getArray().addAll(bs.getArray());
                        }
                    }
                }
                // removeAll leaves the incoming groups with no equal in mBills, and these are
                // appended as new groups; in the March and April example, April becomes a new
                // group.
                ArrayList<Bills> newBills = (ArrayList<Bills>) model.getArray().clone();
                newBills.removeAll(mBills);
                if (newBills.size() > 0) {
                    mBills.addAll(newBills);
                }
            }
            mBillAdapter.alertData(mBills);
            int billSize = 0;
            // Counts rows across the groups of this page only, stopping once past PAGE_SIZE. For
            // example, groups of 8 and 7 rows give 15, which is below 20, so the footer is offered
            // because this is the last page; exactly 20 rows does not add it.
            for (Bills bills : model.getArray()) {
                billSize += bills.getArray().size();
                if (billSize > PAGE_SIZE) {
                    break;
                }
            }
            if(billSize < PAGE_SIZE) {
                addFooter(prompt);
            }
        }


        // The empty state applies only to the first page; later pages keep showing the rows
        // already loaded.
        if (mPageIndex == PAGE_INDEX && mBills.isEmpty()) {
            mPullRefreshListView.setVisibility(View.GONE);
            PageNullOrErrorView.showResponseNullDataView(mFragmentPageNullOrErrorView, getString(R.string.my_bill_no_bills));
        } else {
            PageNullOrErrorView.hide(mFragmentPageNullOrErrorView, mPullRefreshListView);
        }
    }

    private void addFooter(String prompt){
        // A footer needs non-empty prompt text; without it the flag stays false, so a later page
        // may still add the footer.
        if (!isAddFooter && !TextUtils.isEmpty(prompt)) {
            isAddFooter = true;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bill_footer, null);
            TextView pormptTextView = (TextView) view.findViewById(R.id.pormpt);
            pormptTextView.setText(prompt);
            mListView.addFooterView(view);
        }
    }

    @Override
    public void updateBillFail(int type, String error) {
        // Undoes the pull-up increment so the same page is requested next time; page zero stays at
        // zero.
        if (mPageIndex > 0) {
            mPageIndex--;
        }
        // When the fragment is detached there is no activity to show messages in.
        if (getActivity() == null) {
            return;
        }
        // A failure on an empty first page shows the no-internet page when offline, and otherwise
        // shows the server message as a toast.
        if (mPageIndex == PAGE_INDEX && mBills.isEmpty()) {
            if (!Utils.isNetworkAvailable(getActivity())) {
                mPullRefreshListView.setVisibility(View.GONE);
                PageNullOrErrorView.showNoInternetView(mFragmentPageNullOrErrorView);
            } else {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        }
        // Any failure while offline also shows the no-network tip, so on an empty first page both
        // the status page and this toast appear.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), com.health.im.R.string.tip_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
    }


    /**
     * Builds an explicit intent for cls, with optional extras, and starts it from this fragment.
     */
    private void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(mActivity, cls);
        startActivity(intent);
    }

    /**
     * sync bills.
     *
     * @param isshowprogress 是否显示progress
     */
    private void syncBill(boolean isshowprogress) {
        // Requests are skipped until a card id exists, either from the arguments or from
        // syncBill(boolean, String); the page number and the page size are sent as strings.
        if (!TextUtils.isEmpty(mCardId)) {
            mMyBillPresenter.getMyBill(mCardId, mBillType, mPageIndex + "", String.valueOf(PAGE_SIZE), isshowprogress);
        }
    }

    /**
     * Sets the card before loading, so callers can switch cards. mPageIndex is reset only when the
     * card changes.
     */
    public void syncBill(boolean isshowprogress, String cardId) {
        // With the same card, the current page index is kept, so this call requests mPageIndex
        // rather than the first page.
        if (!TextUtils.equals(mCardId, cardId)) {
            mPageIndex = PAGE_INDEX;
        }
        mCardId = cardId;
        syncBill(isshowprogress);
    }
}
