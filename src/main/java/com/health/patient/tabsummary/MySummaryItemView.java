/*
 * Renders one summary row: a title, an optional hint line, and an icon chosen by the item's
 * status. An instance created in code with an item inflates its layout at once, while a
 * layout-inflated one does so in onFinishInflate. setItem rebinds a recycled row through setUI.
 */
package com.health.patient.tabsummary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;

public class MySummaryItemView extends SNSItemView {

    private FirstPageItemInfo mPageItem;

    private RelativeLayout mRootView;
    private ImageView ivPhoto;
    private TextView tvName;
    private TextView tv_title_hint;

    /**
     * Creates no children itself; for this constructor, init runs only through onFinishInflate.
     */
    public MySummaryItemView(Context context) {
        super(context);
    }

    public MySummaryItemView(Context context, FirstPageItemInfo pageItem) {
        super(context);
        mPageItem = pageItem;
        init();
    }

    public void setItem(FirstPageItemInfo pageItem) {
        mPageItem = pageItem;
        setUI();
    }

    public FirstPageItemInfo getItem() {
        return mPageItem;
    }

    public String getType() {
        return mPageItem != null ? mPageItem.getFuncionid() : "";
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        init();
    }

    private void init() {
        removeAllViews();

        View convertView = LayoutInflater.from(mContext).inflate(R.layout.summary_doctor_item, null);
        // Forces the row to full width and the fixed height first_page_item_height, because
        // inflating with a null parent drops the layout's own size attributes.
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.first_page_item_height)));
        addView(convertView);
        mRootView = (RelativeLayout) convertView.findViewById(com.health.im.R.id.root_layout);
        ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo_default);
        tvName = (TextView) convertView.findViewById(com.health.im.R.id.tv_title);
        tv_title_hint = (TextView) convertView.findViewById(R.id.tv_title_hint);
        setUI();
    }

    public void setUI() {
        if (mPageItem != null) {
            tvName.setText(mPageItem.getTitle());
            String hint= mPageItem.getHint();
            // The hint line is hidden when its text is null or empty, so rows without a hint show
            // only the title.
            if(!TextUtils.isEmpty(hint)){
                tv_title_hint.setVisibility(View.VISIBLE);
                tv_title_hint.setText(hint);
            }else{
                tv_title_hint.setVisibility(View.GONE);
            }
            String iconStr;
            int nameColor;
            // Status picks both the icon and the style. True uses the disable icon, secondary
            // color and bordered background; false uses the default icon, primary color and
            // selector background.
            if (mPageItem.isStatus()) {
                iconStr = mPageItem.getDisableicon();
                nameColor = com.seldafen.R.color.default_sec_color;
                mRootView.setBackgroundResource(R.drawable.firstpage_item_border);
            } else {
                iconStr = mPageItem.getDefaulticon();
                nameColor = R.color.primary_text_color;
                mRootView.setBackgroundResource(R.drawable.firstpage_list_selector);
            }
            tvName.setTextColor(getResources().getColor(nameColor));
            // An empty icon name skips the lookup, and a name with no matching drawable yields 0.
            // In either case no drawable is set, and the ImageView keeps its current image.
            int resID = TextUtils.isEmpty(iconStr) ? 0 : getResources().getIdentifier(iconStr, "drawable", getContext().getPackageName());
            Drawable image = resID != 0 ? getResources().getDrawable(resID) : null;
            if (image != null) {
                ivPhoto.setImageDrawable(image);
            }
        } else {
            Logger.e("mUser is null");
        }
    }
}
