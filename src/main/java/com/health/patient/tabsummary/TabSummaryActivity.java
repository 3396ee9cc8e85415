/*
 * Builds the home screen: a header with the current hospital's name, phone and image, and two
 * grids of page entries read from stored asset categories. On create the header is drawn from the
 * stored preferences. The presenter is then asked for the first-page data of the stored hospital
 * guid. refreshSummary writes the returned hospital fields back to preferences and redraws the
 * header from them. Both grids share one click listener, which opens the tapped entry and reports
 * its page-wide position. After a login the data is fetched again, and a pending entry that needs
 * login is opened.
 */
package com.health.patient.tabsummary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.ConstantDef;
import com.health.patient.summary.SummaryPresenter;
import com.health.patient.summary.SummaryPresenterImpl;
import com.health.patient.summary.SummaryView;
import com.health.patient.util.PatientUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.ImageUtils;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.patientbase.bean.FirstPageItemListModel;
import com.evtario.patientbase.bean.PatientFirstPageModel;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.util.UiUtils;
import com.seldafen.widget.ExpandableHeightGridView;
import com.seldafen.widget.SystemTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab (tab 0 of main.MainActivity): the current hospital (image, name, phone) from
 * "patientFirstPage", and the function grid of the asset categories tophomepage and homepage.
 * The hospital fields the rest of the app reads are stored here.
 */
public class TabSummaryActivity extends NavigationActivity implements SummaryView {

    /**
     * Columns of the upper grid; the lower grid uses three.
     */
    private static final int TOP_GRID_COLUMN_NUM = 2;
    private static final int GRID_COLUMN_NUM = 3;

    private SummaryPresenter mSummaryPresenter;
    private SystemTitle mSystemTitle;
    private ImageView mHospitalImage;
    private TextView mHospitalName;
    private TextView mHospitalPhone;
    private MySummaryAdapter mTopAdapter;
    /**
     * Time of the previous grid click, 0 before the first one; each statistics report receives it.
     */
    private long mLastTime;

