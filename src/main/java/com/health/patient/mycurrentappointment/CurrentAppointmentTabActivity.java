/*
 * Hosts the appointment tabs in a ViewPager: page 0 holds the pending list and page 1 the finished
 * list. Tapping either title text moves the pager to that index. The page change listener records
 * the new page in currIndex and restyles the two titles through refreshTitleUi, which the setup
 * also calls once for page 0.
 */
package com.health.patient.mycurrentappointment;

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

/**
 * 我的预约
 */
public class CurrentAppointmentTabActivity extends PatientBaseActivity{

    private ViewPager mPager;

    /**
     * The page shown last, read as the start of the slide in onPageSelected before it is
     * overwritten.
     */
    private int currIndex = 0;

    /**
     * Stays 0 here, as does offset, so the step one derived from them is 0.
     */
    private int bmpW;

    private int offset = 0;
    private TextView my_waiting_appointment;
    private TextView my_appointment_end;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_tab);

        initTitle();

        my_waiting_appointment = (TextView) findViewById(R.id.my_waiting_appointment);
        my_appointment_end = (TextView) findViewById(R.id.my_appointment_end);
        // These indices match the order in which initViewPager adds the fragments.
        my_waiting_appointment.setOnClickListener(new txListener(0));
        my_appointment_end.setOnClickListener(new txListener(1));

        initViewPager();
    }

    private void initTitle() {
        decodeSystemTitle(R.string.summary_my_current_appointment_title,
                backClickListener);

    }

    //{待预约和已结束}
    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentList = new ArrayList<>();
        // List order sets the page index: pending is 0 and finished is 1, the same numbers used by
        // the title listeners and refreshTitleUi.
        Fragment firstFragment = CurrentAppointmentpeddingFragment.newInstance();
        fragmentList.add(firstFragment);
        Fragment secondFragment = CurrentAppointmentEndFragment.newInstance();
        fragmentList.add(secondFragment);



        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so the first page's title styling does
        // not come through it.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Styles the titles for page 0 directly, to match the pager's starting page.
        refreshTitleUi(0);
    }


    /**
     * The parameter shadows the field; only 0 and 1 are styled, and any other value is logged.
     */
    private void refreshTitleUi(int currIndex) {
        if (currIndex == 0) {
            my_waiting_appointment.setTextColor(getResources().getColor(com.health.im.R.color.primary));
            my_waiting_appointment.setBackgroundResource(R.drawable.fragment_pager_title_selected);

            my_appointment_end.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
            my_appointment_end.setBackgroundResource(com.health.im.R.color.transparent);


        } else if (currIndex == 1) {
            my_waiting_appointment.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
            my_waiting_appointment.setBackgroundResource(com.health.im.R.color.transparent);

            my_appointment_end.setTextColor(getResources().getColor(com.health.im.R.color.primary));
            my_appointment_end.setBackgroundResource(R.drawable.fragment_pager_title_selected);
        } else {
            Logger.e("have no this current index " + currIndex);
        }
    }

    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Worked out once, when the listener is created, from offset and bmpW as they stand then:
         * 0 * 2 + 0 = 0.
         */
        private int one = offset * 2 + bmpW;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1,
                                   int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Spans one times the old index to one times the new one, so it must be built before
            // currIndex takes the new value; with one at 0 both ends are 0.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);

            currIndex = arg0;

            animation.setFillAfter(true);

            animation.setDuration(200);

            // The titles follow the page, whether it changed by swipe or by a title tap.
            refreshTitleUi(arg0);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
