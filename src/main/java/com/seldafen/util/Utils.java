package com.seldafen.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldafen.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Assorted helpers: network state, running tasks, package info, messages and input checks.
 */
public class Utils {

    /**
     * Shortest accepted new password, counted in chars.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline; a network that is still
        // connecting is offline too.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when one of the running tasks has an activity of this package at its base or top.
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks; on newer Android versions getRunningTasks returns only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        String packageName = context.getPackageName();
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // Either end of a task may be null; one match at the base or the top is enough.
            if ((task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName()))
                    || (task.topActivity != null && packageName.equals(task.topActivity.getPackageName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Class name of the activity on top of the front task, or null when there is no task.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is requested.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /**
     * The versionCode of this package, or 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 is also the failure value, so callers cannot tell it from a real versionCode of 0.
            return 0;
        }
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(pm).toString();
    }

    /**
     * Returns true when the network is up; otherwise shows the no-network message and returns
     * false.
     */
    public static boolean checkShowInvalidNetworkMsg(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        showMsg(context, R.string.tip_no_network);
        return false;
    }

    public static void showMsg(Context context, int resId) {
        ToastUtil.getInstance(context).makeText(resId);
    }

    public static void showMsg(Context context, String msg) {
        ToastUtil.getInstance(context).makeText(msg);
    }

    /**
     * PNG bytes of the bitmap, as WeChat's thumbData wants; the bitmap is recycled afterwards
     * when needRecycle is true.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality is ignored for PNG, which is lossless.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The bytes are already in output, so recycling is safe here; with needRecycle true the
        // caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5 px, which
        // becomes 5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Checks a new password and its confirmation, stopping at the first failure with its prompt:
     * empty new password, empty confirmation, fewer than 6 characters, the two differ.
     */
    public static boolean checkPwd(Context context, String firstPwd, String secPwd) {
        ToastUtil toast = ToastUtil.getInstance(context);
        if (StringUtil.isEmpty(firstPwd)) {
            toast.promptInputNewPassword();
            return false;
        }
        if (StringUtil.isEmpty(secPwd)) {
            toast.promptInputConfirmPassword();
            return false;
        }
        // "12345" fails and "123456" passes; only the first password is measured, since a longer
        // second one fails the equality check next.
        if (firstPwd.length() < MIN_PASSWORD_LENGTH) {
            toast.promptInvalidPassword();
            return false;
        }
        if (!firstPwd.equals(secPwd)) {
            toast.promptDiffForTwoPassword();
            return false;
        }
        return true;
    }

    public static class StringUitls {

        /**
         * True when the text has at least one non-whitespace character.
         */
        public static boolean isNotBlank(String str) {
            // trim drops every char up to U+0020, so "  \t" counts as blank.
            return str != null && str.trim().length() > 0;
        }
    }
}
