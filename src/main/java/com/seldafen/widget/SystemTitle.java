package com.seldafen.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldafen.R;
import com.seldafen.util.Utils;

/**
 * Title bar of a screen: a back label on the left, the title in the middle, a text or image
 * action on the right, and below them a no-network line that screens may switch on. The child
 * views are built here, so a layout only has to place the bar (height wrap_content).
 */
public class SystemTitle extends LinearLayout {

    private static final int BAR_HEIGHT_DP = 48;
    private static final int SIDE_PADDING_DP = 12;

    private TextView mLeftBtn;
    private TextView mTitleTv;
    private TextView mRightBtn;
    private ImageView mRightImage;
    private TextView mPromptTv;
    private boolean mShowPrompt;

    public SystemTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A background given in the layout wins over the default title colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.primary);
        }
        int textColor = getResources().getColor(R.color.white);
        int padding = Utils.dp2px(context, SIDE_PADDING_DP);

        RelativeLayout bar = new RelativeLayout(context);
        // The bar is fixed at 48 dp; the prompt line below adds to the total height while it
        // shows.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(context, BAR_HEIGHT_DP)));

        mLeftBtn = createButton(context, textColor, padding);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(mLeftBtn, leftParams);

        mRightBtn = createButton(context, textColor, padding);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(mRightBtn, rightParams);

        // The image and the text button both align right in the same slot; setRightBtn and
        // setRightImage keep only one visible.
        mRightImage = new ImageView(context);
        mRightImage.setPadding(padding, 0, padding, 0);
        mRightImage.setScaleType(ImageView.ScaleType.CENTER);
        mRightImage.setVisibility(GONE);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(mRightImage, imageParams);

        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(textColor);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Long titles end in an ellipsis on one line instead of wrapping inside the fixed-height
        // bar.
        mTitleTv.setSingleLine(true);
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centred in the whole bar, not between the buttons; the equal margins set in onMeasure
        // keep it off them.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(mTitleTv, titleParams);

        mPromptTv = new TextView(context);
        mPromptTv.setText(R.string.tip_no_network);
        mPromptTv.setTextColor(getResources().getColor(R.color.default_sec_color));
        mPromptTv.setBackgroundResource(R.color.default_bg);
        mPromptTv.setGravity(Gravity.CENTER);
        // 6 dp above and below, the full 12 dp at the sides.
        mPromptTv.setPadding(padding, padding / 2, padding, padding / 2);
        mPromptTv.setVisibility(GONE);
        addView(mPromptTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The title keeps clear of the wider side button on both sides, so it stays centred and never runs under one. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets each button report its natural width: its text plus 12 dp of padding on
        // each side.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int side = 0;
        for (View button : new View[] {mLeftBtn, mRightBtn, mRightImage}) {
            // Gone buttons take no room, so with no side action the title gets the full width.
            if (button.getVisibility() != GONE) {
                button.measure(unspecified, unspecified);
                side = Math.max(side, button.getMeasuredWidth());
            }
        }
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTitleTv.getLayoutParams();
        // Both margins use the wider button so the text stays centred: a 60 px back label and a
        // 100 px right action give 100 px on each side.
        titleParams.leftMargin = side;
        titleParams.rightMargin = side;
        // The margins were changed in place just before this pass, so the bar measures the title
        // with them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static TextView createButton(Context context, int textColor, int padding) {
        TextView button = new TextView(context);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setSingleLine(true);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setPadding(padding, 0, padding, 0);
        // Buttons start hidden; setLeftBtn and setRightBtn make them visible.
        button.setVisibility(GONE);
        return button;
    }

    public void setLeftBtn(String label, View.OnClickListener listener) {
        mLeftBtn.setText(label);
        mLeftBtn.setOnClickListener(listener);
        mLeftBtn.setVisibility(VISIBLE);
    }

    /**
     * The right side holds one action: a text button replaces an image set before, and the
     * other way round.
     */
    public void setRightBtn(String label, View.OnClickListener listener) {
        mRightBtn.setText(label);
        mRightBtn.setOnClickListener(listener);
        mRightBtn.setVisibility(VISIBLE);
        mRightImage.setVisibility(GONE);
    }

    public void setRightImage(int drawableRes, View.OnClickListener listener) {
        mRightImage.setImageResource(drawableRes);
        mRightImage.setOnClickListener(listener);
        mRightImage.setVisibility(VISIBLE);
        mRightBtn.setVisibility(GONE);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public CharSequence getTitleMessage() {
        return mTitleTv.getText();
    }

    public void setTitleBg(int colorRes) {
        // Replaces any background, including one given in the layout.
        setBackgroundResource(colorRes);
    }

    public void setTitleTextColor(int color) {
        // Only the title changes; the side buttons keep the white text.
        mTitleTv.setTextColor(color);
    }

    /**
     * Switches the no-network line on or off; when switched on it shows at once if there is no
     * network now, and afterwards follows showNetWorkDisconnected.
     */
    public void setShowPrompt(boolean showPrompt) {
        mShowPrompt = showPrompt;
        // Applies the current network state at once instead of waiting for the next
        // showNetWorkDisconnected call.
        showNetWorkDisconnected(Utils.isNetworkAvailable(getContext()));
    }

    public void showNetWorkDisconnected(boolean isConnected) {
        // isConnected true always hides the line; it shows only while the prompt is switched on
        // and isConnected is false.
        mPromptTv.setVisibility(mShowPrompt && !isConnected ? VISIBLE : GONE);
    }
}
