/*
 * Fills the Me tab: a header showing the patient profile, or a login prompt when the stored user's
 * login has expired, and a one-column menu of entries whose taps go through the inherited
 * doPageNavigation. The header first shows the locally stored profile and is replaced when the
 * presenter answers getPatient through refreshMyInfo. onResume redraws the header each time the
 * tab comes back, onLoginCompleted drops the old profile and reloads it, and RefreshInfoEvent
 * updates the loaded profile in place. Both click listeners share mLastTime for statistics.
 */
package com.health.patient.tabmine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.ConstantDef;
import com.health.patient.IntentUtils;
import com.health.patient.minedetail.MineDetailInfoActivity;
import com.health.patient.tabsummary.CategoryNavigationAdapter;
import com.health.patient.tabsummary.CategoryNavigationItemView;
import com.health.patient.tabsummary.NavigationActivity;
import com.health.patient.util.PatientUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.ImageUtils;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.event.RefreshInfoEvent;
import com.seldafen.widget.ExpandableHeightGridView;
import com.seldafen.widget.SystemTitle;

/**
 * Me tab (tab 3 of main.MainActivity): a header with the logged-in patient ("getPatient"), or a
 * login prompt when logged out, and the menu of the asset category "Me".
 */
public class TabMineActivity extends NavigationActivity implements MineView {

	/**
	 * One column turns the grid into a vertical list of menu rows.
	 */
	private static final int GRID_COLUMN_NUM = 1;

	private MinePresenter mMinePresenter;
	/**
	 * Null while logged out, before any profile is loaded, and right after a login until
	 * refreshHeader reloads it.
	 */
	private PatientInfoModel mPatientModel;
	private ImageView mAvatarView;
	private TextView mNameView;
	private TextView mMobileView;
	/**
	 * Time of the last reported tap, handed to the next statistics report; it starts at 0, so the
	 * first report gets 0.
	 */
	private long mLastTime;

