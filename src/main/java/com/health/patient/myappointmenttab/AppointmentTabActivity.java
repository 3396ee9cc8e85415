/*
 * Hosts two appointment pages in a ViewPager, pending first and finished second, with two text
 * tabs above it. Tapping a tab moves the pager to that tab's index. A page change, from a tap or a
 * swipe, reaches onPageSelected, which restyles the tabs so the current one is highlighted.
 */
package com.health.patient.myappointmenttab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.evtario.patientbase.MyFragmentPagerAdapter;
import com.evtario.patientbase.PatientBaseActivity;
import com.seldafen.util.Logger;

import java.util.ArrayList;

public class AppointmentTabActivity extends PatientBaseActivity{

	private TextView my_waiting_appointment;
	private TextView my_appointment_end;
	private ViewPager mPager;
	private  ArrayList<Fragment> fragmentList;
	// 动画图片偏移量
	private int offset = 0;

	private int bmpW;

	private int currIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_tab);
		
		initTitle();
		
		my_waiting_appointment = (TextView)findViewById(R.id.my_waiting_appointment);
		my_appointment_end = (TextView)findViewById(R.id.my_appointment_end);
		// The index given to each listener is the page it selects: 0 for pending, 1 for finished.
		my_waiting_appointment.setOnClickListener(new txListener(0));
		my_appointment_end.setOnClickListener(new txListener(1));
		initViewPager();
		
	}
	
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			// Selecting a page this way goes through the same change listener as a swipe.
			mPager.setCurrentItem(index);
		}
	}
	
	private void initTitle() {
		decodeSystemTitle(R.string.summary_my_appointment_guahao_title,backClickListener);
	}
	
	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		Fragment firstFragment = AppointmentpeddingFragment.newInstance();
		fragmentList.add(firstFragment);
		Fragment secondFragment = AppointmentEndFragment.newInstance();
		fragmentList.add(secondFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// The tabs are styled for page 0 directly, because the first page is set here before the
		// change listener is attached.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
		refreshTitleUi(0);
	}
	
	/**
	 * The parameter hides the currIndex field, so this only restyles and leaves the tracked index
	 * untouched.
	 */
	private void refreshTitleUi(int currIndex) {
		if(currIndex ==0) {
			my_waiting_appointment.setTextColor(getResources().getColor(com.health.im.R.color.primary));
			my_waiting_appointment.setBackgroundResource(R.drawable.fragment_pager_title_selected);

			my_appointment_end.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
			my_appointment_end.setBackgroundResource(com.health.im.R.color.transparent);
		}else if (currIndex == 1) {
			my_waiting_appointment.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
			my_waiting_appointment.setBackgroundResource(com.health.im.R.color.transparent);

			my_appointment_end.setTextColor(getResources().getColor(com.health.im.R.color.primary));
			my_appointment_end.setBackgroundResource(R.drawable.fragment_pager_title_selected);
		}else {
			Logger.e("have no this current index "+ currIndex);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		/**
		 * Read once when the listener is built, from the offset and bmpW values at that time.
		 */
		private int one = offset * 2 + bmpW;
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int index) {
			Animation animation = new TranslateAnimation(one* currIndex, one*index, 0, 0);
			// The field now holds the new page, so the next change starts from here.
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(200);
			refreshTitleUi(index);

		}
	}
	
	

}
