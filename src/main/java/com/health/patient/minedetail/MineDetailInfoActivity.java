/*
 * Shows the patient's name, gender, birthday and phone from a PatientInfoModel passed in the
 * launch extras, and opens MineDetailInfoUpdateActivity to edit the name, gender or birthday.
 * Edits come back as a RefreshInfoEvent on the main thread; they are copied into the same model,
 * and refreshUI then redraws the labels. When the screen is launched with the perfect-info from
 * type, leaving it returns a result that says whether name, gender and birthday are all filled in.
 * The title action opens password reset, and doExit asks for confirmation through a dialog before
 * logging out.
 */
package com.health.patient.minedetail;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.PatientApplication;
import com.health.patient.updateInfo.MineDetailInfoUpdateActivity;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.seldafen.R;
import com.seldafen.event.RefreshInfoEvent;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

public class MineDetailInfoActivity extends PatientBaseActivity implements UpdateInfoView, View.OnClickListener
{
	private TextView             patient_name_content;
	private TextView             patient_sex_content;
	private TextView             patient_birthday_content;
	private TextView             patient_phone_content;

	/**
	 * Extras keys read in onCreate; INTENT_KEY_PARAM_PATIENT_INFO is also the key under which
	 * startUpdateInfoActivity passes the model on.
	 */
	public static final String INTENT_KEY_FROM_TYPE               = "from_type";
	public static final String INTENT_KEY_FROM_TYPE_PERFECT_INFO  = "from_type_perfect_info";
	public static final String INTENT_KEY_PARAM_PATIENT_INFO      = "patientModel";

	/**
	 * Birthday text built by refreshUI; it stays null until the model carries a birthdate.
	 */
	private String             mOldbirthdayStr;
	/**
	 * The one model instance that refreshUI, the edit launches and the perfect-info check all
	 * read; RefreshInfoEvent updates its fields in place.
	 */
	private PatientInfoModel   mOldModel;

	private Dialog             logoutDialog;
	private Dialog             nameNotNullDialog;