    private AdapterView.OnItemClickListener firstpageItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only MySummaryItemView cells carry an entry; taps on any other view are ignored.
            if (MySummaryItemView.class.isInstance(view)) {
                MySummaryItemView itemView = (MySummaryItemView) view;
                doPageNavigation(itemView.getItem());
                // Positions count over the whole page: the top grid first, then the main grid.
                int pagePosition = parent.getAdapter() == mTopAdapter ? position : mTopAdapter.getCount() + position;
                // Example: with 4 entries in the top grid, the third cell of the lower grid
                // (position 2) is reported as 6.
                StatisticsUtils.reportSummaryClickEvent(TabSummaryActivity.this, pagePosition, mLastTime);
                // Stamped after the report, so each report carries the time of the click before
                // it.
                mLastTime = System.currentTimeMillis();
            }
        }
    };

    private View.OnClickListener callingListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The number is read from preferences rather than from the TextView, whose text is the
            // formatted string resource.
            UiUtils.emitCalling(TabSummaryActivity.this, AppSharedPreferencesHelper.getCurrentHospitalTelephone());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_summary);
        // The title view's id comes from the com.health.im resources, not this app's R.
        mSystemTitle = (SystemTitle) findViewById(com.health.im.R.id.system_title);
        setShowTitlePrompt(true);
        mHospitalImage = (ImageView) findViewById(R.id.main_summary_hos_image);
        mHospitalName = (TextView) findViewById(R.id.main_summary_hos_name);
        mHospitalPhone = (TextView) findViewById(R.id.main_summary_hos_phone);
        mHospitalPhone.setOnClickListener(callingListener);

        ExpandableHeightGridView topGridView = (ExpandableHeightGridView) findViewById(R.id.main_summary_top_grid);
        topGridView.setExpanded(true);
        topGridView.setNumColumns(TOP_GRID_COLUMN_NUM);
        mTopAdapter = new MySummaryAdapter(this);
        // An empty list if the category has nothing stored, leaving the grid without cells.
        mTopAdapter.setDatas(getItems(ConstantDef.FIRST_PAGE_TYPE_TOP_ROOT));
        topGridView.setAdapter(mTopAdapter);
        topGridView.setOnItemClickListener(firstpageItemClickListener);

        ExpandableHeightGridView gridView = (ExpandableHeightGridView) findViewById(R.id.main_summary_grid);
        gridView.setExpanded(true);
        gridView.setNumColumns(GRID_COLUMN_NUM);
        MySummaryAdapter adapter = new MySummaryAdapter(this);
        adapter.setDatas(getItems(ConstantDef.FIRST_PAGE_TYPE_ROOT));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(firstpageItemClickListener);

        // The stored hospital is shown until the server answers.
        refreshHospitalUI(null);
        // Created only after the header views are bound, because refreshSummary writes into them.
        mSummaryPresenter = new SummaryPresenterImpl(this, this);
        syncSummary();
    }

    private void syncSummary() {
        // hideProgress is the matching call that removes this overlay.
        showProgress();
        mSummaryPresenter.getPatientFirstPage(PatientUtil.getHospitalGuid());
    }

    /**
     * All entries of one asset category, groups joined in order.
     */
    private List<FirstPageItemInfo> getItems(String category) {
        List<FirstPageItemInfo> items = new ArrayList<FirstPageItemInfo>();
        // Null when the category has no stored groups; the loop is then skipped and an empty list
        // returned.
        ArrayList<FirstPageItemListModel> modelList = PatientUtil.loadPageItem(this, category);
        if (modelList != null) {
            for (FirstPageItemListModel model : modelList) {
                // Groups are appended in stored order; groups of 2 and 3 entries give 5 cells.
                items.addAll(model.getFirst_page_array());
            }
        }
        return items;
    }

    @Override
    public void refreshSummary(String content) {
        // A reply without a data object changes nothing, so the header keeps the stored values.
        JSONObject data = EvtarioHttpRequestUtil.parseDataObject(content);
        if (data != null) {
            // A parse failure yields null instead of throwing, and nothing is stored.
            PatientFirstPageModel model = JSonUtils.parseObjectWithoutException(data.toJSONString(), PatientFirstPageModel.class);
            if (model != null) {
                // Preferences are written first because refreshHospitalUI reads the name and phone
                // back from them, not from the model.
                AppSharedPreferencesHelper.setCurrentHospitalGuid(model.getHospital_guid());
                AppSharedPreferencesHelper.setCurrentHospitalName(model.getHospital_name());
                AppSharedPreferencesHelper.setCurrentHospitalTelephone(model.getHospital_telephone());
                AppSharedPreferencesHelper.setOnLineCustomerServiceXbkpUser(model.getCustomer_service_xbkp());
                refreshHospitalUI(model.getHospital_image());
            }
        }
    }

    /**
     * Name and phone always come from preferences. A null or empty imageUrl leaves the current
     * image untouched, which is how the first call from onCreate keeps the image as it is. An
     * empty name shows the home tab label as the title and a blank name field. An empty phone
     * hides the phone line.
     */
    private void refreshHospitalUI(String imageUrl) {
        String name = AppSharedPreferencesHelper.getCurrentHospitalName();
        mSystemTitle.setTitle(TextUtils.isEmpty(name) ? getString(R.string.main_tab_home) : name);
        mHospitalName.setText(name);
        String telephone = AppSharedPreferencesHelper.getCurrentHospitalTelephone();
        if (TextUtils.isEmpty(telephone)) {
            mHospitalPhone.setVisibility(View.GONE);
        } else {
            mHospitalPhone.setVisibility(View.VISIBLE);
            mHospitalPhone.setText(getString(R.string.main_summary_telephone, telephone));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageUtils.setHospitalImage(imageUrl, mHospitalImage);
        }
    }

    @Override
    protected void onLoginCompleted(String result) {
        // Read before super.onLoginCompleted runs, so the entry that was pending before the login
        // is the one reopened.
        FirstPageItemInfo itemInfo = mCurrentPageItemInfo;
        super.onLoginCompleted(result);
        // The server picks the hospital by the user, so it is asked again.
        syncSummary();
        // Only entries that required login are opened again; any other pending entry is dropped.
        if (itemInfo != null && itemInfo.isNeedLogin()) {
            doPageNavigation(itemInfo);
        }
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }
}
