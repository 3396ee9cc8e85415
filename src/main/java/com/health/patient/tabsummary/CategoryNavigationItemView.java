/*
 * Renders one navigation row: an icon, a title, and either a right arrow or a prompt, depending on
 * the item's status. When code creates it with an item, it inflates its layout at once; an
 * instance inflated from a layout builds its children in onFinishInflate. setItem swaps the item
 * on a recycled view and reruns setUI, which relies on init having cached the child views.
 */
package com.health.patient.tabsummary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;

public class CategoryNavigationItemView extends SNSItemView {

    /**
     * Item being shown. When it is null, setUI logs and leaves the views untouched, and getType
     * returns an empty string.
     */
    private FirstPageItemInfo mPageItem;

    private View root_layout;
    private ImageView ivPhoto;
    private TextView tvName;
    private TextView tv_dev_prompt;
    private ImageView iv_right_arrow;

    /**
     * Builds no children itself; for this constructor, init is reached only through
     * onFinishInflate.
     */
    public CategoryNavigationItemView(Context context) {
        super(context);
    }

    public CategoryNavigationItemView(Context context, FirstPageItemInfo pageItem) {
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
        // Clearing first keeps a repeated init from stacking a second copy of the row layout.
        removeAllViews();

        // Inflated with no parent, so the layout root's layout_ attributes are not applied before
        // addView.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.category_navigation_item, null);
        addView(convertView);
        root_layout = convertView.findViewById(com.health.im.R.id.root_layout);
        ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo_default);
        tvName = (TextView) convertView.findViewById(com.health.im.R.id.tv_title);
        tv_dev_prompt = (TextView) convertView.findViewById(R.id.tv_dev_prompt);
        iv_right_arrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
        setUI();
    }

    public void setUI() {
        if (mPageItem != null) {
            tvName.setText(mPageItem.getTitle());
            int nameColor;
            // A true status gives the bordered background and secondary text color, hides the
            // arrow and shows tv_dev_prompt. A false status gives the selector background and
            // primary color, shows the arrow and hides the prompt.
            if (mPageItem.isStatus()) {
                root_layout.setBackgroundResource(R.drawable.firstpage_item_border);
                nameColor = com.seldafen.R.color.default_sec_color;
                iv_right_arrow.setVisibility(View.GONE);
                tv_dev_prompt.setVisibility(View.VISIBLE);
            } else {
                root_layout.setBackgroundResource(R.drawable.firstpage_list_selector);
                nameColor = R.color.primary_text_color;
                iv_right_arrow.setVisibility(View.VISIBLE);
                tv_dev_prompt.setVisibility(View.GONE);
            }
            tvName.setTextColor(getResources().getColor(nameColor));
            String iconStr = mPageItem.getDefaulticon();
            // The icon is looked up by resource name among this package's drawables. getIdentifier
            // returns 0 when no such name exists, and the icon is then hidden, just as when icons
            // are off or the name is empty.
            if (mPageItem.enableIcon() && !TextUtils.isEmpty(iconStr)) {
                int resID = getResources().getIdentifier(iconStr, "drawable", getContext().getPackageName());
                Drawable image = resID != 0 ? getResources().getDrawable(resID) : null;
                if (image != null) {
                    ivPhoto.setImageDrawable(image);
                    ivPhoto.setVisibility(View.VISIBLE);
                } else {
                    ivPhoto.setVisibility(View.GONE);
                }
            } else {
                if (ivPhoto != null) {
                    ivPhoto.setVisibility(View.GONE);
                }
            }
        } else {
            Logger.e("mUser is null");
        }
    }
}