	private String             mFromType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Layout and ids come from com.alnevex.fuyou.R, while name_rl comes from com.health.im.R;
		// onClick compares against those same classes, so both must stay in step.
		setContentView(com.alnevex.fuyou.R.layout.activity_mine_detail);
		// When the extras are absent, mOldModel stays null: refreshUI only logs, and the edit
		// screens are started with a null model.
		Bundle bd = getIntent().getExtras();
		if (bd != null)
		{
			mOldModel = bd.getParcelable(INTENT_KEY_PARAM_PATIENT_INFO);
			mFromType = bd.getString(INTENT_KEY_FROM_TYPE);
		}
		initTitle();
		patient_name_content = (TextView) findViewById(com.alnevex.fuyou.R.id.patient_name_content);
		patient_sex_content = (TextView) findViewById(com.alnevex.fuyou.R.id.patient_sex_content);
		patient_birthday_content = (TextView) findViewById(com.alnevex.fuyou.R.id.patient_birthday_content);
		patient_phone_content = (TextView) findViewById(com.alnevex.fuyou.R.id.patient_phone_content);
		findViewById(com.health.im.R.id.name_rl).setOnClickListener(this);
		findViewById(com.alnevex.fuyou.R.id.sex_rl).setOnClickListener(this);
		findViewById(com.alnevex.fuyou.R.id.birthday_rl).setOnClickListener(this);
		// Must run after the four labels are looked up, since refreshUI writes straight into them.
		refreshUI();
	}

	private void initTitle()
	{
		decodeSystemTitle(com.alnevex.fuyou.R.string.title_detail_info, backClickListener);
		overrideTitleActionBtn(com.alnevex.fuyou.R.string.title_activity_change_password, rightBtnClickListener);
	}

	private void refreshUI()
	{
		if (mOldModel != null)
		{
			patient_name_content.setText(mOldModel.getName());
			int gender = mOldModel.getGender();
			// Gender 0 shows unknown, 1 shows man, and any other value, such as 2, shows woman.
			if (gender == 0)
			{
				patient_sex_content.setText(getString(R.string.gender_unkonw));
			} else
			{
				patient_sex_content.setText(
						mOldModel.getGender() == 1 ? getString(R.string.gender_man) : getString(R.string.gender_woman));
			}
			patient_phone_content.setText(mOldModel.getMobile());

			TimeInfo timeInfo = mOldModel.getBirthdate();
			if (timeInfo != null)
			{
				// TimeInfo stores the year minus 1900 and a zero-based month. For example, year
				// 90, month 0, date 5 becomes "1990-1-5", with no zero padding.
				int mSelectYear = timeInfo.getYear() + 1900;
				int mSelectDay = timeInfo.getDate();
				int mSelectMonth = timeInfo.getMonth() + 1;
				mOldbirthdayStr = mSelectYear + "-" + mSelectMonth + "-" + mSelectDay;
				// Stored on the model so that saveBackForResult can test whether a birthday
				// exists.
				mOldModel.setBrithdayStr(mOldbirthdayStr);
				patient_birthday_content.setText(mOldbirthdayStr);
			}
		} else
		{
			Logger.e("doctor model is null");
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	public void doExit(View v)
	{
		// The dialog is built once through the factory and kept; later calls reshow the same
		// instance.
		if (null != logoutDialog)
		{
			logoutDialog.show();
		} else
		{
			logoutDialog = MyDialogFactory.getDialogFactory()
					.showCommonDialog(mContext, getString(com.alnevex.fuyou.R.string.logout_tips),
							getString(com.alnevex.fuyou.R.string.common_cancel), getString(com.alnevex.fuyou.R.string.exit), null,
							new View.OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									logoutDialog.dismiss();
									// The confirm button dismisses the dialog before handing this
									// activity to exitLogin.
									PatientApplication.getInstance().exitLogin(MineDetailInfoActivity.this);
								}
							}, 0, R.color.text_enable_color);
		}
	}

	public void doDeleteUser(View v)
	{

	}

	@Override
	public void showProgress()
	{
		showLoadingView();
	}

	@Override
	public void hideProgress()
	{
		dismissLoadingView();
	}

	@Override
	public void updateInfoFinish(String result)
	{
		// Closes without setting a result; callers learn of the change only through the toast and
		// whatever the base class does on finish.
		ToastUtil.getInstance(this).makeText(com.alnevex.fuyou.R.string.update_info_suc);
		finish();
	}

	@Override
	public void setHttpException(String error)
	{
		ToastUtil.getInstance(this).makeText(error);
	}

	private View.OnClickListener rightBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Opens reset password for the last login account and marks the source as
			// "from_detail".
			String accountName = IntentUtils.getLastLoginAccount();
			IntentUtils.gotoResetPassword(MineDetailInfoActivity.this, accountName,
					getString(R.string.reset_password), "from_detail");
		}
	};

	public void checkName()
	{
		if (null != nameNotNullDialog)
		{
			nameNotNullDialog.show();
		} else
		{
			// The same build-once pattern as logoutDialog; only the OK button has a handler.
			nameNotNullDialog = MyDialogFactory.getDialogFactory()
					.showCommonDialog(mContext, getString(com.alnevex.fuyou.R.string.user_name_is_null), null,
							getString(com.health.im.R.string.common_ok), null, new View.OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									nameNotNullDialog.dismiss();
									// Puts the model's stored name back into the label, discarding
									// what was shown.
									patient_name_content.setText(mOldModel.getName());
								}
							}, 0, 0);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Each row maps to one update_type string that the edit screen receives; rows without a
		// match do nothing.
		int vid = v.getId();
		if (vid == com.health.im.R.id.name_rl)
		{
			startUpdateInfoActivity("update_name");
		} else if (vid == com.alnevex.fuyou.R.id.sex_rl)
		{
			startUpdateInfoActivity("update_sex");
		} else if (vid == com.alnevex.fuyou.R.id.birthday_rl)
		{
			startUpdateInfoActivity("update_birthday");
		}
	}

	private void startUpdateInfoActivity(String type)
	{
		Bundle bd = new Bundle();
		bd.putParcelable(INTENT_KEY_PARAM_PATIENT_INFO, mOldModel);
		bd.putString("update_type", type);
		startActivityBase(MineDetailInfoUpdateActivity.class, bd);
	}

	@Override
	public void onEventMainThread(Object event)
	{
		if (event instanceof RefreshInfoEvent)
		{
			Object dataModel = ((RefreshInfoEvent) event).mMoInfoModel;
			if (dataModel instanceof PatientInfoModel)
			{
				PatientInfoModel tmpModel = (PatientInfoModel) dataModel;
				// With no model, the event is dropped entirely, and the stored user name is not
				// updated either.
				if (mOldModel != null)
				{
					mOldModel.setName(tmpModel.getName());
					mOldModel.setGender(tmpModel.getGender());
					mOldModel.setBirthdate(tmpModel.getBirthdate());
					// Keeps the shared-preferences user name in step with the model's new name.
					AppSharedPreferencesHelper.setCurrentUserName(tmpModel.getName());
					refreshUI();
				}
			}
		} else
		{
			// Events other than RefreshInfoEvent go to the base class untouched.
			super.onEventMainThread(event);
		}

	}

	@Override
	public void onBackPressed()
	{
		// The result path is taken only for the perfect-info launch with a model; all other cases
		// fall back to the normal back behaviour.
		if (INTENT_KEY_FROM_TYPE_PERFECT_INFO.equals(mFromType))
		{
			if (mOldModel != null)
			{
				saveBackForResult();
			}else {
				super.onBackPressed();
			}
		}else {
			super.onBackPressed();
		}
	}

	@Override
	protected void backEvent()
	{
		// Routes the title bar's back button through onBackPressed, so both back paths share the
		// result logic.
		onBackPressed();
	}

	private void saveBackForResult()
	{
		boolean needApplyRightNow = false;
		// All three checks must pass. For example, birthday "1990-1-5", gender 2 and a non-empty
		// name give true, while gender 0 gives false. The birthday string is set only by refreshUI
		// when a birthdate exists.
		if (!StringUtil.isEmpty(mOldModel.getBrithdayStr()) &&
				mOldModel.getGender() > 0 &&
				!StringUtil.isEmpty(mOldModel.getName()))
		{
			needApplyRightNow = true;
		}

		Bundle bundle = new Bundle();
		bundle.putBoolean("need_apply_right_now", needApplyRightNow);
		backForResultBase(RESULT_OK, bundle);
	}
}
