/*
 * Shows one doctor's profile with an introduction tab and a scheduling tab, and lets the patient
 * start a consultation or apply to follow the doctor. onCreate takes the doctor from the intent,
 * overlays it onto any locally cached record, draws it, then asks DoctorDetailPresenter for fresh
 * data. refreshDoctor replaces mInfo, saves it and redraws with the action button visible. A
 * follow request goes through FriendactionPresenter and returns in refreshFriendAction, which
 * updates mInfo, the button and the local database. Login, the profile-completion dialog and
 * QR-code launches all lead to the same followingDoctor call through the needFollow, isEndLogin
 * and mFromQRcode flags.
 */
package com.health.patient.doctordetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.createAppointment.CreateAppointmentActivity;
import com.health.patient.doctorschedule.DoctorSchedulingFragment;
import com.health.patient.minedetail.MineDetailUpdateActivity;
import com.health.patient.util.PatientUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.ImageUtils;
import com.seldavio.utils.JSonUtils;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.evtario.mvp.friendaction.FriendactionPresenter;
import com.evtario.mvp.friendaction.FriendactionPresenterImpl;
import com.evtario.mvp.friendaction.FriendactionView;
import com.evtario.patientbase.MyFragmentPagerAdapter;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.evtario.patientbase.db.DoctorInfoDB;
import com.evtario.statistics.StatisticsUtils;
import com.garbenor.im.ui.ActivityType;
import com.seldafen.app.ShowImageActivity;
import com.seldafen.event.RefreshMyDoctorEvent;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

import java.util.ArrayList;

public class DoctorDetailActivity extends PatientBaseActivity implements DoctorDetailView, FriendactionView {
	private static final String TAG = DoctorDetailActivity.class.getSimpleName();

	/**
	 * Request code for the profile-completion screen; onActivityResult matches it to decide
	 * whether to apply right away.
	 */
	private static final int			reqeust_code_perfect_info         = 10001;

	private ImageView iv_person_picture;
	private TextView tv_name;
	private TextView tv_title;
	private TextView tv_hos;
	private TextView tv_signature;

	private DoctorInfo mInfo;
	private DoctorIntroductionFragment introductionFragment;
	private DoctorSchedulingFragment scheduleFragment;

	/**
	 * Set when sendMsg is tapped while logged out, so that after login onLoginCompleted refetches
	 * the doctor and refreshUI sends the apply; tab clicks and a logged-in sendMsg clear it.
	 */
	private boolean needFollow                     = false;
	private DoctorDetailPresenter mPresenter;
	private FriendactionPresenter actionPresenter;
	private TextView doctor_introduction;
	private TextView doctor_scheduling;
	private TextView send_msg_btn;
	/**
	 * Viewpager 相关控件
	 */

	private ViewPager mPager;
	/**
	 * 存放所有fragment
	 */
	private ArrayList<Fragment> fragmentList;
	/**
	 * Updated by the page listener so that the next selection starts its translation from this
	 * tab.
	 */
	private int currIndex; // 当前页卡编号
	private int bmpW;// 动画图片宽度
	private int offset; // 动画图片偏移量
	/**
	 * Passed to each statistics report and then reset to the current time, so each event carries
	 * the previous event's time; it is still 0 at the first report in onCreate.
	 */
	private long mLastTime;
	/**
	 * Counts outstanding showProgress calls; the loading view is dismissed only when the count
	 * falls below 1.
	 */
	private int mRefreshCount = 0;

	/**
	 * Read from the intent extra; onInfoUpdate uses it once, after the first fresh load, to
	 * trigger sendMsg and then clears it.
	 */
	private boolean mFromQRcode = false;
	
