/*
 * Passes values between screens as Intent extras under fixed keys: title labels, a description, a
 * user and hospital keyword, and an error message. Each setter writes an extra and the matching
 * getter reads it back from the receiving Intent. Other helpers check a scanned QR JSON payload
 * against the Intent's hospital id, steer an Intent to a preferred package, open the dialer, post
 * notifications and format unread badges. decodeSystemTitle is the read side of encodeSystemTitle
 * and falls back to caller defaults when a label is absent.
 */
package com.seldafen.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.utils.JSonUtils;
import com.seldafen.widget.SystemTitle;

import java.util.List;

public class UiUtils {

    private static final String TAG = UiUtils.class.getSimpleName();
    /**
     * These extra keys are shared by each setter and getter pair, so a value written under one key
     * is only found by its matching getter.
     */
    private static final String GUID = "GUID";
    private static final String HOSPITAL_ID = "HOSPITAL_ID";
    private static final String TITLE_LABEL = "TITLE_LABEL";
    private static final String BACK_LABEL = "BACK_LABEL";
    private static final String DESCRIPTION_LABEL = "DESCRIPTION_LABEL";
    /**
     * This key works the same way as the constants above even though it is not final.
     */
    private static String MISSING_KEYWORD = "MISSING_KEYWORD";

    public static Intent encodeSystemTitle(Intent intent, String backLabel, String titleLabel) {
        // Empty values are skipped rather than written, so any extra already under that key is
        // kept.
        if (!TextUtils.isEmpty(backLabel)) {
            intent.putExtra(BACK_LABEL, backLabel);
        }
        if (!TextUtils.isEmpty(titleLabel)) {
            intent.putExtra(TITLE_LABEL, titleLabel);
        }
        return intent;
    }

    public static void decodeSystemTitle(SystemTitle systemTitle, Intent intent, View.OnClickListener listener) {
        decodeSystemTitle(systemTitle, intent, null, null, listener);
    }

    public static void decodeSystemTitle(SystemTitle systemTitle, Intent intent,
                                         String backHolder, String titleHolder, View.OnClickListener listener) {
        if (null != systemTitle) {
            String backLabel = null;
            String titleLabel = null;
            if (null != intent) {
                backLabel = intent.getStringExtra(BACK_LABEL);
                titleLabel = intent.getStringExtra(TITLE_LABEL);
            }
            // A label missing or empty in the Intent falls back to the caller's default. If the
            // Intent itself is null, only the defaults are used.
            if (TextUtils.isEmpty(backLabel)) {
                backLabel = backHolder;
            }
            if (TextUtils.isEmpty(titleLabel)) {
                titleLabel = titleHolder;
            }
            // Only null skips the call, so an empty default is still passed to the title bar.
            if (null != backLabel) {
                systemTitle.setLeftBtn(backLabel, listener);
            }
            if (null != titleLabel) {
                systemTitle.setTitle(titleLabel);
            }
        }
    }

    public static Intent setDescription(Intent intent, String description) {
        // The description is written as given, null included.
        intent.putExtra(DESCRIPTION_LABEL, description);
        return intent;
    }

    public static String getDescription(Intent intent) {
        // A null Intent gives null instead of throwing.
        return (null == intent) ? null : intent.getStringExtra(DESCRIPTION_LABEL);
    }

    /**
     * 添加查询条件
     *
     * @param intent
     * @param uid
     * @param hospitalId
     * @return
     */
    public static Intent setKeyword(Intent intent, final String uid, final String hospitalId) {
        if (!TextUtils.isEmpty(uid)) {
            intent.putExtra(GUID, uid);
        }
        if (!TextUtils.isEmpty(hospitalId)) {
            intent.putExtra(HOSPITAL_ID, hospitalId);
        }
        return intent;
    }

    /**
     * 获取查询的keyword
     *
     * @param intent
     * @return
     */
    public static String getKeyword(Intent intent) {
        // This returns null when no non-empty uid was set by setKeyword. The Intent must not be
        // null.
        return intent.getStringExtra(GUID);
    }

    public static String getHospitalId(Intent intent) {
        return intent.getStringExtra(HOSPITAL_ID);
    }

    public static Intent setMissingKeywordError(Intent intent, String message) {
        intent.putExtra(MISSING_KEYWORD, message);
        return intent;
    }

    public static String getMissingKeywordError(Intent intent) {
        return intent.getStringExtra(MISSING_KEYWORD);
    }

