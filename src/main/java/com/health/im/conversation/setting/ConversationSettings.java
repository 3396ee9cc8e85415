/*
 * Shows settings for one conversation: the pin state, the avatar, the doctor's phone and
 * department labels. onCreate reads the id, type and message count from the extras and starts a
 * settings fetch with progress shown. It also sets the pin switch from RecentChatManager and the
 * avatar from DemoVCardProvider; without extras nothing loads. refreshChatSettingSuccess parses
 * the reply, stores the phone for callDoctor and lays out department labels in weighted rows.
 * switch_top flips pinning, stores it through the recent-chat manager and a DB event, and posts a
 * bus event for the conversation list.
 */
package com.health.im.conversation.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xbcxim_demo.app.DemoVCardProvider;
import com.health.im.BaseActivity;
import com.health.im.R;
import com.health.im.event.NotificationConversationEvent;
import com.seldavio.utils.ImageUtils;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.core.PicUrlObject;
import com.garbenor.im.RecentChat;
import com.garbenor.im.RecentChatManager;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

import java.util.ArrayList;
import java.util.List;

public class ConversationSettings extends BaseActivity implements ChatSettingView{
    public static final String CONVERSATION_ID = "conversation_name";
    public static final String CONVERSATION_TYPE = "conversation_type";
    public static final String CONVERSATION_MSG_COUNT = "conversation_msg_count";
    /**
     * Null when no recent-chat entry exists for the id; pinning is then refused with the tip
     * dialog.
     */
    private RecentChat mRcentChat;
    private String mConversationId;
    private int mConversationType;
    /**
     * Message count from the extras. It is 0 when the key is missing, and 0 blocks pinning.
     */
    private int mMsgCount;
    /**
     * Built on the first refusal and kept, so later refusals reuse the same dialog.
     */
    private Dialog noMsgTipDialog;
    private ImageView mHeaderImageView;
    private TextView mSwitchTopTextView,mBaseMsgTextView,mMobileTextView;
    /**
     * Parent of the label rows; each row is a horizontal LinearLayout added beneath the previous
     * one.
     */
    private LinearLayout mLeveLabels;

    private ChatSettingPresenter mChatSettingPresenter;

    /**
     * Both are filled from the settings reply; mMobile is the number callDoctor dials.
     */
    private String mAvatar, mMobile;

	private static final String TAG = ConversationSettings.class.getSimpleName();

