/*
 * Edit screen that collects a name, a gender from radio buttons and a birthday from a date picker,
 * and submits them through UpdateInfoPresenterImpl. doCommit checks the name and age fields; the
 * presenter then calls back into showProgress, hideProgress, updateInfoFinish or setHttpException.
 * On success, the returned patient data is written to MyInfoDB for the current user, and the
 * screen closes with a result whose need_apply_right_now flag says whether the server returned a
 * usable model. The hardware back key and the title back button both ask for confirmation before
 * edits are discarded.
 */
package com.health.patient.minedetail;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.view.DatePickerView;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.evtario.patientbase.db.MyInfoDB;
import com.evtario.patientbase.util.BasePatientUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MineDetailUpdateActivity extends PatientBaseActivity implements UpdateInfoView
{
	private static final String     TAG                                   =
			MineDetailUpdateActivity.class.getSimpleName();
	private EditText     mNameEditText;
	private EditText     mAgeEditText;
	private RadioGroup   mRadioGroup;



	private Dialog         exitPromptDialog;

	private UpdateInfoPresenter mUpdatePresenter;
	/**
	 * Starts at 1 and changes only when the man button (1) or the woman button (2) is checked.
	 */
	private int            mSelectSex = 1;
	/**
	 * Set only by the date picker callback, so it stays null until a date is picked.
	 */
	private String         mBirthdayStr;
	private PatientInfoModel mOldModel;

	private TimeInfo       mTimeinfo;

	private DatePickerView mDatePickerView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_mine_detail);
		mNameEditText = (EditText) findViewById(R.id.edit_name);
		// This replaces any filters the layout sets, so only nameFilter limits the name field.
		mNameEditText.setFilters(new InputFilter[] {nameFilter});
		mAgeEditText = (EditText) findViewById(R.id.edit_age);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group_gender);


		// Assigned before initTitle, because initTitle hands this field to the title bar; the
		// other order would wire the title back button to the old listener.
		backClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPromptDialog();
			}
		};
		initTitle();

		Bundle bd = getIntent().getExtras();
		if (bd != null)
		{
			mOldModel = bd.getParcelable("patientModel");
			mTimeinfo = mOldModel.getBirthdate();
		}
		if (null == mTimeinfo)
		{
			mTimeinfo = new TimeInfo();
		}
		mUpdatePresenter = new UpdateInfoPresenterImpl(this, this);

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (R.id.radio_btn_man == checkedId)
				{
					mSelectSex = 1;
				} else
				{
					if (R.id.radio_btn_woman == checkedId)
					{
						mSelectSex = 2;
					}
				}
			}
		});


		// The picker opens on today's date, whatever birthdate the model holds.
		Calendar current = Calendar.getInstance();
		mDatePickerView = new DatePickerView(this, new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				int mYear = year;
				int mMonth = monthOfYear;
				int mDay = dayOfMonth;
				// monthOfYear is zero-based, so year 1990, month 2, day 7 becomes "1990-03-07",
				// with month and day padded to two digits.
				mBirthdayStr = new StringBuilder().append(mYear).append("-").append(
						(mMonth + 1) < 10 ?
								"0" + (mMonth + 1) :
								(mMonth + 1)).append("-").append(
						mDay < 10 ? "0" + mDay : mDay).toString();
				// The age field shows the age computed from the picked date, which is what
				// doCommit checks for emptiness.
				mAgeEditText.setText(BasePatientUtil.calculateAge(mBirthdayStr));
			}
		}, current.get(Calendar.YEAR), current.get(Calendar.MONTH),
				current.get(Calendar.DAY_OF_MONTH), getString(R.string.title_pick_birthday));
		mAgeEditText.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				mDatePickerView.show();
				// Returning false lets the touch reach the EditText as well; the picker is shown
				// for each touch event received.
				return false;
			}
		});

	}

	private void showPromptDialog()
	{
		// Built once and then reshown; only the abandon button has a handler, which closes the
		// screen.
		if (null == exitPromptDialog)
		{
			exitPromptDialog = MyDialogFactory.getDialogFactory()
					.showCommonDialog(this, null,
							getString(R.string.dialog_content_abandon_edit),
							getString(R.string.btn_abandon),
							getString(R.string.btn_continue_edit), new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									finish();
								}
							}, null, 0, com.health.im.R.color.primary);
		} else
		{
			exitPromptDialog.show();
		}
	}

	private void initTitle()
	{
		decodeSystemTitle(R.string.perfect_info, backClickListener);
	}

	@Override
	public void onBackPressed()
	{
		showPromptDialog();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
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
		ToastUtil.getInstance(this).makeText(R.string.update_info_suc);
		// The success body is expected to hold a "data" object; a missing or unparsable object
		// leaves RESULT_CANCELED and a false flag.
		JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
		boolean needApplyRightNow = false;
		int resultCode = RESULT_CANCELED;
		if (null != data)
		{
			PatientInfoModel infoModel = JSonUtils.parseObjectWithoutException(data.toJSONString(),
					PatientInfoModel.class);
			if (infoModel != null)
			{
				resultCode = RESULT_OK;
				needApplyRightNow = true;
				updateInfoToDB(infoModel);
			}
		}

		Bundle bundle = new Bundle();
		bundle.putBoolean("need_apply_right_now",
				needApplyRightNow);
		// The result is sent on both branches, so the caller always receives the
		// need_apply_right_now flag.
		backForResultBase(resultCode, bundle);
	}

	@Override
	public void setHttpException(String error)
	{
		// Unlike the detail screen, errors here go through promptServerError rather than a plain
		// toast.
		ToastUtil.getInstance(mContext).promptServerError(error);
	}

	private void updateInfoToDB(PatientInfoModel infoModel)
	{
		// The name comes from the server's model, but gender and birthdate are written from this
		// screen's own mSelectSex and mBirthdayStr, all keyed by the current uid.
		MyInfoDB.getInstance(this)
				.updateColumn(AppSharedPreferencesHelper.getCurrentUid(),
						MyInfoDB.Columns.PATIENT_NAME.getName(), infoModel.getName());
		MyInfoDB.getInstance(this)
				.updateColumn(AppSharedPreferencesHelper.getCurrentUid(),
						MyInfoDB.Columns.GENDER.getName(), String.valueOf(mSelectSex));
		MyInfoDB.getInstance(this)
				.updateColumn(AppSharedPreferencesHelper.getCurrentUid(),
						MyInfoDB.Columns.BIRTHDATE.getName(), mBirthdayStr);
	}

	//专门用来过滤输入的姓名，只能输入字母、数字、汉字、下划线和空白，最多16个字符
	InputFilter nameFilter = new InputFilter()
	{
		private int maxNameLength = 16;

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			// This is the room left after the replaced range is removed. For example, with 14
			// characters in the field and nothing selected, keep is 2, so pasting "abcd" keeps
			// "ab".
			int keep = maxNameLength - (dest.length() - (dend - dstart));
			String reg_charset = "^[\\s\u4e00-\u9fa5A-Za-z0-9_]+$";
			Pattern p = Pattern.compile(reg_charset);
			Matcher m = p.matcher(source);
			// The pattern is anchored, so a single disallowed character rejects the whole insert.
			// An empty source, as in a deletion, fails the "+" and returns "", which still lets
			// the deletion through.
			if (m.find())
			{
				if (keep <= 0)
				{
					return "";
				} else if (keep >= end - start)
				{
					return null;
				} else
				{
					return source.subSequence(start, start + keep);
				}
			}else {
				return "";
			}
		}
	};

	@Override
	public void onEventMainThread(Object event)
	{
		super.onEventMainThread(event);
	}

	public void doCommit(View v)
	{
		// The name is trimmed, so a name of only spaces counts as empty, while the age text is
		// checked as it stands.
		String name = mNameEditText.getText().toString().trim();
		String age = mAgeEditText.getText().toString();
		// Both fields are empty: one combined prompt is shown; otherwise the name is checked
		// before the birthday.
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(age))
		{
			ToastUtil.getInstance(mContext).makeText(com.seldafen.R.string.prompt_basc_info);
		} else if (TextUtils.isEmpty(name))
		{
			ToastUtil.getInstance(mContext).promptInputAuthenticName();
		} else if (TextUtils.isEmpty(age))
		{
			ToastUtil.getInstance(mContext).makeText(com.seldafen.R.string.prompt_choose_birthday_1);
		} else
		{
			showProgress();
			// ID card and avatar are sent blank; the birthday is mBirthdayStr and the gender is
			// the numeric mSelectSex.
			mUpdatePresenter.updateUser("return_basicinfo", name, "", "",
					mBirthdayStr, String.valueOf(mSelectSex));
		}
	}
}
