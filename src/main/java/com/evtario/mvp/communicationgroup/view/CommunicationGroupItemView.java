/*
 * Row view for one CommunicationGroup: it inflates communication_group_item, finds the image and
 * title, and fills them from the bound group. Built in code with a group, it inflates at once.
 * Inflated from XML, onFinishInflate runs the same init. setCommunicationGroup rebinds a reused
 * row. setUI looks up the icon string as a drawable name in the app's own package and changes the
 * image only when that lookup succeeds. It sets the title only when the name is non-empty.
 */
package com.evtario.mvp.communicationgroup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtario.appbase.R;
import com.evtario.mvp.communicationgroup.model.CommunicationGroup;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;

public class CommunicationGroupItemView extends SNSItemView {
    private static final String TAG = CommunicationGroupItemView.class.getSimpleName();
    private ImageView group_photo;
    private TextView group_title;

    private CommunicationGroup mCommunicationGroup;

    /**
     * Does not inflate anything; content is added by the two-argument constructor or by
     * onFinishInflate.
     */
    public CommunicationGroupItemView(Context context) {
        super(context);
    }

    public CommunicationGroupItemView(Context context, CommunicationGroup communicationGroup) {
        this(context);
        mCommunicationGroup = communicationGroup;
        init();
    }

    private void init() {
        LayoutInflater factory = LayoutInflater.from(mContext);
        // Inflated with no parent and then added, so layout parameters on the XML root are not
        // applied.
        View convertView = factory.inflate(R.layout.communication_group_item, null);
        this.addView(convertView);
        group_photo = (ImageView) convertView.findViewById(R.id.group_photo);
        group_title = (TextView) convertView.findViewById(R.id.group_title);
        setUI();
    }

    public CommunicationGroup getCommunicationGroup() {
        return mCommunicationGroup;
    }
    public void setCommunicationGroup(CommunicationGroup communicationGroup) {
        mCommunicationGroup = communicationGroup;
        setUI();
    }
    public void setUI(){
        if (mCommunicationGroup != null) {
            String icon = mCommunicationGroup.getGroup_icon();
            if (!TextUtils.isEmpty(icon)) {
                // getIdentifier returns 0 when no drawable has that name, and the current image is
                // then left unchanged.
                int iconres =  getResources().getIdentifier(icon, "drawable", getContext().getPackageName());
                Drawable drawable = iconres != 0 ? getResources().getDrawable(iconres) : null;
                if (drawable != null) {
                    group_photo.setImageDrawable(drawable);
                }
            }

            String title = mCommunicationGroup.getGroup_name();
            if (!TextUtils.isEmpty(title)) {
                group_title.setText(title);
            }
        } else {
            // Reached when a row is bound to null, for example from an out-of-range adapter
            // position.
            Logger.e(TAG, "mCommunicationGroup is null");
        }
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }
}