	private Dialog perfectInfoDialog;
	/**
	 * Read from the "from_Type" extra and 0 when that extra is absent; initViewPager chooses the
	 * first tab from it.
	 */
	private int mFromType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_doctor_detail);
		// If the extras or the parcel are missing, tmpInfo stays null and the activity finishes
		// before any view setup.
		Bundle bd = getIntent().getExtras();
		DoctorInfo tmpInfo = null;
		if (bd != null) {
			tmpInfo = bd.getParcelable("doctor_info");
			mFromType = bd.getInt("from_Type");
		}
		if(tmpInfo == null) {
			Logger.e("intent user is null");
			ToastUtil.getInstance(this).makeText("用户为空");
			finish();
			return;
		}
		parseQRcodeFlag(getIntent());
		initTitle();
		initView();
		// The cached record is the base, and the intent's guid, name, avatar, skill and title
		// overwrite it; fields the intent does not carry keep their cached values until the
		// network refresh.
		mInfo = DoctorInfo.parseDoctorInfo(this,  DoctorInfoDB.getInstance(this).query(tmpInfo.getUserGuid()));
		if(mInfo == null) {
			mInfo = tmpInfo;
		} else {
			mInfo.setGuid(tmpInfo.getUserGuid());
			mInfo.setDoctor_name(tmpInfo.getDoctor_name());
			mInfo.setAvatar(tmpInfo.getAvatar());
			mInfo.setSkill(tmpInfo.getSkill());
			mInfo.setTitle(tmpInfo.getTitle());
		}
		initViewPager();
		// false keeps the action button hidden until the server's copy arrives in refreshDoctor.
		refreshUI(false);
		mPresenter = new DoctorDetailPresenterImpl(this, this);
		actionPresenter = new FriendactionPresenterImpl(this, this);
		getDoctorInfo(false);
		StatisticsUtils.reportViewDoctorDetailEvent(this, mLastTime);
		mLastTime = System.currentTimeMillis();
	}

	private void getDoctorInfo(boolean isshosProgress) {
		mPresenter.getDoctor("patient_get_doctor", mInfo.getUserGuid(), isshosProgress);
	}

	private void initTitle() {
		decodeSystemTitle(R.string.title_doctor_detail, backClickListener);
	}

	private void initView() {
		iv_person_picture = (ImageView) findViewById(R.id.iv_person_picture);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_title = (TextView) findViewById(R.id.tv_detail_title);
		tv_hos = (TextView) findViewById(R.id.tv_hos);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		send_msg_btn= (TextView) findViewById(R.id.send_msg_btn);

		doctor_introduction = (TextView) this.findViewById(R.id.doctor_introduction);
		doctor_scheduling = (TextView) this.findViewById(R.id.doctor_scheduling);

		doctor_introduction.setOnClickListener(new txListener(0));
		doctor_scheduling.setOnClickListener(new txListener(1));
	}

	/**
	 * 初始化Viewpager
	 */
	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		introductionFragment = DoctorIntroductionFragment.newInstance();
		fragmentList.add(introductionFragment);
		scheduleFragment = DoctorSchedulingFragment.newInstance(mInfo);
		fragmentList.add(scheduleFragment);
		int defaultIndexPage = 0;
		// Launch type 4 opens the scheduling tab first; every other value opens the introduction
		// tab.
		if(4 == mFromType) {
			defaultIndexPage = 1;
		}
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(defaultIndexPage);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		refreshTitleUi(defaultIndexPage);
	}

	/**
	 * Highlights tab 0 or 1 and greys out the other; any other index is only logged.
	 */
	private void refreshTitleUi(int currIndex) {
		if (currIndex == 0) {
			doctor_introduction.setTextColor(getResources().getColor(com.health.im.R.color.primary));
			doctor_introduction.setBackgroundResource(R.drawable.fragment_pager_title_selected);
			doctor_scheduling.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
			doctor_scheduling.setBackgroundResource(com.health.im.R.color.transparent);
		} else if (currIndex == 1) {
			doctor_introduction.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
			doctor_introduction.setBackgroundResource(com.health.im.R.color.transparent);
			doctor_scheduling.setTextColor(getResources().getColor(com.health.im.R.color.primary));
			doctor_scheduling.setBackgroundResource(R.drawable.fragment_pager_title_selected);
		} else {
			Logger.e("have no this current index " + currIndex);
		}
	}

	/**
	 * ViewPager 切换监听器
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once, when the listener is created, from the offset and bmpW values at that
		 * moment.
		 */
		private int one = offset * 2 + bmpW;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			// currIndex is overwritten only after the animation has taken its start point from the
			// old value.
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(200);
			refreshTitleUi(arg0);
		}
	}

	/**
	 * Tab 头部监听器
	 *
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Changing the page fires onPageSelected, which recolours the tabs.
			mPager.setCurrentItem(index);
			// A tab tap cancels any follow waiting for login.
			needFollow = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			refreshIntroduction();
		}
	}
	/**
	 * updateFlag controls only the action button's visibility: false on the first draw from cached
	 * or intent data, true after the server reply.
	 */
	private void refreshUI(boolean updateFlag) {
		loadHeaderImage(mInfo.getAvatar());
		tv_name.setText(mInfo.getDoctor_name());
		if(StringUtil.isEmpty(mInfo.getTitle())) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(mInfo.getTitle());
		}

		if (!StringUtil.isEmpty(mInfo.getDepartment_name())) {
			tv_hos.setText(mInfo.getDepartment_name());
		} else {
			tv_hos.setText("");
		}
		
		if (StringUtil.isEmpty(mInfo.getSkill())) {
			// The skill text goes through the signture_label format string, with the none string
			// substituted when the skill is empty.
			tv_signature.setText(getString(R.string.signture_label, getString(R.string.none)));
		} else {
			tv_signature.setText(getString(R.string.signture_label, StringUtil.replaceStrToSpecialChar(mInfo.getSkill())));
		}
		// Button states: a friend gets an enabled consult button, a pending apply gets a disabled
		// one, and otherwise there is an enabled follow button. If login has just finished with a
		// follow waiting, the apply is sent here and isEndLogin is cleared so it fires once.
		if (mInfo.isFriend()) {
			send_msg_btn.setText(getString(R.string.detail_consultation));
			send_msg_btn.setEnabled(true);
		} else if (mInfo.isApply_friend()) {
			send_msg_btn.setText(R.string.apply_already_send);
			send_msg_btn.setEnabled(false);
		} else {
			send_msg_btn.setText(getString(R.string.detail_attention));
			send_msg_btn.setEnabled(true);
			if(isEndLogin && needFollow) {
				isEndLogin = false;
				followingDoctor();
			}
		}
		send_msg_btn.setVisibility(updateFlag?View.VISIBLE:View.GONE);
		refreshIntroduction();
	}

	private void refreshIntroduction() {
		if(introductionFragment != null) {
			String introduction = mInfo.getIntroduction();
			// A null or empty introduction falls back to the placeholder prompt.
			if(TextUtils.isEmpty(introduction)) {
				introduction = getString(R.string.prompt_no_doctor_introduction);
			}
			introductionFragment.refreshIntroduction(introduction);
		}
	}
	private void loadHeaderImage(String url) {
		if (StringUtil.isEmpty(url)) {
			iv_person_picture.setImageResource(R.drawable.pro_default_160);
		} else {
			// Half the header size is used as the rounding value; for example, a 160px header
			// gives 80.
			int pix = mContext.getResources().getDimensionPixelSize(R.dimen.round_detail_header_size)/2;
			ImageUtils.setRoundAvatar(url,
					iv_person_picture, R.drawable.pro_default_160, pix);
		}
	}
	public void createAppointment(View view) {
		startActivityBase(CreateAppointmentActivity.class, IntentUtils.encodeDoctorBundle(mInfo));
	}

	/**
	 * 发起咨询或者申请关注
	 */
	public void sendMsg(View view) {
		// When not logged in, only needFollow is set, so that onLoginCompleted can resume the
		// follow.
		if(PatientUtil.checkIsLoging(this)) {
			needFollow = false;
			if (mInfo.isFriend()) {
				// For a friend with no xbkp id, the tap is only logged and no chat opens.
				if(StringUtil.isEmpty(mInfo.getXbkp_user())) {
					Logger.e("doctor xbkp id is null, do not to single chat");
				} else {
					StatisticsUtils.reportDoctorMessageEvent(this, mLastTime);
					mLastTime = System.currentTimeMillis();
					ActivityType.launchChatActivity(this, 1, mInfo.getXbkp_user(), mInfo.getDoctor_name());
				}
			} else {
				StatisticsUtils.reportDoctorRequestEvent(this, mLastTime);
				mLastTime = System.currentTimeMillis();
				// With an incomplete profile, the dialog is built on the first tap and reshown on
				// later taps; its confirm button opens the profile editor with
				// reqeust_code_perfect_info.
				if (PatientUtil.checkPerfectInfo(mContext)) {
					followingDoctor();
				} else {
					if(perfectInfoDialog == null) {
						perfectInfoDialog = MyDialogFactory.getDialogFactory().showCommonDialog(
								DoctorDetailActivity.this, getString(R.string.dialog_title_prompt), getString(R.string.perfect_info_tips_msg), getString(R.string.common_cancel),
								getString(R.string.perfect_info), null, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										PatientInfoModel info = PatientUtil.getPatientInfo(DoctorDetailActivity.this);
										if (info != null) {
											if( (!StringUtil.isEmpty(info.getBrithdayStr()))) {
												try {
													TimeInfo timeinfo = new TimeInfo();
													// The birthday is split on "-": year minus 1900,
													// month minus 1, then the day, so "1990-05-12" gives
													// 90, 4, 12. A parse error skips setBirthdate, but
													// the editor still opens.
													String[] birthStr = info.getBrithdayStr().split("-");
													for(int i = 0; i < birthStr.length; i++) {
														if(i == 0) {
															timeinfo.setYear(Integer.parseInt(birthStr[i]) - 1900);
														} else if(i == 1){
															timeinfo.setMonth(Integer.parseInt(birthStr[i]) - 1);
														} else if(i == 2){
															timeinfo.setDate(Integer.parseInt(birthStr[i]));
														}
													}
													info.setBirthdate(timeinfo);
												} catch(Exception ex) {
												}
											}
											Bundle bd = new Bundle();
											bd.putParcelable("patientModel", info);
											bd.putString("from_type", "from_type_perfect_info");
											startActivityForResultBase(MineDetailUpdateActivity.class, bd, reqeust_code_perfect_info);
										}
									}
								}, 0 ,com.health.im.R.color.primary);
					} else {
						perfectInfoDialog.show();
					}
				}
			}
		} else {
			needFollow =  true;
		}
	}
	private void followingDoctor() {
		// Shows the loading view without incrementing mRefreshCount; the reply's hideProgress
		// decrement dismisses it whenever the count ends below 1.
		showLoadingView();
		// Sends an apply from the current patient's uid to this doctor's guid.
		actionPresenter.friend("apply", AppSharedPreferencesHelper.getCurrentUid(), mInfo.getUserGuid(), "PATIENT",
				"DOCTOR", "", "", "", "");
	}

	@Override
	public void showProgress() {
		showLoadingView();
		mRefreshCount++;
	}

	/**
	 * Example: two overlapping loads raise the count to 2; the first hide leaves 1 and keeps the
	 * spinner, and the second reaches 0 and dismisses it.
	 */
	@Override
	public void hideProgress() {
		mRefreshCount--;
		if (mRefreshCount < 1) {
			dismissLoadingView();
		}
	}

	@Override
	public void refreshDoctor(String result) {
		// When parseDataObject returns null, nothing changes; a body that does not parse into a
		// DoctorInfo shows a network-data error and keeps the old mInfo.
		JSONObject data = EvtarioHttpRequestUtil.parseDataObject(result);
		if (data != null) {
			DoctorInfo info = JSonUtils.parseObjectWithoutException(data.toJSONString(), DoctorInfo.class);
			if (info == null) {
				Log.e(TAG, "fetal error: invalid doctor result = " + result);
				showMsg(com.seldafen.R.string.error_net_work_data);
			} else {
				// mInfo is replaced before onInfoUpdate, so a QR-code launch decides on the
				// server's friend state, and before refreshUI, so the auto-apply after login sees
				// it too.
				mInfo = info;
				if(scheduleFragment != null) {
					scheduleFragment.setDoctorInfo(mInfo);
				}
				onInfoUpdate();
				refreshUI(true);
				// Persists the fresh copy so that the next onCreate starts from it.
				DoctorInfo.updateDoctorInfo(this, info);
			}
		}
	}

	@Override
	public void setHttpException(String err) {
		// Only shows the error text as a toast; mInfo and the views stay as they were.
		ToastUtil.getInstance(this).makeText(err);

	}

	@Override
	public void refreshFriendAction(String result) {
		// Balances the loading view shown by followingDoctor.
		hideProgress();
		JSONObject data = EvtarioHttpRequestUtil.parseDataObject(result);
		if (data != null) {
			// Every parsed reply posts a refresh event, whether the doctor accepted at once or the
			// apply is pending.
			postEventBus(new RefreshMyDoctorEvent());
			boolean isfriend = data.getBooleanValue("friend");
			String easemob_user = data.getString("easemob_user");// 对应的环信id
			String xbkp_user = data.getString("xbkp_user");// 对应的小帮快跑id
			// When friend is true, the apply was accepted directly: any chat ids present are
			// stored and the button becomes consult. When it is false, the request is pending and
			// the button is disabled. Either way the matching database column is set to 1.
			if (isfriend) {
				mInfo.setFriend(isfriend);
				if (!StringUtil.isEmpty(easemob_user)) {
					mInfo.setEasemob_user(easemob_user);
				}
				if (!StringUtil.isEmpty(xbkp_user)) {
					mInfo.setXbkp_user(xbkp_user);
				}
				ToastUtil.getInstance(this).makeText(R.string.apply_suc);
				send_msg_btn.setText(getString(R.string.detail_consultation));
				DoctorInfoDB.getInstance(this).updateColumn(mInfo.getUserGuid(), DoctorInfoDB.Columns.DOCTOR_FRIEND.getName(), 1);
			} else {
				mInfo.setApply_friend(true);

				ToastUtil.getInstance(this).makeText(R.string.apply_suc_tips);
				send_msg_btn.setText(R.string.apply_already_send);
				send_msg_btn.setEnabled(false);
				DoctorInfoDB.getInstance(this).updateColumn(mInfo.getUserGuid(), DoctorInfoDB.Columns.DOCTOR_APPLY_FRIEND.getName(), 1);
			}
		} else {
			ToastUtil.getInstance(this).makeText(R.string.apply_failed);
		}
	}
	public void showUserHeader(View v) {
		if(mInfo != null) {
			if(StringUtil.isEmpty(mInfo.getAvatar())) {
				ToastUtil.getInstance(this).makeText("该医生还没有设置头像");
			} else {
				Bundle bd = new Bundle();
				bd.putString("show_pic", mInfo.getAvatar());
				startActivityBase(ShowImageActivity.class, bd);
			}
		} else {
			Logger.e("patient info is null");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The apply is sent only for a RESULT_OK reply to the profile request with
			// need_apply_right_now true; any other result leaves the follow unsent.
			if (requestCode == reqeust_code_perfect_info && data != null) {
				Bundle tmpBundle = data.getExtras();
				if (tmpBundle != null) {
					boolean needApplyNow = tmpBundle.getBoolean("need_apply_right_now");
					if (needApplyNow) {
						followingDoctor();
					}
				}
			}
		}
	}

	public static void startFromQRcode(Context context, String result) {
		try {
			// Expects a JSON object holding user_guid; on a JSON parse error the stack trace is
			// printed and nothing opens.
			String userId = JSONObject.parseObject(result).getString("user_guid");
			startFromUserId(context, userId, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void startFromUserId(Context context, String userId) {
		startFromUserId(context, userId, false);
	}
	
	private static final String QR_CODE_FLAG = "QR_CODE_FLAG";
	private void parseQRcodeFlag(Intent intent) {
		if (intent != null) {
			mFromQRcode = intent.getBooleanExtra(QR_CODE_FLAG, false);

		}
	}
	/**
	 * Builds a DoctorInfo holding only the id, as both doctor_guid and guid, which onCreate then
	 * fills from the cache and the network. FLAG_ACTIVITY_NEW_TASK lets a context that is not an
	 * activity start it.
	 */
	public static void startFromUserId(Context context, String userId, boolean fromQRcode) {
		DoctorInfo info = new DoctorInfo();
		info.setDoctor_guid(userId);
		info.setGuid(userId);
		Bundle bundle = IntentUtils.encodeDoctorBundle(info);
		Intent intent = new Intent(context, DoctorDetailActivity.class);
		intent.putExtra(QR_CODE_FLAG, fromQRcode);
		if(bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private void onInfoUpdate() {
		// Runs once per launch: on the first fresh load after a QR scan, a doctor who is not yet a
		// friend triggers sendMsg with a null view. Depending on state, that leads to login, the
		// profile dialog or an apply.
		if (mFromQRcode) {
			if (!mInfo.isFriend()) {
				sendMsg(null);
			}
			mFromQRcode = false;
		}
	}
	/**
	 * 先登陆，再关注
	 */
	private boolean isEndLogin = false;
	@Override
	protected void onLoginCompleted(String result) {
		super.onLoginCompleted(result);
		isEndLogin = true;
		// Refetches with progress shown; the resulting refreshDoctor and refreshUI see isEndLogin
		// and needFollow and apply if the doctor is not yet a friend.
		if(needFollow) {
			getDoctorInfo(true);
		}
	}
}
