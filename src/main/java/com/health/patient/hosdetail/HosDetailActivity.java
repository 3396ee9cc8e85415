/*
 * Shows one hospital's detail screen from a HospitalInfo parcel and an optional title passed in
 * the launching intent, and closes itself at once when the hospital is missing. Otherwise it sets
 * the title, wires two header tabs to a ViewPager and fills the pager with a HosInfoFragment for
 * that hospital. Tab clicks move the pager, and page changes restyle the tabs through
 * refreshTitleUi. The fragment calls refreshFollowBtn whenever the follow state is known or
 * changes, and a click on the title button goes back to the fragment's doRelationAction.
 */
package com.health.patient.hosdetail;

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
import com.evtario.patientbase.bean.HospitalInfo;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;

import java.util.ArrayList;

public class HosDetailActivity extends PatientBaseActivity {
    /**
     * Intent extra key for the screen title; HosInfoFragment uses the same key when it opens
     * HosIntroductionActivity.
     */
    public static final String INTENT_PARAM_KEY_TITLE = "activity_title";
    private ArrayList<Fragment> fragmentList;
    private ViewPager mPager;
    private TextView mDetailInfoText;
    private TextView mDepartmentText;
    private int offset = 0;//滑动到下一页面的偏移量,即每个页面的宽度
    private int currIndex = 0;// 当前页面的编号
    private int bmpW;//标题（下方横条）的宽度
    /**
     * Required for the screen to stay open; onCreate finishes the activity when the intent carries
     * no hospital.
     */
    private HospitalInfo mInfo;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_detail);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // The "hospital_info" key must match what launchers put;
            // HosInfoFragment.gotoHospitalInfoActivity uses the same key.
            mInfo = bd.getParcelable("hospital_info");
            mTitle = bd.getString(INTENT_PARAM_KEY_TITLE);
        }
        // mInfo stays null when there are no extras or no parcel under the key. finish() does not
        // end onCreate, so all view setup is kept in the else branch.
        if (mInfo == null) {
            Logger.e("hos info is null");
            finish();
        } else {
            initTitle();
            // Both tab views must be found before initViewPager, because it ends with
            // refreshTitleUi, which styles them.
            mDepartmentText = (TextView) findViewById(R.id.department_textview);
            mDetailInfoText = (TextView) findViewById(R.id.info_textview);
            mDepartmentText.setOnClickListener(new txListener(0));
            mDetailInfoText.setOnClickListener(new txListener(1));
            initViewPager();
        }
    }

    private void initTitle() {
        // When no title extra was given, the hospital's own name becomes the title.
        if (StringUtil.isEmpty(mTitle)) {
            decodeSystemTitle(mInfo.getName(), backClickListener);
        } else {
            decodeSystemTitle(mTitle, backClickListener);
        }
        setShowTitlePrompt(true);
    }

    /**
     * The title button follows or unfollows the hospital; the info fragment calls back with the new state.
     * Posted: a cached detail arrives inside the first layout pass, which would leave the button unmeasured.
     */
    void refreshFollowBtn(final boolean follow) {
        mPager.post(new Runnable() {
            @Override
            public void run() {
                // The label shows the action a click would take: an already followed hospital gets
                // the unfollow text. The click handler casts fragmentList.get(0), so the
                // HosInfoFragment must stay the first page.
                overrideTitleActionBtn(follow ? R.string.hospital_unfollow : R.string.hospital_follow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HosInfoFragment) fragmentList.get(0)).doRelationAction();
                    }
                });
            }
        });
    }

    /** 初始化ViewPager */
    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentList = new ArrayList<Fragment>();
        // Falls back to hospital_guid when guid is empty, e.g. guid "" and hospital_guid "abc"
        // gives the fragment "abc".
        String hos_Guid = mInfo.getGuid();
        if (StringUtil.isEmpty(hos_Guid)) {
            hos_Guid = mInfo.getHospital_guid();
        }
        Fragment secondFragment = HosInfoFragment.newInstance(hos_Guid);
        fragmentList.add(secondFragment);

        // 给ViewPager添加适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
        // Applies the first-page tab styling up front, since the pager does not report the initial
        // page through onPageSelected.
        refreshTitleUi(0);
    }

    /**
     * Index 0 highlights the department tab and index 1 the info tab by swapping text colour and
     * background; any other index changes nothing and only logs.
     */
    private void refreshTitleUi(int currentIndex) {
        if (currentIndex == 0) {
            mDepartmentText.setTextColor(getResources().getColor(com.health.im.R.color.white));
            mDepartmentText.setBackgroundResource(R.drawable.fragment_pager_title_selected);
            mDetailInfoText.setTextColor(getResources().getColor(com.health.im.R.color.primary));
            mDetailInfoText.setBackgroundResource(com.seldafen.R.drawable.appointment_pager_title);
        } else if (currentIndex == 1) {
            mDepartmentText.setTextColor(getResources().getColor(com.health.im.R.color.primary));
            mDepartmentText.setBackgroundResource(com.seldafen.R.drawable.appointment_pager_title);
            mDetailInfoText.setTextColor(getResources().getColor(com.health.im.R.color.white));
            mDetailInfoText.setBackgroundResource(R.drawable.fragment_pager_title_selected);
        } else {
            Logger.e("have no this current index " + currentIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * one is the per-page step, computed once when the listener is built in initViewPager from
     * offset and bmpW as they are then; for example, offset 10 and bmpW 100 give 120.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        //每个containerView总宽度，滑动一页后距离左边的偏移量
        private int one = offset * 2 + bmpW;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            // Runs from the old page's position to the new one's. With one = 120, moving from page
            // 0 to page 1 goes from x 0 to x 120.
            Animation animation = new TranslateAnimation(currIndex * one, one * arg0, 0, 0);//顶部导航每个子项平移距离，每个子项长度相同
            // Updated only after the animation is built, because its start position needs the
            // previous index.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            refreshTitleUi(arg0);
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 顶部导航点击触发事件
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        /**
         * i is the pager page index this tab selects on click.
         */
        public txListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }
}
