/*
 * Builds its own tab host: onCreate creates four indicator frames in the bar and records each
 * tab's Activity class in lists that run in parallel, so a tab's index in those lists is its
 * position. setCurrentTab asks the LocalActivityManager for that Activity's window, keyed by class
 * name, and swaps its decor view into the single content frame. The host passes its own resume,
 * pause, stop and destroy on to the manager. It keeps the badge on the messages indicator in step
 * with the IM unread total through an event listener and the login callback.
 */
package com.health.patient.main;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.example.xbcxim_demo.activity.Message_TabActivity;
import com.health.patient.IntentUtils;
import com.health.patient.tabmine.TabMineActivity;
import com.health.patient.tabsearch.TabSearchDoctorActivity;
import com.health.patient.tabsummary.TabSummaryActivity;
import com.evtario.appbase.BaseMainActivity;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.im.RecentChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: four tabs, each an Activity run by a LocalActivityManager and shown in one
 * FrameLayout (home, messages, find doctor, me; the positions StatisticsUtils.reportMainTabEvent
 * counts). The messages tab carries the unread count.
 */
public class MainActivity extends BaseMainActivity implements EventManager.OnEventListener {

    /**
     * These indexes follow the order of the addTab calls in onCreate; reordering those calls
     * without changing these values would open the wrong page.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_FIND_DOCTOR = 2;
    public static final int TAB_ME = 3;

    private LocalActivityManager mLocalActivityManager;
    private FrameLayout mTabContent;
    private LinearLayout mTabBar;
    private TextView mUnreadView;
    /**
     * Kept in step with mIndicators: entry i of each list belongs to tab i, and setCurrentTab
     * reads both by that index.
     */
    private List<Class<?>> mTabClasses = new ArrayList<Class<?>>();
    private List<View> mIndicators = new ArrayList<View>();
    /**
     * -1 means no page is shown yet; setCurrentTab relies on it both to pass its equality shortcut
     * and to leave the first page unreported.
     */
    private int mCurrentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_tabs);
        // Single mode: only the shown tab is resumed.
        mLocalActivityManager = new LocalActivityManager(this, true);
        // LocalActivityManager refuses to start Activities until the group has been created, so
        // this must come before the first setCurrentTab; null means tab pages are not restored
        // from saved state.
        mLocalActivityManager.dispatchCreate(null);
        mTabContent = (FrameLayout) findViewById(R.id.main_tab_content);
        mTabBar = (LinearLayout) findViewById(R.id.main_tab_bar);

        addTab(TabSummaryActivity.class, R.string.main_tab_home, com.health.im.R.drawable.tab_friend_pic);
        // Only the messages frame is kept, to host the unread badge added below.
        ViewGroup messageTab = addTab(Message_TabActivity.class, R.string.main_tab_message, com.health.im.R.drawable.tab_message_pic);
        addTab(TabSearchDoctorActivity.class, R.string.main_tab_find_doctor, com.health.im.R.drawable.tab_constract_pic);
        addTab(TabMineActivity.class, R.string.main_tab_me, com.health.im.R.drawable.tab_set_pic);
        // Inflating against the frame gives the badge frame layout params without attaching it;
        // adding it after the TextView makes it draw over the indicator.
        mUnreadView = (TextView) LayoutInflater.from(this).inflate(R.layout.main_tab_badge, messageTab, false);
        messageTab.addView(mUnreadView);

        // A launch carrying the call-doctor extra opens the find-doctor tab first; any other
        // launch opens home.
        setCurrentTab(isCallDoctor(getIntent()) ? TAB_FIND_DOCTOR : TAB_HOME);

        AndroidEventManager.getInstance().addEventListener(EventCode.UnreadMessageCountChanged, this, false);
        // The listener only hears changes, so the current total is read once here.
        setUnreadNumber(RecentChatManager.getInstance().getUnreadMessageTotalCount());
    }

    /**
     * Adds a tab indicator (layout textview_tab) for an Activity shown as a tab page.
     *
     * @return the indicator's frame, where a badge may go
     */
    protected ViewGroup addTab(Class<?> cls, int stringId, int drawableId) {
        // Read before the lists grow, so the first tab gets 0 and the fourth gets 3; the click
        // listener keeps this value.
        final int index = mTabClasses.size();
        FrameLayout tab = new FrameLayout(this);
        TextView tv = (TextView) LayoutInflater.from(this).inflate(com.health.im.R.layout.textview_tab, tab, false);
        tv.setText(stringId);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        tab.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 splits the bar evenly among the tabs.
        mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mTabClasses.add(cls);
        mIndicators.add(tv);
        return tab;
    }

    /**
     * Shows the tab page, starting its Activity the first time; the page shown before is paused.
     */
    protected void setCurrentTab(int index) {
        // Tapping the tab already shown does nothing, so its Activity is not restarted and the tap
        // is not reported.
        if (index == mCurrentTab) {
            return;
        }
        Class<?> cls = mTabClasses.get(index);
        // With the class name as id, each tab has one Activity: the first call creates it, later
        // calls with the same id and an equal intent bring back the same one, and in single mode
        // the page shown before is paused. An index outside 0 to 3 fails at the list lookup above.
        Window window = mLocalActivityManager.startActivity(cls.getName(), new Intent(this, cls));
        View page = window.getDecorView();
        // Only the current page's decor view stays in the content frame.
        mTabContent.removeAllViews();
        page.setVisibility(View.VISIBLE);
        mTabContent.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setSelected(i == index);
        }
        // The first page shown is not a tab change.
        if (mCurrentTab >= 0) {
            // For example, starting on home and then tapping messages reports index 1, while the
            // initial showing of home reports nothing.
            reportTabClickEvent(index);
        }
        mCurrentTab = index;
    }

    private boolean isCallDoctor(Intent intent) {
        // The extra must be the exact string "true"; a missing extra is null and gives false.
        return TextUtils.equals("true", intent.getStringExtra("callDocter"));
    }

    @Override
    protected String getRoleType() {
        return IntentUtils.getRoleType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the new launch extras.
        setIntent(intent);
        parseNewIntent(intent);
        // A call-doctor intent received while the screen is running switches to the find-doctor
        // tab, unless the activity is finishing.
        if (!isFinishing() && isCallDoctor(intent)) {
            setCurrentTab(TAB_FIND_DOCTOR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without these calls the tab Activities would not receive their own lifecycle calls.
        mLocalActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed screen gets no more unread
        // events.
        AndroidEventManager.getInstance().removeEventListener(EventCode.UnreadMessageCountChanged, this);
        mLocalActivityManager.dispatchDestroy(isFinishing());
    }

    /**
     * The conversation list was built for the IM in use before the login; it is rebuilt, at once
     * when it is the page shown, otherwise when its tab is next chosen.
     */
    @Override
    protected void switchConversationTab(int toValue) {
        mLocalActivityManager.destroyActivity(Message_TabActivity.class.getName(), true);
        if (mCurrentTab == TAB_MESSAGE) {
            // Resetting to -1 gets past the equality shortcut so the page is started anew, and
            // also keeps this rebuild from being reported as a tab click.
            mCurrentTab = -1;
            setCurrentTab(TAB_MESSAGE);
        }
    }

    @Override
    protected void onLoginCompleted(String moInfo) {
        super.onLoginCompleted(moInfo);
        // The total is read again because it now belongs to the account just logged in.
        setUnreadNumber(RecentChatManager.getInstance().getUnreadMessageTotalCount());
    }

    @Override
    public void eventRunEnd(Event event) {
        // Only the unread-count event is registered, yet the code is checked before the total is
        // read again.
        if (event.getEventCode() == EventCode.UnreadMessageCountChanged) {
            setUnreadNumber(RecentChatManager.getInstance().getUnreadMessageTotalCount());
        }
    }

    /**
     * Zero hides the badge; 1 to 99 shows the number; 100 or more shows "99+".
     */
    private void setUnreadNumber(int unreadnum) {
        if (unreadnum == 0) {
            // INVISIBLE keeps the badge's place in the frame instead of removing it from layout.
            mUnreadView.setVisibility(View.INVISIBLE);
        } else {
            mUnreadView.setVisibility(View.VISIBLE);
            mUnreadView.setText(unreadnum <= 99 ? String.valueOf(unreadnum) : "99+");
        }
    }
}