	private View.OnClickListener headerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checked at tap time, so a login that expired while the tab was open leads to the
			// login screen instead of the detail.
			if (isLogined()) {
				Bundle bd = new Bundle();
				bd.putParcelable(MineDetailInfoActivity.INTENT_KEY_PARAM_PATIENT_INFO, mPatientModel);
				startActivityBase(MineDetailInfoActivity.class, bd);
				// The report receives the previous tap time before mLastTime moves on to now.
				StatisticsUtils.reportViewIDetailEvent(TabMineActivity.this, mLastTime);
				mLastTime = System.currentTimeMillis();
			} else {
				IntentUtils.gotoLoginActivity(TabMineActivity.this, false);
			}
		}
	};

	private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only rows drawn as CategoryNavigationItemView navigate; a tap on any other view is
			// ignored.
			if (CategoryNavigationItemView.class.isInstance(view)) {
				CategoryNavigationItemView itemView = (CategoryNavigationItemView) view;
				doPageNavigation(itemView.getItem());
				StatisticsUtils.reportCategoryNavigationClickEvent(TabMineActivity.this, itemView.getType(), mLastTime);
				mLastTime = System.currentTimeMillis();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_mine);
		SystemTitle systemTitle = (SystemTitle) findViewById(com.health.im.R.id.system_title);
		systemTitle.setTitle(getString(R.string.main_tab_me));
		setShowTitlePrompt(true);
		findViewById(R.id.main_mine_header).setOnClickListener(headerClickListener);
		mAvatarView = (ImageView) findViewById(R.id.main_mine_avatar);
		mNameView = (TextView) findViewById(R.id.main_mine_name);
		mMobileView = (TextView) findViewById(R.id.main_mine_mobile);

		ExpandableHeightGridView menuGridView = (ExpandableHeightGridView) findViewById(R.id.main_mine_menu);
		menuGridView.setExpanded(true);
		menuGridView.setNumColumns(GRID_COLUMN_NUM);
		// The menu is read once from the Me category and is not rebuilt later in this screen.
		menuGridView.setAdapter(new CategoryNavigationAdapter(this, PatientUtil.loadPageItem(this, ConstantDef.FIRST_PAGE_TYPE_MINE)));
		menuGridView.setOnItemClickListener(menuItemClickListener);

		mMinePresenter = new MinePresenterImpl(this, this);
		// Only a logged-in user triggers the request; the header itself is drawn by onResume,
		// which follows onCreate.
		syncMyInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A logout while another screen was on top shows here.
		refreshHeader();
	}

	private boolean isLogined() {
		return !IntentUtils.isLoginExpired(this, AppSharedPreferencesHelper.getCurrentUid());
	}

	private void syncMyInfo() {
		// Logged-out users get no request and no loading view.
		if (isLogined()) {
			showProgress();
			mMinePresenter.getPatient(AppSharedPreferencesHelper.getCurrentUid());
		}
	}

	private void refreshHeader() {
		if (isLogined()) {
			// The locally stored profile stands in until the server answers.
			if (mPatientModel == null) {
				// When nothing is stored either, the model stays null and the header keeps
				// whatever it showed before.
				mPatientModel = PatientUtil.getPatientInfo(this);
			}
			if (mPatientModel != null) {
				mNameView.setText(mPatientModel.getName());
				mMobileView.setText(mPatientModel.getMobile());
				ImageUtils.setRoundAvatar(mPatientModel.getAvatar(), mAvatarView, R.drawable.pro_default_160,
						getResources().getDimensionPixelSize(R.dimen.round_header_size));
			}
		} else {
			// Clearing the model here keeps the previous user's profile from reappearing after
			// another login.
			mPatientModel = null;
			mNameView.setText(R.string.main_mine_login);
			mMobileView.setText(R.string.main_mine_login_hint);
			mAvatarView.setImageResource(R.drawable.pro_default_160);
		}
	}

	@Override
	public void refreshMyInfo(String content) {
		// A response without a data object, or one that does not parse, leaves the current model
		// and header untouched.
		JSONObject data = EvtarioHttpRequestUtil.parseDataObject(content);
		if (data != null) {
			PatientInfoModel model = JSonUtils.parseObjectWithoutException(data.toJSONString(), PatientInfoModel.class);
			if (model != null) {
				mPatientModel = model;
				refreshHeader();
			}
		}
	}

	@Override
	protected void onLoginCompleted(String result) {
		// Read before super, because NavigationActivity.onLoginCompleted clears
		// mCurrentPageItemInfo.
		FirstPageItemInfo itemInfo = mCurrentPageItemInfo;
		super.onLoginCompleted(result);
		// Dropping the old model makes refreshHeader load the stored profile of the account just
		// logged in, before syncMyInfo asks the server.
		mPatientModel = null;
		refreshHeader();
		syncMyInfo();
		// Only an entry that was waiting for login is reopened; for example, a need-login menu row
		// tapped while logged out opens right after the login.
		if (itemInfo != null && itemInfo.isNeedLogin()) {
			doPageNavigation(itemInfo);
		}
	}

	@Override
	public void onEventMainThread(Object event) {
		// Name, sex and birthday edited on the detail screens.
		if (event instanceof RefreshInfoEvent) {
			Object dataModel = ((RefreshInfoEvent) event).mMoInfoModel;
			// The event only patches a profile that is already loaded; with a null model it is
			// ignored, and the other fields keep their values.
			if (dataModel instanceof PatientInfoModel && mPatientModel != null) {
				PatientInfoModel model = (PatientInfoModel) dataModel;
				mPatientModel.setName(model.getName());
				mPatientModel.setGender(model.getGender());
				mPatientModel.setBirthdate(model.getBirthdate());
				refreshHeader();
			}
		} else {
			// Every other event is left to the base class.
			super.onEventMainThread(event);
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
