/*
 * Draws one level of an organisation list from Organize items, using state set from outside: the
 * open item, pick mode, the deeper-level flag and the check predicate. getView reuses rows through
 * a ViewHolder, then sets each part by type. Members get their picture avatar, no arrow, and a
 * check mark only in pick mode. Every other type gets the group avatar and an arrow unless
 * mLV1ListBack is set. setSelectItem and setLV1ListBack redraw at once; setShowcheck and
 * setmSelected take effect only on the next redraw.
 */
package com.garbenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.OrganizeAdapter.Organize;
import com.garbenor.core.XApplication;
import com.garbenor.utils.FindIDUtils;

import java.util.List;

/**
 * One level of the organisation tree: departments with an arrow to open them, members with their
 * avatar and, in pick mode, a check mark. The open department of the level is highlighted; once a
 * deeper level covers most of the list (LV1ListBack), the arrows are hidden.
 */
public class NewOrganizeAdapter extends SetBaseAdapter<Organize> {

    private boolean mShowcheck;

    /**
     * Matched with equals, so any Organize equal to it highlights its row, not only this same
     * object.
     */
    private Organize mSelectItem;

    private boolean mLV1ListBack;

    private checkSelected mSelected;

    /**
     * Does not redraw, so set it before the rows are drawn or redraw afterwards.
     */
    public void setShowcheck(boolean showcheck) {
        mShowcheck = showcheck;
    }

    public void setSelectItem(Organize selectItem) {
        mSelectItem = selectItem;
        notifyDataSetChanged();
    }

    public Organize getSelectItem() {
        return mSelectItem;
    }

    public void setLV1ListBack(boolean lv1ListBack) {
        mLV1ListBack = lv1ListBack;
        notifyDataSetChanged();
    }

    /**
     * Without a predicate, every member in pick mode shows as unchecked.
     */
    public void setmSelected(checkSelected selected) {
        mSelected = selected;
    }

    /**
     * Appends to the rows already shown, unlike replaceAll.
     */
    public void addAllItem(List<Organize> items) {
        addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        // Rows are recycled with their ViewHolder in the tag, so the four views are looked up only
        // once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    FindIDUtils.getLayoutResIDByName(context, "adapter_neworganize"), parent, false);
            holder = new ViewHolder();
            holder.mImageViewHead = (ImageView) convertView.findViewById(FindIDUtils.getIdResIDByName(context, "head"));
            holder.mTextViewName = (TextView) convertView.findViewById(FindIDUtils.getIdResIDByName(context, "name"));
            holder.mImageViewCheck = (ImageView) convertView.findViewById(FindIDUtils.getIdResIDByName(context, "check"));
            holder.mImageViewArrow = (ImageView) convertView.findViewById(FindIDUtils.getIdResIDByName(context, "arrow"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Organize org = (Organize) getItem(position);
        holder.mTextViewName.setText(org.getName());
        // Every row sets its background, because a recycled row would otherwise keep the highlight
        // of the item it showed before.
        convertView.setBackgroundColor(org.equals(mSelectItem) ? Color.rgb(230, 230, 230) : Color.WHITE);
        // Both branches set the arrow and check visibility, since a recycled row may come from the
        // other type.
        if (Organize.OrganizeType.MEMBER == org.getType()) {
            XApplication.setBitmapEx(holder.mImageViewHead, org.getPicUrl(),
                    FindIDUtils.getDrawableResIDByName(context, "default_avatar_friend"));
            holder.mImageViewArrow.setVisibility(View.GONE);
            if (mShowcheck) {
                holder.mImageViewCheck.setVisibility(View.VISIBLE);
                holder.mImageViewCheck.setSelected(mSelected != null && mSelected.selected(org));
            } else {
                holder.mImageViewCheck.setVisibility(View.GONE);
            }
        } else {
            XApplication.setBitmapEx(holder.mImageViewHead, null,
                    FindIDUtils.getDrawableResIDByName(context, "default_avatar_group"));
            holder.mImageViewArrow.setVisibility(mLV1ListBack ? View.GONE : View.VISIBLE);
            holder.mImageViewCheck.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView mImageViewHead;
        TextView mTextViewName;
        ImageView mImageViewCheck;
        ImageView mImageViewArrow;
    }

    /**
     * Tells whether a member shows as checked.
     */
    public interface checkSelected {
        boolean selected(Organize organize);
    }
}
