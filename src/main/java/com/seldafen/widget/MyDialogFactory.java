/*
 * Builds and shows app-style dialogs: an optional title, then a message or a supplied view, then
 * up to two buttons. getDialogFactory hands out one shared instance. Each show call creates,
 * configures and shows a new Dialog and returns it, with nothing kept between calls. The shorter
 * message overloads fill in a null title and zero colours and funnel into the full message
 * version. Any button whose label is empty is hidden along with the divider, and a lone button
 * gets the single-button background. updateMessage later changes the tv_msg text of such a dialog.
 */
package com.seldafen.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldafen.R;
import com.seldafen.util.StringUtil;

public class MyDialogFactory {
    private static MyDialogFactory factory = null;

    public Dialog dialog;
    private Button btn_ok;
    private Button btn_cancel;
    private Button btn_exit;
    private TextView content;
    public EditText hintContent;
    private TextView title;

    /**
     * Creates the single instance lazily. It is synchronized so that two concurrent first calls
     * cannot create two instances.
     */
    public static synchronized MyDialogFactory getDialogFactory() {
        if (null == factory) {
            factory = new MyDialogFactory();
        }
        return factory;
    }

    /**
     * 展示通用对话框，按钮文字为空时隐藏对应按钮
     * 
     * @param cx
     */
    public Dialog showCommonDialog(Context cx, String msg,
            String leftbtnStr, String rightbtnStr,
            View.OnClickListener leftBtnClickListener,
            View.OnClickListener rightBtnClickListener) {
        // Passes 0 for both colours, and the next overload then adds a null title.
        return showCommonDialog(cx, msg, leftbtnStr, rightbtnStr,
                leftBtnClickListener,
                rightBtnClickListener, 0, 0);
    }

    public Dialog showCommonDialog(Context cx, String title, String msg,
            String leftbtnStr, String rightbtnStr,
            View.OnClickListener leftBtnClickListener,
            View.OnClickListener rightBtnClickListener) {
        return showCommonDialog(cx, title, msg, leftbtnStr, rightbtnStr,
                leftBtnClickListener,
                rightBtnClickListener, 0, 0);
    }

    /**
     * 展示通用对话框，按钮文字为空时隐藏对应按钮
     * 
     * @param cx
     */
    public Dialog showCommonDialog(Context cx, String msg,
            String leftbtnStr, String rightbtnStr,
            View.OnClickListener leftBtnClickListener,
            View.OnClickListener rightBtnClickListener,
            int leftTextColor, int rightTextColor) {
        // A null title leaves tv_title showing the layout's own text.
        return showCommonDialog(cx, null, msg, leftbtnStr, rightbtnStr,
                leftBtnClickListener,
                rightBtnClickListener, leftTextColor, rightTextColor);
    }

    public Dialog showCommonDialog(Context cx, String title, String msg,
            String leftbtnStr, String rightbtnStr,
            View.OnClickListener leftBtnClickListener,
            View.OnClickListener rightBtnClickListener,
            int leftTextColor, int rightTextColor) {
        // Inflated without a parent; setContentView below makes the dialog its parent.
        View view = LayoutInflater.from(cx).inflate(R.layout.dialog_common_ui, null);
        final Dialog customDialog = new Dialog(cx, R.style.commonDialog);
        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        customDialog.onWindowAttributesChanged(localLayoutParams);
        // The back key and taps outside both cancel the dialog without calling either button
        // listener.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(view);
        // The divider between the two buttons. It is hidden whenever either button is hidden.
        TextView span_view = (TextView) view.findViewById(R.id.span_view);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(msg)) {
            TextView msgtv = (TextView) view.findViewById(R.id.tv_msg);
            msgtv.setText(msg);
        }

        final TextView btnLeft = (TextView) view.findViewById(R.id.btn_left);
        final TextView btnRight = (TextView) view.findViewById(R.id.btn_right);

