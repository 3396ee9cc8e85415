/*
 * Handles broadcasts from the push client, using the bundle's int "action" to choose the work. For
 * one action it reads a payload byte array; for another it posts the client id on the default
 * EventBus as a ReceivePushClientIdEvent. A payload that parses to a PushMessage with a uid
 * becomes a notification. That notification's intent starts PushManagerService with the JSON, and
 * the service parses it again when the user taps.
 */
package com.health.patient.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.health.patient.util.PatientUtil;
import com.seldavio.utils.JSonUtils;
import com.seldafen.event.ReceivePushClientIdEvent;
import com.seldafen.util.UiUtils;

import de.greenrobot.event.EventBus;

public class PushReceiver extends BroadcastReceiver {

    private final String LOG_TAG = PushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(LOG_TAG, "onReceive() action=" + bundle.getInt("action"));

        try {
            switch (bundle.getInt("action")) {
                case 10001:
                    // 获取透传数据
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
                        parseMessage(context, payload);
                    }
                    break;
                case 10002:
                    // 获取ClientID(CID)
                    String clientId = bundle.getString("clientid");
                    if (!TextUtils.isEmpty(clientId)) {
                        EventBus.getDefault().post(new ReceivePushClientIdEvent(clientId));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Exception occurred while receive message!", e);
        }
    }

    private void parseMessage(Context context, byte[] payload) throws Exception {
        if (payload != null) {
            // Decodes the bytes with the platform default charset.
            String data = new String(payload);
            Log.d(LOG_TAG, "receiver payload : " + data);
            JSONObject jsonObject = JSONObject.parseObject(data);
            // Parsed here only to check the uid and to read title and content. The serialized
            // JSON, not this object, travels in the intent.
            PushMessage pushMessage = JSonUtils.parseObjectWithoutException(jsonObject.toJSONString(), PushMessage.class);
            if (pushMessage != null && !TextUtils.isEmpty(pushMessage.getMessageUid())) {
                Intent intent = new Intent(context, PushManagerService.class);
                intent.setAction(PushManagerService.ACTION_RECEIVE_PUSH_MESSAGE);
                intent.putExtra(PushManagerService.KEY_MESSAGE, jsonObject.toJSONString());
                sendNotification(context, pushMessage, intent);
            }
        }
    }

    /**
     * The title falls back to the application name when the message has none. Every call passes
     * the same NOTIFY_ID.
     */
    public static void sendNotification(Context context, PushMessage message, Intent intent) {
        String title = message.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = PatientUtil.getApplicationName(context);
        }
        String desc = message.getContent();
        UiUtils.sendNotification(context, PushManagerService.NOTIFY_ID, title, desc, intent);
    }

}
