/*
 * Hosts two tabbed pages for one province passed in the intent: hospitals grouped by grade at
 * index 0 and by city at index 1. Tapping a tab text view moves the ViewPager, and the page-change
 * listener then restyles the tabs through refreshTitleUi. Both pages get the same province id.
 */
package com.health.patient.provinceHosList;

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
import com.evtario.patientbase.bean.AreaInfo;
import com.seldafen.util.Logger;

import java.util.ArrayList;

/**
 * province hospital list pager view.
 */
public class ProvinceHosListActivity extends PatientBaseActivity {

    private TextView grade_sort_textview;
    private TextView city_sort_textview;

    private ViewPager mPager;//page content
    private ArrayList<Fragment> fragmentList;//page content list
    private int currIndex = 0;//current pagetitle index
    private int bmpW;
    private int offset;

    private AreaInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provincehoslist);

        Bundle bd = getIntent().getExtras();
        // The province arrives as a parcelable under "province_info".
        if (null != bd) {
            mInfo = bd.getParcelable("province_info");
        }

        // Without a province nothing else is set up: no title, no tab listeners, no pager.
        if (null != mInfo) {
            initTitle();
            grade_sort_textview = (TextView) findViewById(R.id.grade_sort_textview);
            city_sort_textview = (TextView) findViewById(R.id.city_sort_textview);

            grade_sort_textview.setOnClickListener(new txListener(0));
            city_sort_textview.setOnClickListener(new txListener(1));
            initViewPager();
        } else {
            Logger.e("province info is null");
        }
    }

    private void initTitle() {
        decodeSystemTitle(mInfo.getName(), backClickListener);
    }

    /**
     * init the view pager and its fragments
     */
    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentList = new ArrayList<Fragment>();

        // The order in fragmentList fixes the indices that txListener(0/1) and refreshTitleUi rely
        // on: grade first, city second.
        Fragment firstFragment = ProvinceGradeHospitalFragment.newInstance(String.valueOf(mInfo.getId()));
        Fragment secondFragment = ProvinceCityHospitalFragment.newInstance(String.valueOf(mInfo.getId()));

        fragmentList.add(firstFragment);
        fragmentList.add(secondFragment);

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);

        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Called directly because the page-change listener does not report the initial page 0.
        refreshTitleUi(0);
    }

    /**
     * update the page title and its background
     */
    private void refreshTitleUi(int currIndex) {
        // Index 0 highlights the grade tab and index 1 the city tab; any other index only logs and
        // leaves the styling unchanged.
        if (currIndex == 0) {
            grade_sort_textview.setTextColor(getResources().getColor(com.health.im.R.color.white));
            grade_sort_textview.setBackgroundResource(R.drawable.fragment_pager_title_selected);
            city_sort_textview.setTextColor(getResources().getColor(com.health.im.R.color.primary));
            city_sort_textview.setBackgroundResource(com.seldafen.R.drawable.appointment_pager_title);
        } else if (currIndex == 1) {
            grade_sort_textview.setTextColor(getResources().getColor(com.health.im.R.color.primary));
            grade_sort_textview.setBackgroundResource(com.seldafen.R.drawable.appointment_pager_title);
            city_sort_textview.setTextColor(getResources().getColor(com.health.im.R.color.white));
            city_sort_textview.setBackgroundResource(R.drawable.fragment_pager_title_selected);
        } else {
            Logger.e("have no this current index " + currIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Computed once, when the listener is constructed in initViewPager, from the offset and
         * bmpW values at that moment.
         */
        private int one = offset * 2 + bmpW;

        @Override
        public void onPageSelected(int arg0) {

            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            // currIndex records the page just selected, so the next selection starts from it.
            currIndex = arg0;
            animation.setFillAfter(true);
            animation.setDuration(200);
            refreshTitleUi(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Each tab gets its own listener holding the page index it switches to.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {

            // Changing the page triggers onPageSelected, which restyles the tabs.
            mPager.setCurrentItem(index);
        }
    }
}
