/*
 * Shows short toasts, throttled so the same text or string resource appears at most once per
 * INTERVAL, and a reusable modal prompt dialog. One shared instance is kept with the context it
 * was built for, and it is rebuilt when another context is passed. The prompt methods map fixed
 * string resources to one of the two channels: empty-field prompts use a throttled toast, while
 * format, mismatch, server-error and limit prompts use the dialog.
 */
package com.seldafen.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seldafen.R;
import com.seldafen.widget.MyDialogFactory;

import java.util.HashMap;

public class ToastUtil {

    /**
     * This is the minimum gap, in milliseconds, before the same message can be toasted again.
     */
    private static final long INTERVAL = 2000;
    /**
     * The context is static and is replaced each time a new instance is built, so toasts and
     * dialogs use the most recent context.
     */
    private static ToastUtil toast = null;
    private static Context context = null;
    /**
     * Maps each message key (a String text or a boxed resource id) to the time it was last shown.
     * It belongs to the instance, so a new instance forgets all timestamps.
     */
    private HashMap<Object, Long> map = new HashMap<Object, Long>();
    /**
     * The dialog is built once per instance and then reused, with only its message text changed.
     */
    private Dialog mPromptDialog;
    private TextView mTipTextView;

    private ToastUtil(Context context) {
        ToastUtil.context = context;
    }

    /**
     * 获得ToastUtil
     */
    public static ToastUtil getInstance(Context context) {
        // Contexts are compared by reference. Passing a different context discards the old
        // instance along with its timestamps and dialog.
        if (toast == null || ToastUtil.context != context) {
            toast = new ToastUtil(context);
            return toast;
        } else {
            return toast;
        }

    }

    /***
     * 显示字符串
     *
     * @param res
     */
    public void makeText(int res) {
        makeText(res, Toast.LENGTH_SHORT);
    }

    /***
     * 显示字符串
     *
     * @param str
     */
    public void makeText(String str) {
        makeText(str, Toast.LENGTH_SHORT);
    }

    /***
     * 显示字符串
     *
     * @param str
     * @param duration
     */
    private void makeText(String str, int duration) {
        // A suppressed call does not refresh the timestamp. For example, a text shown at 0 ms and
        // asked again at 1500 ms is skipped, but at 2500 ms it shows and records 2500.
        if (map.get(str) == null) {
            Toast.makeText(context, str, duration).show();
            map.put(str, System.currentTimeMillis());
        } else if ((System.currentTimeMillis() - map.get(str)) > INTERVAL) {
            Toast.makeText(context, str, duration).show();
            map.put(str, System.currentTimeMillis());
        }
    }

    /***
     * 显示字符串
     *
     * @param res
     * @param duration
     */
    private void makeText(int res, int duration) {
        // Resource ids are boxed to Integer keys, so they never match String keys, even when the
        // text is the same.
        if (map.get(res) == null) {
            Toast.makeText(context, res, duration).show();
            map.put(res, System.currentTimeMillis());
        } else if ((System.currentTimeMillis() - map.get(res)) > INTERVAL) {
            Toast.makeText(context, res, duration).show();
            map.put(res, System.currentTimeMillis());
        }
    }

    /**
     * 错误信息提示
     *
     * @param error
     */
    public void promptServerError(String error) {
        showPromptDialog(error);
    }

    /**
     * 用户名为空提示
     */
    public void promptEmptyAccount() {
        makeText(R.string.username_error);
    }

    /**
     * 密码为空提示
     */
    public void promptEmptyPassword() {
        makeText(R.string.password_error);
    }

    /**
     * 无效的密码格式提示
     */
    public void promptInvalidPassword() {
        showPromptDialog(R.string.password_less_error);
    }

    /**
     * 用户输入旧密码提示
     */
    public void promptInputOldPassword() {
        makeText(R.string.set_old_pwd_is_null);
    }

    /**
     * 用户输入新密码提示
     */
    public void promptInputNewPassword() {
        makeText(R.string.set_pwd_is_null);
    }

    /**
     * 用户输入确认密码提示
     */
    public void promptInputConfirmPassword() {
        makeText(R.string.reset_pwd_is_null);
    }

    /**
     * 两次密码不一致提示
     */
    public void promptDiffForTwoPassword() {
        showPromptDialog(R.string.two_pwd_diff);
    }

    /**
     * 无效的用户账号
     */
    public void promptInvalidAccount() {
        showPromptDialog(R.string.username_Format_error);
    }

    /**
     * 体验码为空
     */
    public void promptEmptyAuthorityCode() {
        makeText(R.string.authoritycode_error);
    }

    /**
     * 姓名为空提示
     */
    public void promptInputName() {
        makeText(R.string.prompt_empty_name);
    }

    /**
     * 真实姓名为空提示
     */
    public void promptInputAuthenticName() {
        makeText(R.string.prompt_empty_authentic_name);
    }

    /**
     * 身份证号为空提示
     */
    public void promptInputID() {
        makeText(R.string.prompt_empty_id);
    }

    /**
     * 身份证号格式非法
     */
    public void promptInvalidID() {
        showPromptDialog(R.string.prompt_invalid_id);
    }

    /**
     * 电话号码为空提示
     */
    public void promptInputMobile() {
        makeText(R.string.prompt_empty_mobile);
    }

    /**
     * 电话号码格式非法
     */
    public void promptInvalidMobile() {
        showPromptDialog(R.string.prompt_invalid_mobile);
    }

    /**
     * 超过卡的最大数量
     */
    public void promptMaxCardSize() {
        showPromptDialog(R.string.prompt_exceed_max_card_size);
    }

    public void showPromptDialog(int resID) {
        // The resource is resolved through the static context before sharing the String path.
        showPromptDialog(context.getString(resID));
    }

    public void showPromptDialog(String msg) {
        if (mPromptDialog != null) {
            // On reuse, tv_msg is looked up in the dialog's layout and only its text is replaced
            // before the dialog is shown again.
            mTipTextView = (TextView) mPromptDialog.findViewById(R.id.tv_msg);
            mTipTextView.setText(msg);
            mPromptDialog.show();
        } else {
            // The first call builds the dialog through the factory with a single acknowledge
            // button. Its listener dismisses the mPromptDialog field, which has been assigned by
            // the time a click can happen.
            mPromptDialog = MyDialogFactory.getDialogFactory().showCommonDialog(context,
                    msg, null, context.getString(R.string.dialog_i_know),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPromptDialog.dismiss();
                        }
                    }, 0, 0);
        }
    }
}
