/*
 * Shows a message dialog with an optional title, a message and a column or row of action buttons,
 * all configured through setters before or after showing. The setters only store the title and
 * content, while addButton inflates each button straight into a private container. When the dialog
 * is first created, init binds the layout's views, applies the stored text, attaches the container
 * and sizes the window. A button runs its callback and then, if auto-close is on, dismisses the
 * dialog.
 */
package com.seldafen.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.R;

public class MessageDialog extends Dialog {
    /**
     * These equal LinearLayout's HORIZONTAL (0) and VERTICAL (1), because addButton passes the
     * chosen value straight to setOrientation.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Activity activity;
    private String msgTitle = null;
    private String msgContent = null;
    /**
     * Set once the button container has been attached. This stops a second attach, which would
     * throw because a view can have only one parent.
     */
    private boolean isHasShow = false;
    private boolean isAutoClosed = true; // 是否在按钮执行操作完之后，自动关闭对话框
    private int orientation;

    private TextView titleTextView;
    private TextView contentTextView;
    /**
     * Created in the constructor so that addButton works even before onCreate. init then places it
     * inside msg_btn_layout.
     */
    private final LinearLayout linearlayout;
    private LinearLayout msgBtnLayout;

    public MessageDialog(Activity context) {
        super(context, R.style.message_dialog);
        this.activity = context;
        this.orientation = VERTICAL;
        linearlayout = new LinearLayout(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.message_dialog);
        init();
    }

    /**
     * Call this before addButton. Each button is laid out with the orientation current when it is
     * added, so buttons added earlier keep their old layout params.
     */
    public void setBtnOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void init() {
        titleTextView = (TextView) findViewById(R.id.msg_title);
        contentTextView = (TextView) findViewById(R.id.msg_content);
        msgBtnLayout = (LinearLayout) findViewById(R.id.msg_btn_layout);

        if (!TextUtils.isEmpty(msgTitle)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(msgTitle);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(msgContent)) {
            // Turns the two characters backslash and n into real line breaks. Null or empty
            // content leaves the layout's own text in place.
            contentTextView.setText(msgContent.replace("\\n", "\n"));
        }

        if (!isHasShow) {
            msgBtnLayout.addView(linearlayout);
            isHasShow = true;
        }

        // 对话框宽度设为屏幕宽度的90%
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = activity.getResources().getDisplayMetrics();
        // For example, a screen 1080 pixels wide gives 972 pixels.
        lp.width = (int) (d.widthPixels * 0.9);
        dialogWindow.setAttributes(lp);
    }

    public void setMsgTitle(String title) {
        this.msgTitle = title;
    }

    public void setMsgContent(String content) {
        this.msgContent = content;
    }

    public void setAutoClosed(boolean isClosed) {
        this.isAutoClosed = isClosed;
    }

    public boolean isHasShow() {
        return this.isHasShow;
    }

    // 全部删除，重新添加
    public void removeAllButton() {
        if (linearlayout != null) {
            linearlayout.removeAllViews();
        }
    }

    public void addButton(String btnName,
            final ClickListenerInterface clickListener) {
        addButton(btnName, false, clickListener);
    }

    public void addButton(String btnName, boolean hightLight,
            final ClickListenerInterface clickListener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.message_dialog_item, null);

        linearlayout.setOrientation(orientation); // 设置按钮排序，水平和垂直两种

        // Horizontal buttons get zero width and weight 1, so they share the row equally; with
        // three buttons, each takes a third.
        if (orientation == HORIZONTAL) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            linearlayout.addView(view, params);
        } else {
            linearlayout.addView(view);
        }

        TextView btnText = (TextView) view.findViewById(R.id.btn_text);
        btnText.setText(btnName);

        if (hightLight) {
            // 设置按钮高亮
            btnText.setBackgroundResource(R.drawable.hightlight_bg);
        }

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.doClick();
                }

                // This is read at click time, so setAutoClosed also affects buttons already added.
                // The callback always runs before dismiss.
                if (isAutoClosed) {
                    dismiss();
                }
            }
        });
    }

    public interface ClickListenerInterface {
        public void doClick();
    }

}