    public static boolean checkValidQrScanning(Intent requiredIntent, String scanResult) {
        boolean valid = false;
        if (!TextUtils.isEmpty(scanResult)) {
            // The scan text is parsed as JSON into QrScanResult. A null result counts as
            // unreadable data and is logged, and the method returns false.
            QrScanResult qrScanResult = JSonUtils.parseObjectWithoutException(scanResult, QrScanResult.class);
            if (qrScanResult != null) {
                // A missing user_guid means the scan is invalid. If the scan has no hospital_guid,
                // a user_guid alone is enough. Otherwise it must equal the Intent's HOSPITAL_ID
                // ignoring case: "AB12" matches "ab12", and a missing HOSPITAL_ID never matches.
                if (!TextUtils.isEmpty(qrScanResult.getUser_guid())) {
                    if (!TextUtils.isEmpty(qrScanResult.getHospital_guid())) {
                        String hospitalId = getHospitalId(requiredIntent);
                        valid = qrScanResult.getHospital_guid().equalsIgnoreCase(hospitalId);
                    } else {
                        valid = true;
                    }
                }
            } else {
                Log.e(TAG, "checkValidQrScanning, invalid scan code data = " + scanResult);
            }
        }
        return valid;
    }

    public static void preferPackageForIntent(Context context, Intent intent, String pkgName) {
        // The intent is resolved without flags. If pkgName is not among the handlers, the Intent
        // is left unchanged and normal resolution applies.
        List<ResolveInfo> aps = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : aps) {
            // verify if the package exist, if yes then use this package
            if (resolveInfo.activityInfo.packageName.equals(pkgName)) {
                // to use preferred package automatically we must specify package name
                intent.setPackage(pkgName);
                break;
            }
        }
    }

    public static void emitCalling(Context context, String customerServiceTelephone) {
        try {
            Intent callIntent = new Intent();
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it does not
            // place the call.
            callIntent.setAction("android.intent.action.VIEW");
            callIntent.setData(Uri.parse("tel:" + customerServiceTelephone));
            context.startActivity(callIntent);
        } catch (Exception ex) {
            // A failure, such as no dialer being present, is printed and logged and is not
            // rethrown.
            ex.printStackTrace();
            Logger.e("callCustomerServiceTelephone, number " + customerServiceTelephone + ", exception = " + ex.getMessage());
        }
    }

    public static void notificationNewMessage(Activity context, NotificationManager notificationManager, int notifyId,
                                              String messageNotification, Intent intent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setTicker(messageNotification)
                .setContentTitle(messageNotification);
        if (AppSharedPreferencesHelper.isNotificationSoundOpened()) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }
        // The Intent passed in is changed in place so its activity can start from the
        // notification.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // notifyId doubles as the request code. FLAG_ONE_SHOT makes the PendingIntent usable only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId,
                intent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();
        // Cancelling first removes any earlier notification with this id before the new one is
        // posted.
        notificationManager.cancel(notifyId);
        notificationManager.notify(notifyId, notification);
    }

    public static void sendNotification(Context context, int notificationId, String title,
                                        String content, Intent intent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content);
        if (AppSharedPreferencesHelper.isNotificationSoundOpened()) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }
        // Tapping this notification starts a service, not an activity. FLAG_UPDATE_CURRENT swaps
        // the extras of any existing PendingIntent with the same request code.
        PendingIntent pendingIntent = PendingIntent.getService(context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag is the current time, so each call posts a separate notification even when
        // notificationId repeats.
        notificationManager.notify(String.valueOf(System.currentTimeMillis()), notificationId, notification);
    }

    public static void setUnreadCount(TextView tvUnreadCount, int count) {
        if (tvUnreadCount != null) {
            if (count > 0) {
                // Counts 1 to 99 are shown as digits, 100 and above as "...", and zero or negative
                // counts hide the badge.
                tvUnreadCount.setText(count < 100 ? String.valueOf(count) : "...");
                tvUnreadCount.setVisibility(View.VISIBLE);
            } else {
                tvUnreadCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the parsed QR payload. Only user_guid and hospital_guid take part in
     * checkValidQrScanning.
     */
    private static class QrScanResult {
        private String hospital_guid;
        private String user_guid;
        private String type;

        public String getHospital_guid() {
            return hospital_guid;
        }

        public void setHospital_guid(String hospital_guid) {
            this.hospital_guid = hospital_guid;
        }

        public String getUser_guid() {
            return user_guid;
        }

        public void setUser_guid(String user_guid) {
            this.user_guid = user_guid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
