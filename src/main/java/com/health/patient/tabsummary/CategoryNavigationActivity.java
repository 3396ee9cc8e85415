/*
 * Shows a one-column list of navigation categories and routes taps to target screens. onCreate
 * binds the views and sets the title. It shows or hides the call button based on the stored
 * hospital phone number, then fills the grid with a CategoryNavigationAdapter built from
 * getPageItem(). A tap stores the item's type in mLoginItemType, navigates through
 * doPageNavigation and reports the click together with the previous click's time. When the current
 * item needs login, onLoginCompleted later replays gotoItemTarget with that stored type.
 */
package com.health.patient.tabsummary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.util.PatientUtil;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.util.UiUtils;
import com.seldafen.widget.ExpandableHeightGridView;

public class CategoryNavigationActivity extends NavigationActivity {

    private static final String TAG = CategoryNavigationActivity.class.getSimpleName();

    @Bind(com.health.im.R.id.loading_rl)
    View mLoadingView;

    @Bind(R.id.fabBtn)
    View mFabButton;

    @Bind(R.id.ptr_gridview)
    protected ExpandableHeightGridView mFirstPageItemGv;
    protected CategoryNavigationAdapter itemAdapter;
    private String mLoginItemType;
    /**
     * Time in ms of the last reported click. It is 0 until the first tap, so the first report
     * receives 0.
     */
    private long mLastTime;
    /**
     * Number dialed by the call button; read once in initFabButton.
     */
    private String mHotlineNumber;
    /**
     * One column turns the grid into a single-column list.
     */
    protected static final int GRID_COLUMN_NUM = 1;

    private AdapterView.OnItemClickListener firstpageItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Cleared first so that a tap on any other kind of view leaves no stale type for
            // onLoginCompleted.
            mLoginItemType = null;
            if (CategoryNavigationItemView.class.isInstance(view)) {
                CategoryNavigationItemView itemView = (CategoryNavigationItemView) view;
                mLoginItemType = itemView.getType();
                FirstPageItemInfo itemInfo = itemView.getItem();
                doPageNavigation(itemInfo);
                // The previous click time is passed before it is updated. For example, taps at
                // t=5000 and then t=8000 report 0 and then 5000.
                StatisticsUtils.reportCategoryNavigationClickEvent(CategoryNavigationActivity.this, itemInfo.getFuncionid(), mLastTime);
                mLastTime = System.currentTimeMillis();
            }
        }
    };

    @OnClick(R.id.fabBtn)
    public void onFabButtonClicked() {
        UiUtils.emitCalling(this, mHotlineNumber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_navigation);
        // Binding must come before initFabButton and the grid setup, which read the bound fields.
        ButterKnife.bind(this);

        initTitle();
        initFabButton();
        mFirstPageItemGv.setNumColumns(GRID_COLUMN_NUM);
        itemAdapter = new CategoryNavigationAdapter(CategoryNavigationActivity.this, getPageItem());

        mFirstPageItemGv.setAdapter(itemAdapter);
        mFirstPageItemGv.setOnItemClickListener(firstpageItemClickListener);
    }

    private void initFabButton() {
        mHotlineNumber = AppSharedPreferencesHelper.getCurrentHospitalTelephone();
        // A null or empty number hides the button, so there is nothing to dial.
        if (mFabButton != null && TextUtils.isEmpty(mHotlineNumber)) {
            mFabButton.setVisibility(View.GONE);
        } else {
            mFabButton.setVisibility(View.VISIBLE);
        }
    }

    protected void initTitle() {
        decodeSystemTitle(getNavTitle(), backClickListener);
    }

    @Override
    protected void onLoginCompleted(String result) {
        // Acts only when the current item needs login: it replays the tapped type, then lets the
        // base class finish. Otherwise neither call runs.
        if (mCurrentPageItemInfo != null && mCurrentPageItemInfo.isNeedLogin()) {
            gotoItemTarget(mLoginItemType);
            super.onLoginCompleted(result);
        }
    }

    @Override
    protected boolean gotoItemTarget(String type) {
        if (TextUtils.equals("bianminfuwu", type)) {
            PatientUtil.gotoConsultationActivity(this, R.string.people_service, "news:service_array");
        } else if (TextUtils.equals("yuanneifuwu", type)) {
            return super.gotoItemTarget(type);
        } else if (TextUtils.equals("zhoubianfuwu", type)) {
            return super.gotoItemTarget(type);
        } else if (TextUtils.equals(type, "jijuechangshi")) {
            PatientUtil.gotoConsultationActivity(this, R.string.health_item_first_aid, "news:first_aid");
        } else if (TextUtils.equals(type, "yufangbaojian")) {
            PatientUtil.gotoConsultationActivity(this, R.string.health_item_preventive_health_care, "news:preventive_health_care");
        } else if (TextUtils.equals(type, "changjianjibing")) {
            PatientUtil.gotoConsultationActivity(this, R.string.health_item_common_diseases, "news:common_diseases");
        } else {
            return super.gotoItemTarget(type);
        }
        return true;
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
