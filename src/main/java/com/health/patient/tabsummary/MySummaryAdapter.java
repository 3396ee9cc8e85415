/*
 * Lists FirstPageItemInfo entries with one MySummaryItemView per row. Rows are recycled through a
 * ViewHolder, and the item is rebound on reuse. alertData replaces the whole list and notifies the
 * view. initAnima builds a fade-in and eight slide animations. Each slide starts a full parent
 * width and/or height away and ends at the view's own position.
 */
package com.health.patient.tabsummary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.seldafen.app.MyBaseAdapter;

import java.util.List;

public class MySummaryAdapter extends MyBaseAdapter<FirstPageItemInfo> {

    public MySummaryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contextView, ViewGroup parent) {
        FirstPageItemInfo user = getItem(position);
        ViewHolder holder = null;
        MySummaryItemView view = null;
        // Only a MySummaryItemView is reused; its tag is the ViewHolder set when it was created,
        // and setItem refreshes its text and icon.
        if (contextView != null && contextView instanceof MySummaryItemView) {
            holder = (ViewHolder) contextView.getTag();
            holder.view.setItem(user);
        } else {
            view = new MySummaryItemView(mContext, user);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.view = view;
            contextView = view;
        }
        return contextView;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public FirstPageItemInfo getItem(int position) {
        // Positions beyond the list give null, which the item view logs without drawing.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    /**
     * Replaces rather than appends: the old entries are cleared first, and then the view is told
     * to redraw.
     */
    public void alertData(List<FirstPageItemInfo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /* item的动画 */
    private AlphaAnimation alphaAni;
    private TranslateAnimation taLeft;
    private TranslateAnimation taRight;
    private TranslateAnimation taTop;
    private TranslateAnimation taBlow;
    private TranslateAnimation taRightBlow;
    private TranslateAnimation taLeftBlow;
    private TranslateAnimation taRightTop;
    private TranslateAnimation taLeftTop;

    /**
     * Duration in ms for the eight slide animations; the fade uses its own 2000 ms.
     */
    private long mAni_Duration = 1000;

    private void initAnima() {
        // Fades from fully transparent to fully opaque.
        alphaAni = new AlphaAnimation(0.0f, 1.0f);

        // All deltas are RELATIVE_TO_PARENT fractions, so 1f means one parent width on x or one
        // parent height on y. Each slide ends at 0, the view's own place. For example, taLeft
        // starts one parent width to the right and moves left.
        taLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        taRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        taTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0.0f);
        taBlow = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0.0f);
        // The diagonal variants move on both axes. taRightBlow starts one width to the left and
        // one height up (negative y is upward), then moves to 0,0.
        taRightBlow = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0.0f);
        taLeftBlow = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0.0f);
        taRightTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0.0f);
        taLeftTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0.0f);

        taLeft.setDuration(mAni_Duration);
        taRight.setDuration(mAni_Duration);
        taTop.setDuration(mAni_Duration);
        taBlow.setDuration(mAni_Duration);
        taRightBlow.setDuration(mAni_Duration);
        taLeftBlow.setDuration(mAni_Duration);
        taRightTop.setDuration(mAni_Duration);
        taLeftTop.setDuration(mAni_Duration);

        alphaAni.setDuration(2000);

    }

    private static class ViewHolder {
        MySummaryItemView view;
    }
}
