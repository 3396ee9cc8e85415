/*
 * Static helpers for device queries (screen size, status bar height, volume, free storage, running
 * tasks), SMS sending, and picking server hosts and page URLs. Host and URL choice depends on the
 * static DEVELOPING_ENV flag, the saved backstage test setting, and two mutable photo prefixes.
 * Because these fields are static, every caller in the process shares them. Setters such as
 * setDevelopingEnv must run before the getters that read them. setEvtarioPhotoPrefix also needs
 * the flag in its final state, because the flag decides which prefix it writes.
 */
package com.seldafen.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.health.im.AppSharedPreferencesHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemFunction {

    /**
     * NAVIGATION_HOST is matched as a plain substring by getRuntimeNavigationUrl. Each URL_
     * constant embeds it, so swapping it for DEV_NAVIGATION_HOST redirects the whole URL. Both
     * keep the trailing slash so the paths stay joined.
     */
    private static final String NAVIGATION_HOST = "app.medhub.example/";
    private static final String DEV_NAVIGATION_HOST = "dev.medhub.example/";
    private static final String URL_SATISFACTION =
            "https://" + NAVIGATION_HOST + "app/html/project/clinic/evaluation/list.html?depoly=android";
    private static final String URL_SEARCH = "https://" + NAVIGATION_HOST + "wechat/static/search/search.html";
    private static final String URL_APPOINTMENT_NOTICE =
            "https://" + NAVIGATION_HOST + "app/html/project/clinic/register/flow.html";
    private static final String URL_CURRENT_APPOINTMENT_NOTICE =
            "https://" + NAVIGATION_HOST + "app/html/project/clinic/register/daliy.html";
    private static final String URL_CARD_PROMPT =
            "https://" + NAVIGATION_HOST + "app/html/project/clinic/register/card_tips.html";
    /**
     * Returned by parseAppIdentifier when the package metadata cannot be read at all.
     */
    private static final String APP_IDENTIFIER_DEFAULT = "0";
    private static final String EVTARIO_URL_IP = "https://203.0.113.10/";
    private static final String EVTARIO_URL = "https://api.medhub.example/";
    private static final String EVTARIO_URL_TEST_IP = "https://203.0.113.20/";
    private static final String EVTARIO_URL_TEST = "https://test.medhub.example/";

    /**
     * This process-wide switch decides which host getEvtarioHost uses, whether navigation URLs are
     * rewritten, and which photo prefix is read or written.
     */
    private static boolean DEVELOPING_ENV = false;
    /**
     * Both photo prefixes are mutable. setEvtarioPhotoPrefix overwrites only the one matching the
     * current DEVELOPING_ENV value.
     */
    private static String EVTARIO_PHOTO_URL = "https://photos.medhub.example/";
    private static String EVTARIO_PHOTO_URL_TEST = "https://photos.medhub.example/";
    /**
     * This is null until setBackStageTestUrl runs. Only getBackStageTestUrl reads it, and since it
     * lives only in memory it resets with the process.
     */
    private static String EVTARIO_BACKSTAGE_URL_TEST;
    private static int mGroupSize = 200;
    /**
     * 获取系统时间
     */
    public static String getSystemtime(){
        // The output is year, month, day, hour, minute and second with unit characters, then the
        // short weekday name in the default locale.
        SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy年MM月dd日 HH时mm分ss秒 E");
        return sdf.format(new Date());
    }

    public static int getSystemVolume(Context context){
        // The result is the music stream's volume index on the device's own scale, not a
        // percentage.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static boolean isOnLineMedia(String url){
        if(url == null)
            return false;
        url = url.toLowerCase();
        if(url.startsWith("http://") || url.startsWith("rtsp://") || url.startsWith("https://"))
            return true;
        else
            return false;
    }

    public static int[] getDisplay(Activity context){
        DisplayMetrics metric = new DisplayMetrics();
        // The metrics are for the default display, in pixels, as seen by this activity's window
        // manager.
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return new int[]{metric.widthPixels, metric.heightPixels};
    }

    public static int[] getConstantForLoadMore(Context context){
        // Both slots start at 0, so either caught exception returns {0, 0}.
        int[] params = new int[2];
        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(ai != null){
                Bundle bundle = ai.metaData;
                // The metadata values are stored as strings and parsed. Index 0 holds
                // numberOfFirstLoadMsg and index 1 holds numberOfLoadMoreMsg.
                params[0] = Integer.parseInt(bundle.getString("numberOfFirstLoadMsg"));
                params[1] = Integer.parseInt(bundle.getString("numberOfLoadMoreMsg"));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            // Clearing the callback stops the background drawable from holding a reference back to
            // this view.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // The method recurses depth-first, so each child's drawables are released before its
            // parent removes it.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView subclasses throw UnsupportedOperationException from removeAllViews. The
            // throw is swallowed so release still completes for the rest of the tree.
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (UnsupportedOperationException ex) {

            }
        }
    }
    /**
     * 获取通知栏的高度
     */
    public static int getStatusBarHeiht(Context context){
        int sbar = 0;
        try {
            // Reflection reads the status_bar_height resource id from the platform's internal
            // dimen class. Any failure along the way leaves sbar at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            // The resource id is turned into pixels using the application's resources.
            sbar = context.getApplicationContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }
    /**
     * 通过uri获取图片的SD卡路径
     */
    public static String getPath(Uri _uri,Context context) {
        Cursor cursor = context.getContentResolver().query(_uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String selectedImagePath;

        if (cursor != null) {
            try {
                // The first row's DATA column is used if there is one, otherwise the URI's own
                // path. The finally block closes the cursor either way.
                selectedImagePath = cursor.moveToFirst() ? cursor.getString(0) : _uri.getPath();
            } finally {
                cursor.close();
            }
        } else {
            selectedImagePath = _uri.getPath();
        }
        return selectedImagePath;
    }

    /**
     * 判断是否是小米的系统
     */
    public static boolean isMINUSystem(){
        // The upper-cased brand is compared with a fixed vendor name. If it differs, the
        // upper-cased build fingerprint is searched for either of two fixed markers.
        if("XIAOMI".equals(Build.BRAND.toUpperCase())){
            return true;
        }else{
            String fingerPrint = Build.FINGERPRINT.toUpperCase();
            if(fingerPrint.contains("XIAOMI") || fingerPrint.contains("MIUI")){
                return true;
            }else{
                return false;
            }
        }
    }

    public static boolean isTargetActivityRunning(Context mContext, String targetClassName){
        ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is requested. Its top activity's fully qualified class name must
        // equal targetClassName exactly.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        String topClassName = taskInfo.get(0).topActivity.getClassName();
        if(targetClassName.equals(topClassName))
            return true;
        else
            return false;

    }
    /**
     * 判断是否切换到后台
     */

    public static boolean isApplicationBroughtToBackground(final Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list counts as being in the foreground and returns false.
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(mContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void inviteFriendsBySMS(final Context context, final String mobile, final String content) {
        if (mobile != null && mobile.length() > 0) {
            try {
                // The smsto: URI opens a messaging app with the recipient filled in and the text
                // placed as the sms_body extra; the user still sends it. FLAG_ACTIVITY_NEW_TASK
                // lets a non-activity context start it.
                Intent smsintent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
                smsintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                smsintent.putExtra("sms_body", content);
                context.startActivity(smsintent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 获取屏幕的宽
     */
    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The width is in pixels of the default display, just like getDisplay's first element.
        return display.getWidth();
    }
    /**
     * 获取屏幕的高
     */
    public static int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        return display.getHeight();
    }
    /**
     * 获取当前Activity
     */
    public static ActivityManager.RunningTaskInfo getCurrentActivity(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // This returns the front task, the first and only entry of a one-item request.
        return am.getRunningTasks(1).get(0);
    }
    /**
     * 判断设备的内存使用情况
     */
    public static boolean isDeviceMemoryOK(){
       boolean isOK=true;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The product is computed in long. The result is true only above 1 MiB (1048576 bytes):
        // 256 free 4096-byte blocks give exactly 1048576, which returns false, while 257 blocks
        // return true.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        if(blockSize*availableBlocks>1024*1024){
            isOK=true;
        }else{
            isOK=false;
        }
        return isOK;
    }

    public static void sendSMS(String phoneNumber, String smsMsg) {
        SmsManager sms = SmsManager.getDefault();
        // An empty number or message returns quietly without sending.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(smsMsg))
            return;
        try {
            // divideMessage splits long text into SMS-sized parts. The null sent and delivery
            // intents mean the result is never reported back.
            ArrayList<String> msgs = sms.divideMessage(smsMsg);
            sms.sendMultipartTextMessage(phoneNumber, null, msgs, null, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static String parseAppIdentifier(Context context, String key) {
        String ret = APP_IDENTIFIER_DEFAULT;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai && ai.metaData != null) {
                // Bundle.getInt returns 0 when the key is missing or not an int, so a missing key
                // also yields "0".
                int identifier = ai.metaData.getInt(key);
                ret = String.valueOf(identifier);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean isOsLaterThanHoneyComb() {
        // HONEYCOMB is API level 11.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isChatWithoutAppointment(Context context) {
        String appid = parseAppIdentifier(context, "app");
        // Because the constant is the receiver of endsWith and appid is never empty, the result is
        // false only when appid is exactly "3" or "2". For example, app=3 gives false, while app=5
        // or a missing key ("0") gives true.
        return (!"3".endsWith(appid) && !"2".endsWith(appid));
    }

    public static boolean isDevelopingEnv() {
        return DEVELOPING_ENV;
    }

    public static void setDevelopingEnv(boolean isDeveloping) {
        DEVELOPING_ENV = isDeveloping;
    }

    public static String getRuntimeNavigationUrl(String targetUrl) {
        if (isDevelopingEnv()) {
            // A null target is returned as is, so the replace call below never sees null.
            if (targetUrl == null) {
                return targetUrl;
            }
            return targetUrl.replace(NAVIGATION_HOST, DEV_NAVIGATION_HOST);
        }
        return targetUrl;
    }

    /**
     * These URL getters only pass their constants through getRuntimeNavigationUrl, so each
     * reflects the developing flag at call time.
     */
    public static String getCurrentAppointNoticeUrl() {
        return getRuntimeNavigationUrl(URL_CURRENT_APPOINTMENT_NOTICE);
    }

    public static String getAppointNoticeUrl() {
        return getRuntimeNavigationUrl(URL_APPOINTMENT_NOTICE);
    }

    public static String getSatisfactionUrl() {
        return getRuntimeNavigationUrl(URL_SATISFACTION);
    }

    public static String getCardPromptUrl() {
        return getRuntimeNavigationUrl(URL_CARD_PROMPT);
    }

    public static String getSearchUrl() {
        return getRuntimeNavigationUrl(URL_SEARCH);
    }

    public static void setBackStageTestUrl(String url) {
        EVTARIO_BACKSTAGE_URL_TEST = url;
    }

    public static String getBackStageTestUrl() {
        return EVTARIO_BACKSTAGE_URL_TEST;
    }

    public static String getEvtarioHost() {
        // The backstage test URL takes precedence over the developing flag; it is read from the
        // saved setting, so it still holds after a restart.
        boolean enableBackStageTestUrl = AppSharedPreferencesHelper.isEnableBackStageTestUrl();
        // When the saved test setting is off, the developing flag picks the test or production
        // constant. For example, off with developing true returns EVTARIO_URL_TEST.
        return enableBackStageTestUrl ? AppSharedPreferencesHelper.getBackStageTestServerURL() :
                isDevelopingEnv() ? EVTARIO_URL_TEST : EVTARIO_URL;
    }

    public static String getEvtarioPhotoPrefix() {
        return isDevelopingEnv() ? EVTARIO_PHOTO_URL_TEST : EVTARIO_PHOTO_URL;
    }

    public static void setEvtarioPhotoPrefix(String photoPrefixUrl) {
        // The flag is read at call time, so a prefix set before setDevelopingEnv(true) lands in
        // EVTARIO_PHOTO_URL and not the test one.
        if (isDevelopingEnv()) {
            EVTARIO_PHOTO_URL_TEST = photoPrefixUrl;
        } else {
            EVTARIO_PHOTO_URL = photoPrefixUrl;
        }
    }

    /**
     * The host returned by getEvtarioHost ends with a slash, so the path is appended directly.
     */
    public static String getUploadFileUrl() {
        return getEvtarioHost() + "common/perform_upload_file";
    }

    public static boolean checkCameraDevice(Context context) {
        // FEATURE_CAMERA refers to a back-facing camera, so a device with only a front camera
        // reports false.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static void setGroupSize(int groupSize) {
        // The value starts at 200 and any int is stored as given.
        mGroupSize = groupSize;
    }

    public static int getGroupSize() {
        return mGroupSize;
    }

}
