/*
 * Lists sent group messages and keeps the list in step with bus events. The first list comes from
 * a parcelable extra. mGroupMsgList is the one backing list: each change edits it, calls refreshUi
 * to switch between the empty view and the list, and passes it to the adapter through alertData.
 * Events cover clearing, resending (which rebuilds the recipient ids and names and opens
 * GroupSendActivity), a successful send (added at the top) and full replacement. Other events go
 * to the base class, and the title's right button opens GroupMsgClearActivity.
 */
package com.health.im.conversation;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.health.im.ImUtils;
import com.health.im.R;
import com.health.im.chat.adapter.GroupMsgListAdapter;
import com.health.im.chat.domain.GroupMsgInfo;
import com.health.im.chat.domain.GroupMsgPeopleInfo;
import com.health.im.chat.event.GroupMsgClearEvent;
import com.health.im.chat.event.GroupMsgResendEvent;
import com.health.im.chat.event.GroupSendSucRefreshEvent;
import com.health.im.chat.event.RefreshGroupMsgListEvent;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupSendListActivity extends BaseActivity {
    public static final String INTENT_PARAM_KEY_MSG_LIST = "msg_list";

    private ListView listView;

    private GroupMsgListAdapter adapter;

    private View msg_none_ll;

    private View container_add_group_msg;

    /**
     * Always the same list object: branches clear, add or replace its contents but never reassign
     * it.
     */
    private ArrayList<GroupMsgInfo> mGroupMsgList = new ArrayList<GroupMsgInfo>();

    /**
     * Time of the last resume or of the last new-message tap, handed to the statistics report.
     */
    private long mLastTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_msg_list);

        initTitle();

        listView = (ListView)findViewById(R.id.list);
        msg_none_ll = findViewById(R.id.msg_none_ll);
        container_add_group_msg = findViewById(R.id.container_add_group_msg);

        adapter = new GroupMsgListAdapter(this);
        listView.setAdapter(adapter);

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // A missing or null list leaves mGroupMsgList empty. The refreshUi call below then
            // shows the empty view.
            ArrayList<GroupMsgInfo> list = bd.getParcelableArrayList(INTENT_PARAM_KEY_MSG_LIST);
            if (list != null) {
                mGroupMsgList.clear();
                mGroupMsgList.addAll(list);
                adapter.alertData(mGroupMsgList);
            }
        }

        refreshUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitle() {
        decodeSystemTitle(R.string.title_group_list, backClickListener);
        overrideRightImageBtn(R.drawable.title_more_hor, clearhistoryClickLister);
    }

    private View.OnClickListener clearhistoryClickLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityBase(GroupMsgClearActivity.class, null);
        }
    };
    
    private void refreshUi() {
        // size() cannot be negative, so this is the empty case. The add-message container is
        // hidden along with the list.
        if (mGroupMsgList.size() <= 0) {
            msg_none_ll.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            container_add_group_msg.setVisibility(View.GONE);
        } else {
            msg_none_ll.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            container_add_group_msg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mLastTime = System.currentTimeMillis();
    }

    /**
     * Opens the patient picker, reports the stored time, then restarts the timer so the next
     * report measures from this tap.
     */
    public void newGroupMsg(View v) {
        ImUtils.startMyPatientActivity(this);
        StatisticsUtils.reportViewNewGroupMsgEvent(this, mLastTime);
        mLastTime = System.currentTimeMillis();
    }

    @Override
    public void onEventMainThread(Object event) {
        // Clearing empties the backing list and shows the empty view before the adapter gets the
        // now-empty list.
        if (event instanceof GroupMsgClearEvent) {
            mGroupMsgList.clear();
            refreshUi();
            adapter.alertData(mGroupMsgList);
        } else if (event instanceof GroupMsgResendEvent) {
            // A resend rebuilds the same extras GroupSendActivity reads: the contact guids in
            // order and one display string of their names.
            GroupMsgResendEvent resendEvent = (GroupMsgResendEvent)event;
            if (resendEvent.mInfo != null) {

                Bundle bd = new Bundle();

                List<GroupMsgPeopleInfo> tmpPeopleInfo = resendEvent.mInfo.getContact_array();
                String[] ids = new String[tmpPeopleInfo.size()];
                StringBuilder name = new StringBuilder();
                for (int i = 0; i < tmpPeopleInfo.size(); i++) {
                    GroupMsgPeopleInfo info = tmpPeopleInfo.get(i);
                    ids[i] = info.getUser_guid();

                    // The separator goes only between names, so two contacts give the first name,
                    // one separator and the second name, with none at either end.
                    if (name.length() > 0) {
                        name.append("\u3001");
                    }
                    name.append(info.getName());
                }

                bd.putStringArray(GroupSendActivity.INTENT_KEY_GROUP_SEND_IDS, ids);
                bd.putString(GroupSendActivity.INTENT_KEY_GROUP_SEND_NAME, name.toString());

                startActivityBase(GroupSendActivity.class, bd);
            }
        } else if (event instanceof GroupSendSucRefreshEvent) {
            GroupSendSucRefreshEvent refreshEvent = (GroupSendSucRefreshEvent) event;
            if (refreshEvent.mInfo != null) {
                // Inserted at index 0, so the newest sent message appears first.
                mGroupMsgList.add(0, refreshEvent.mInfo);
                refreshUi();
                adapter.alertData(mGroupMsgList);
            }
        } else if (event instanceof RefreshGroupMsgListEvent) {
            RefreshGroupMsgListEvent msgListEvent = (RefreshGroupMsgListEvent)event; 
            // Like the other branches, this one calls refreshUi, so the empty-state view
            // is updated when the list becomes empty or non-empty.
            if (msgListEvent.groupMsgList != null) {
                // Contents are swapped in place, so the adapter keeps receiving the same list
                // object as in the other branches.
                mGroupMsgList.clear();
                mGroupMsgList.addAll(msgListEvent.groupMsgList);
                refreshUi();
                adapter.alertData(mGroupMsgList);
            }
        } else {
            // Events this screen does not handle are passed on to BaseActivity.
            super.onEventMainThread(event);
        }
    }
}
