/*
 * Renders one doctor row in one of two forms. A DoctorInfo whose guid is "-1" shows only its name
 * in the alpha view, with the card hidden. Any other DoctorInfo shows the full card: a highlighted
 * name, a department or skill line, the title, an avatar and an optional reservation badge. Data
 * comes in through the four-argument constructor or setDoctor, and both end in setUI. setFromType
 * and setFilterStr only store their values, so they show on the next setUI call.
 */
package com.health.patient.mydoctor;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.health.patient.util.PatientUtil;
import com.seldavio.utils.ImageUtils;
import com.evtario.patientbase.bean.DoctorInfo;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyDoctorItemView extends SNSItemView
{
	private DoctorInfo mDoctorInfo;
	private ImageView doctorHeader;
	private TextView tvName;
	private TextView tvDepartment;
	private TextView doctor_title;
	private TextView alpha;
	private View doctor_info_rl;
	/**
	 * Value 3 shows the department name instead of the skill line. Value 4 shows the reservation
	 * badge when appointments are enabled. Any other value shows the skill line and no badge.
	 */
	private int mFromType;
	/**
	 * Text highlighted inside the doctor name; null or empty shows the plain name.
	 */
	private String mFilterStr;
	private TextView reservation_state;
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public MyDoctorItemView(Context context)
	{

		super(context);
	}

	/**
	 * Fields are assigned before init() because init() ends in setUI(), which reads all three of
	 * them.
	 */
	public MyDoctorItemView(Context context, DoctorInfo info, String filter,
			int formtype)
	{
		super(context);

		mDoctorInfo = info;
		mFilterStr = filter;
		mFromType = formtype;
		init();
	}

	public void setFromType(int type)
	{
		mFromType = type;
	}

	public void setFilterStr(String filterStr)
	{
		mFilterStr = filterStr;
	}

	public void setDoctor(DoctorInfo info)
	{
		mDoctorInfo = info;
		setUI();
	}

	public DoctorInfo getDoctor()
	{
		return mDoctorInfo;
	}

	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// A view inflated from XML has no DoctorInfo yet, so this setUI pass only logs until
		// setDoctor is called.
		init();

	}

	/**
	 * 初始化界面
	 */
	private void init()
	{
		// Clearing first keeps a second init() call from stacking two copies of the row layout.
		removeAllViews();
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_my_doctor_item, null);
		addView(convertView);
		alpha = (TextView) convertView.findViewById(R.id.alpha);
		doctor_info_rl = convertView.findViewById(R.id.doctor_info_rl);
		tvName = (TextView) convertView.findViewById(R.id.doctor_name);
		tvDepartment = (TextView) convertView
				.findViewById(R.id.doctor_department);
		doctorHeader = (ImageView) convertView.findViewById(R.id.icon_doctor);
		doctor_title = (TextView) convertView.findViewById(R.id.doctor_title);
		reservation_state = (TextView) convertView.findViewById(R.id.reservation_state);
		
		setUI();
	}

	public void setUI()
	{
		if (mDoctorInfo != null)
		{

			// The "-1" guid turns the row into a bare label, so every card view is hidden.
			if ("-1".equals(mDoctorInfo.getDoctor_guid()))
			{

				alpha.setVisibility(View.VISIBLE);
				doctor_info_rl.setVisibility(View.GONE);
				alpha.setText(mDoctorInfo.getDoctor_name());
			} else
			{
				alpha.setVisibility(View.GONE);
				doctor_info_rl.setVisibility(View.VISIBLE);
				String des = mDoctorInfo.getDoctor_name();

				if (StringUtil.isEmpty(mFilterStr))
				{
					tvName.setText(des);
				} else
				{
					if (!StringUtil.isEmpty(des))
					{
						SpannableString ss = new SpannableString(des);
						if (!StringUtil.isEmpty(mFilterStr))
						{
							String compilename = mFilterStr;
							// 按字面匹配过滤词，避免特殊字符被当作正则
							Pattern pattern = Pattern.compile(Pattern.quote(compilename));
							Matcher matcher = pattern.matcher(des);
							int start;
							int end;
							// Matching is literal and case-sensitive, and each match gets its own
							// span. For filter "an" on "Anan Wang", spans cover 2–4 and 6–8, while
							// the leading "An" is skipped.
							while (matcher.find())
							{
								start = matcher.start();
								end = matcher.end();
								// With exclusive-exclusive spans, text later inserted at a match
								// edge is not coloured.
								ss.setSpan(
										new ForegroundColorSpan(mContext
												.getResources().getColor(
														com.health.im.R.color.primary)),
										start, end,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
						tvName.setText(ss);
					}
				}

				if (mFromType == 3)
				{
					tvDepartment.setText(mDoctorInfo.getDepartment_name());
				} else
				{
					// An empty skill still fills the label template, using the "none" string as
					// its argument.
					if (StringUtil.isEmpty(mDoctorInfo.getSkill()))
					{
						tvDepartment.setText(mContext.getResources().getString(
								R.string.signture_label,
								mContext.getString(R.string.none)));
					} else
					{
						tvDepartment.setText(mContext
								.getResources()
								.getString(
										R.string.signture_label,
										StringUtil
												.replaceStrToSpecialChar(mDoctorInfo
														.getSkill())));
					}
				}

				doctor_title.setText(mDoctorInfo.getTitle());
				String url = mDoctorInfo.getAvatar();
				if (StringUtil.isEmpty(url))
				{
					doctorHeader.setImageResource(R.drawable.pro_default_160);
				} else
				{
					//圆角参数
					int pix = mContext.getResources()
							.getDimensionPixelSize(R.dimen.round_header_size) / 2;
					ImageUtils.setRoundAvatar(url, doctorHeader, R.drawable.pro_default_160, pix);
				}
				
				// This stays true only if loadConfigItem throws. A null result, or any text other
				// than "true" (ignoring case), parses to false and hides the badge.
				boolean enableAppointment = true;
				try {
					enableAppointment = Boolean.parseBoolean(PatientUtil.loadConfigItem(mContext,"enableAppointment"));
				} catch (Exception e) {
				}
				if (enableAppointment) {
					if (4 == mFromType) {
						reservation_state.setVisibility(View.VISIBLE);
						// A positive hasRegistration count selects the enabled text and
						// background; zero or less selects the disabled pair.
						if (mDoctorInfo.hasRegistration() > 0) {
							reservation_state.setText(R.string.reservation_state_enable);
							reservation_state.setBackgroundResource(R.drawable.reservation_state_enable_bg);
						} else {
							reservation_state.setText(R.string.reservation_state_disable);
							reservation_state.setBackgroundResource(R.drawable.reservation_state_disable_bg);
						}
					} else {
						reservation_state.setVisibility(View.GONE);
					}
				} else {
					reservation_state.setVisibility(View.GONE);
				}
				
			}
		} else
		{
			// Reached when setUI runs before any doctor is set, for example right after XML
			// inflation.
			Logger.e("mUser is null");
		}

	}

}