    /**
     * Last parsed department labels. A later reply without the array keeps this value.
     */
    private List<String> department_name_array;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_settings);
        initTitle();
        mHeaderImageView = (ImageView) findViewById(R.id.header);
        mSwitchTopTextView = (TextView) findViewById(R.id.switch_top);
        mLeveLabels = (LinearLayout) findViewById(R.id.base_message);
        mMobileTextView = (TextView) findViewById(R.id.mobile_message);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mConversationType = bundle.getInt(CONVERSATION_TYPE);
            mConversationId = bundle.getString(CONVERSATION_ID);
            mMsgCount = bundle.getInt(CONVERSATION_MSG_COUNT);

            Logger.d(TAG, "mConversationType: " + mConversationType + ", mConversationId: " + mConversationId);
            
            mChatSettingPresenter = new ChatSettingPresenterImpl(this, this);
            // The conversation id is passed as the doctor guid for the settings request.
            mChatSettingPresenter.getChatSetting(mConversationId, true);

            mRcentChat = RecentChatManager.getInstance().getRecentChat(mConversationId);
            if (mRcentChat != null) {
                mSwitchTopTextView.setBackgroundResource(mRcentChat.ismIsTop() ? R.drawable.switch_top_open
                                : R.drawable.switch_top_close);
            } else {
                Logger.e("mRcentChat is null");
                mSwitchTopTextView.setBackgroundResource(R.drawable.switch_top_close);
            }

            PicUrlObject user = DemoVCardProvider.getInstance().loadVCard(mConversationId, true);
            if (user != null) {
                // Half the list-avatar width in pixels, passed to setRoundAvatar; an 80 px width
                // gives 40.
                int pix = getResources().getDimensionPixelSize(R.dimen.list_item_avatar_width) / 2;
                ImageUtils.setRoundAvatar(user.getPicUrl(), mHeaderImageView, R.drawable.pro_default_160, pix);
            }
        }
    }

	private void initTitle() {
        decodeSystemTitle(R.string.conversation_settings, backClickListener);
    }

    public void switch_top(View view) {
        // Pinning needs at least one message and a recent-chat entry, which the else branch uses.
        if (mMsgCount <= 0 || mRcentChat == null) {
            showNoMsgTipDialog();
        } else {
            // The background is picked from the old state, so a pinned chat shows the closed
            // switch just before the flag flips.
            boolean isTop = mRcentChat.ismIsTop();

            mSwitchTopTextView.setBackgroundResource(isTop ? R.drawable.switch_top_close
                    : R.drawable.switch_top_open);
            mRcentChat.setmIsTop(!isTop);
            // The in-memory flag is flipped first, so the manager update and the DB save event
            // both get the new value.
            RecentChatManager.getInstance()
                    .updateRecentChatTop(mRcentChat.getId(), mRcentChat.ismIsTop());
            AndroidEventManager.getInstance().runEvent(EventCode.DB_SaveRecentChat, mRcentChat);
            postEventBus(new NotificationConversationEvent());

        }
    }

    /**
     * The first call builds the dialog through the factory. Later calls call show() on the stored
     * instance again.
     */
    public void showNoMsgTipDialog(){
        if (noMsgTipDialog != null) {
            noMsgTipDialog.show();
        } else {
            noMsgTipDialog = MyDialogFactory.getDialogFactory().showCommonDialog(this,
                    getString(R.string.msg_set_top_no_msg_tips), null,
                    getString(R.string.dialog_i_know), null, null, 0,
                    R.color.text_enable_color);
        }
    }
    
    /**
     * Packs labels into horizontal rows, ending a row once its weight units reach 5. A null list
     * adds nothing. Rows are appended to the container and earlier rows are not removed.
     */
    private void createLevelLabel(List<String> lables){
        if (lables != null) {
            LinearLayout parentLL = mLeveLabels;
            final int size = lables.size();
            // One params object with small side margins is shared by every row built in this call.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 3, 10, 3);


            final ArrayList<TextView> childBtns = new ArrayList<TextView>();
            int totoalBtns = 0;
            for (int i = 0; i < size; i++) {

                final String item = lables.get(i);

                //                create btn;
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int length = item.length();
                // With more than one label, each label is weighted and adds its units to the row.
                if (size > 1) {
                    // Units by length: under 4 characters gives 1, under 8 gives 2, otherwise 3.
                    // For example, labels of 2, 6 and 9 characters add 1, 2 and 3, so the total
                    // reaches 6 on the third and all three share one row.
                    if (length < 4) {
                        itemParams.weight = 1;
                        totoalBtns += 1;
                    } else if (length < 8) {
                        itemParams.weight = 2;
                        totoalBtns += 2;
                    } else {
                        itemParams.weight = 3;
                        totoalBtns += 3;
                    }
                    // Zero width lets the weights split the row's space. A lone label keeps
                    // wrap_content and adds no units.
                    itemParams.width = 0;
                }

                itemParams.setMargins(5, 5, 5, 5);

                TextView childBtn = (TextView) LayoutInflater.from(this).inflate(
                        R.layout.base_msg_item, null);
                childBtn.setText(item);
                childBtn.setTag(item);
                childBtn.setLayoutParams(itemParams);
                
                childBtns.add(childBtn);

                // The row is flushed when the running total reaches 5, even if it goes over, as 6
                // does in the example. The total then restarts at 0 for the next row.
                if (totoalBtns >= 5) {
                    LinearLayout horizLL = new LinearLayout(this);
                    horizLL.setOrientation(LinearLayout.HORIZONTAL);
                    horizLL.setLayoutParams(layoutParams);
                    for(TextView addBtn:childBtns){
                        horizLL.addView(addBtn);
                    }
                    parentLL.addView(horizLL);
                    childBtns.clear();
                    totoalBtns = 0;
                }
            }

            // Labels that never reached 5 units, including a lone label, go into a final row.
            if (!childBtns.isEmpty()) {
                LinearLayout horizLL = new LinearLayout(this);
                horizLL.setOrientation(LinearLayout.HORIZONTAL);
                horizLL.setLayoutParams(layoutParams);
                for(TextView addBtn:childBtns){
                    horizLL.addView(addBtn);
                }
                parentLL.addView(horizLL);
                childBtns.clear();
            }
        }
    }

    /**
     * Does nothing when no phone number has arrived. Otherwise a tel: URI with ACTION_VIEW hands
     * the number to a dialer.
     */
    public void callDoctor(View view){
        if (!TextUtils.isEmpty(mMobile)) {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mMobile));
            startActivity(intent);
        }

    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void refreshChatSettingSuccess(String result) {
        // A null or empty result does nothing.
        if (!TextUtils.isEmpty(result)) {
            // A reply without a "data" object is ignored. A missing department array leaves the
            // earlier list in place.
            JSONObject json = JSONObject.parseObject(result);
            JSONObject data = json.getJSONObject("data");
            if (data == null) {
                return;
            }
            mAvatar = data.getString("avatar");
            mMobile = data.getString("mobile");
            JSONArray array = data.getJSONArray("department_name_array");
            if (array != null) {
                department_name_array = JSON.parseArray(array.toString(), String.class);
            }
            Logger.d(TAG, "mAvatar: " + mAvatar + ", mMobile: " + mMobile
                    + ", department_name_array: " + department_name_array);

            // An empty number leaves the mobile view's earlier text in place.
            if (!TextUtils.isEmpty(mMobile)) {
                mMobileTextView.setText(mMobile);
            }

            // Rebuilds labels from the stored list, which may come from an earlier reply if this
            // one had no array.
            createLevelLabel(department_name_array);
        }
    }

    @Override
    public void refreshChatSettingFailure(String error) {
        // The failure message from the request is shown as a toast.
        ToastUtil.getInstance(this).makeText(error);
    }
}