        // For example, labels ("", "OK") hide the left button and the divider and show the right
        // button with the single-button background. If both labels are empty, both buttons are
        // hidden.
        if (StringUtil.isEmpty(leftbtnStr)) {
            btnLeft.setVisibility(View.GONE);
            span_view.setVisibility(View.GONE);
        } else {
            if (StringUtil.isEmpty(rightbtnStr))
                btnLeft.setBackgroundResource(R.drawable.common_dialog_one_btn_bg);

            btnLeft.setText(leftbtnStr);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first and then calls the listener if there is one. With a null
                    // listener, the button just closes the dialog.
                    customDialog.dismiss();
                    if (leftBtnClickListener != null)
                        leftBtnClickListener.onClick(v);
                }
            });
        }

        if (StringUtil.isEmpty(rightbtnStr)) {
            btnRight.setVisibility(View.GONE);
            span_view.setVisibility(View.GONE);
        } else {
            if (StringUtil.isEmpty(leftbtnStr))
                btnRight.setBackgroundResource(R.drawable.common_dialog_one_btn_bg);

            btnRight.setText(rightbtnStr);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    if (rightBtnClickListener != null) {
                        rightBtnClickListener.onClick(v);
                    }
                }
            });
        }

        // The width is set on the shown window as 270 dp; for example, density 3.0 gives 810
        // pixels.
        customDialog.show();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        DisplayMetrics metric = cx.getApplicationContext().getResources().getDisplayMetrics();
        float density = metric.density;
        lp.width = (int) (270 * density); // 宽度
        customDialog.getWindow().setAttributes(lp);

        return customDialog;
    }

    /**
     * 同上，区别是布局由外部传入，其中需包含title,buttons等控件
     */
    public Dialog showCommonDialog(
            Context cx, String title, View view,
            String leftbtnStr, String rightbtnStr,
            View.OnClickListener leftBtnClickListener,
            View.OnClickListener rightBtnClickListener,
            int leftTextColor,
            int rightTextColor) {
        // The supplied view must contain span_view, btn_left and btn_right, plus tv_title when a
        // title is given, because each is used without a null check. No message text is set in
        // this version.
        final Dialog customDialog = new Dialog(cx, R.style.commonDialog);
        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(view);
        TextView span_view = (TextView) view.findViewById(R.id.span_view);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            titleView.setText(title);
        }

        final TextView btnLeft = (TextView) view.findViewById(R.id.btn_left);
        final TextView btnRight = (TextView) view.findViewById(R.id.btn_right);

        if (StringUtil.isEmpty(leftbtnStr)) {
            btnLeft.setVisibility(View.GONE);
            span_view.setVisibility(View.GONE);
        } else {
            if (StringUtil.isEmpty(rightbtnStr))
                btnLeft.setBackgroundResource(R.drawable.common_dialog_one_btn_bg);

            btnLeft.setText(leftbtnStr);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as the message version: dismiss, then the optional listener.
                    customDialog.dismiss();
                    if (leftBtnClickListener != null)
                        leftBtnClickListener.onClick(v);
                }
            });
        }

        if (StringUtil.isEmpty(rightbtnStr)) {
            btnRight.setVisibility(View.GONE);
            span_view.setVisibility(View.GONE);
        } else {
            if (StringUtil.isEmpty(leftbtnStr))
                btnRight.setBackgroundResource(R.drawable.common_dialog_one_btn_bg);

            btnRight.setText(rightbtnStr);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    if (rightBtnClickListener != null) {
                        rightBtnClickListener.onClick(v);
                    }
                }
            });
        }

        customDialog.show();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        DisplayMetrics metric = cx.getApplicationContext().getResources().getDisplayMetrics();
        float density = metric.density;
        // The same 270 dp width as the message version.
        lp.width = (int) (270 * density); // 宽度
        customDialog.getWindow().setAttributes(lp);

        return customDialog;
    }

    /**
     * 提供自定义视图
     * 自定义视图放入dialog_common_ui_add_custom_view.xml的custom_view_panel中
     */
    public Dialog showCommonDialog(Context cx,
            View custom_view,
            String leftbtnStr, String rightbtnStr,
            View.OnClickListener leftBtnClickListener,
            View.OnClickListener rightBtnClickListener,
            int leftTextColor,
            int rightTextColor) {
        // The custom content goes into custom_view_panel of a fixed layout that supplies the
        // buttons and the divider.
        View view = LayoutInflater.from(cx).inflate(R.layout.dialog_common_ui_add_custom_view, null);
        final Dialog customDialog = new Dialog(cx, R.style.commonDialog);

        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(view);

        LinearLayout custom_view_panel = (LinearLayout) view.findViewById(R.id.custom_view_panel);
        // A null view leaves the panel empty. A view that already has a parent makes addView
        // throw.
        if (custom_view != null) {
            custom_view_panel.addView(custom_view);
        }

        TextView span_view = (TextView) view.findViewById(R.id.span_view);
        final TextView btnLeft = (TextView) view.findViewById(R.id.btn_left);
        final TextView btnRight = (TextView) view.findViewById(R.id.btn_right);

        if (StringUtil.isEmpty(leftbtnStr)) {
            btnLeft.setVisibility(View.GONE);
            span_view.setVisibility(View.GONE);
        } else {
            if (StringUtil.isEmpty(rightbtnStr))
                btnLeft.setBackgroundResource(R.drawable.common_dialog_one_btn_bg);

            btnLeft.setText(leftbtnStr);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling the optional listener, as in the other versions.
                    customDialog.dismiss();
                    if (leftBtnClickListener != null) {
                        leftBtnClickListener.onClick(v);
                    }
                }
            });
        }

        if (StringUtil.isEmpty(rightbtnStr)) {
            btnRight.setVisibility(View.GONE);
            span_view.setVisibility(View.GONE);
        } else {
            if (StringUtil.isEmpty(leftbtnStr))
                btnRight.setBackgroundResource(R.drawable.common_dialog_one_btn_bg);

            btnRight.setText(rightbtnStr);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    if (rightBtnClickListener != null) {
                        rightBtnClickListener.onClick(v);
                    }
                }
            });
        }

        customDialog.show();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        DisplayMetrics metric = cx.getApplicationContext().getResources().getDisplayMetrics();
        float density = metric.density;
        // Wider than the other versions at 300 dp; for example, 900 pixels at density 3.0.
        lp.width = (int) (300 * density); // 宽度
        customDialog.getWindow().setAttributes(lp);

        return customDialog;
    }

    /**
     * 展示自定义view
     * 
     * @param view
     * @return 返回可控对象
     */
    public Dialog showCommonViewDialog(Context cx, View view) {
        // Shows the supplied view as it is: no buttons are wired and no width is set. Closing
        // therefore relies on cancelling or on the caller keeping the returned dialog.
        final Dialog customDialog = new Dialog(cx, R.style.commonDialog);

        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(view);

        customDialog.show();

        return customDialog;
    }

    /**
     * 使用默认的取消/确定按钮文字
     * 
     * @param leftBtnClickListener 取消按钮
     * @param rightBtnClickListener 确定按钮
     */
    public void showCommonDialog(Context cx, String msg,
            View.OnClickListener leftBtnClickListener, View.OnClickListener rightBtnClickListener) {
        // The labels come from the common_cancel and common_ok string resources. The new dialog is
        // not returned to the caller.
        showCommonDialog(cx, msg, cx.getString(R.string.common_cancel), cx.getString(R.string.common_ok),
                leftBtnClickListener, rightBtnClickListener);
    }

    /***
     * 当传入dialog的来源为MyDialogFactory时，调用此方法刷新提示文字
     * 
     * @param dialog
     * @param msgText
     */
    public static void updateMessage(Dialog dialog, String msgText) {
        // Works only for dialogs whose content has a tv_msg view, such as those built from
        // dialog_common_ui. Otherwise, or for a null dialog, nothing happens.
        if (dialog != null) {
            TextView textView = (TextView) ButterKnife.findById(dialog, R.id.tv_msg);
            if (textView != null) {
                textView.setText(msgText);
            }
        }
    }

    public static void updateMessage(Dialog dialog, int messageId) {
        if (dialog != null) {
            TextView textView = (TextView) ButterKnife.findById(dialog, R.id.tv_msg);
            if (textView != null) {
                // Takes a string resource id rather than text. The same lookup and silent no-op
                // rules apply.
                textView.setText(messageId);
            }
        }
    }
}
