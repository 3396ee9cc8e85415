/*
 * Composes one text message and sends it to a batch of recipients in a single request. onCreate
 * reads the recipient ids and a joined name string from the launching intent and shows the count
 * and names. The public sendGroupMsg(View) checks the typed text, turns the ids into a contacts
 * array and posts both through the HTTP helper. When the reply parses, the screen shows a toast,
 * broadcasts GroupSendSucRefreshEvent with the returned GroupMsgInfo so a listening list can
 * insert it, and closes.
 */
package com.health.im.conversation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.R;
import com.health.im.chat.domain.GroupMsgInfo;
import com.health.im.chat.event.GroupSendSucRefreshEvent;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;
import com.seldafen.app.BaseActivity;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.ContainsEmojiEditText;

public class GroupSendActivity extends BaseActivity {
    private TextView send_people_num;

    private TextView send_people_name;

    private ContainsEmojiEditText et_sendmessage;

    public static final String INTENT_KEY_GROUP_SEND_NAME = "group_send_name";

    public static final String INTENT_KEY_GROUP_SEND_IDS = "group_send_ids";

    /**
     * Recipient guids from the intent. They stay null when the extras or the key are missing, and
     * then sending silently does nothing.
     */
    private String[] ids;

    /**
     * Display text for the recipients, shown as given by the caller and not rebuilt from ids.
     */
    private String groupNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_send_msg);
        initTitle();

        // Extras may be absent, so both fields keep their null defaults in that case.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            groupNames = bd.getString(INTENT_KEY_GROUP_SEND_NAME);
            ids = bd.getStringArray(INTENT_KEY_GROUP_SEND_IDS);
        }

        et_sendmessage = (ContainsEmojiEditText) findViewById(R.id.contains_emoji_edit);

        send_people_num = (TextView) findViewById(R.id.send_people_num);
        send_people_name = (TextView) findViewById(R.id.send_people_name);
        if (ids != null) {
            // ids.length fills the string's placeholder; for example, three ids format the tips
            // string with 3.
            send_people_num.setText(getString(R.string.group_send_num_tips, ids.length));
        }
        send_people_name.setText(groupNames);

        // Swaps the input background between active and normal drawables as focus enters and
        // leaves the field.
        et_sendmessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_sendmessage.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    et_sendmessage.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }
            }
        });
    }

    private void initTitle() {
        decodeSystemTitle(R.string.title_group_send, backClickListener);
    }

    /**
     * The loading view shown here is dismissed in both callbacks. A success whose reply yields no
     * data object only dismisses it and leaves the screen open.
     */
    private void sendGroupMsg(String content, JSONArray contacts) {
        showLoadingView();

        EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(this);
        request.doGroupMessageSent(contacts, content, AppSharedPreferencesHelper
                .getCurrentUserToken(), new HttpRequestListener() {

            @Override
            public void onSuccess(String result) {
                dismissLoadingView();

                JSONObject data = EvtarioHttpRequestUtil.parseDataObject(result);
                if (data != null) {
                    // The data object is turned back into text and mapped onto GroupMsgInfo. A
                    // null mapping is only logged, so the screen stays open.
                    GroupMsgInfo response = JSonUtils.parseObjectWithoutException(
                            data.toJSONString(),
                            GroupMsgInfo.class);
                    if (response != null) {
                        refreshUi(response);
                    } else {
                        Logger.e("sendGroupMsg, invalid response info result = " + result);
                    }
                }
            }

            @Override
            public boolean onFailure(int type, String msg) {
                dismissLoadingView();
                return true;
            }
        });
    }

    /**
     * runOnUiThread makes the toast, the event post and finish run on the main thread, whatever
     * thread delivers the HTTP callback.
     */
    private void refreshUi(final GroupMsgInfo groupmsgInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance(GroupSendActivity.this).makeText(R.string.group_send_suc);

                // 先makeText 再 finish
                postEventBus(new GroupSendSucRefreshEvent(groupmsgInfo));
                finish();
            }
        });
    }

    /**
     * Input is trimmed first, so whitespace-only text counts as empty and shows the hint toast
     * instead of sending.
     */
    public void sendGroupMsg(View v) {
        String inputText = et_sendmessage.getText().toString().trim();
        if (StringUtil.isEmpty(inputText)) {
            ToastUtil.getInstance(this).makeText(R.string.input_group_msg_tips);
        } else {
            if (ids != null) {
                JSONArray contacts = generationContacts();
                // The text goes through StringUtil.string2Json before it is handed over as the
                // content argument.
                sendGroupMsg(StringUtil.string2Json(inputText), contacts);
            }
        }
    }

    /**
     * Builds one object per id, each fixed to user_type PATIENT. For example, ids {"a","b"} give
     * [{"user_guid":"a","user_type":"PATIENT"},{"user_guid":"b","user_type":"PATIENT"}]. It
     * returns an empty array when ids is null.
     */
    private JSONArray generationContacts() {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                JSONObject object = new JSONObject();
                object.put("user_guid", ids[i]);
                object.put("user_type", "PATIENT");
                array.add(object);
            }
        }
        return array;
    }
}
