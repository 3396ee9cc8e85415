/*
 * Draws each MenuItem as a platform simple_list_item_1 row showing its title string. getItemId
 * returns the item's own id instead of its position, so a click handler can tell the choices apart
 * by id.
 */
package com.garbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of a menu dialog (AlertDialog.Builder.setAdapter), one text each.
 */
public class MenuItemAdapter extends SetBaseAdapter<MenuItemAdapter.MenuItem> {

    private Context mContext;

    public MenuItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        // The id given to the MenuItem, so the meaning of a click does not depend on where the
        // item sits in the list.
        return mListObject.get(position).mId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is a TextView, which the cast below relies on.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mListObject.get(position).mTitleStringId);
        return convertView;
    }

    public static class MenuItem {

        private final int mId;

        private final int mTitleStringId;

        public MenuItem(int id, int titleStringId) {
            mId = id;
            mTitleStringId = titleStringId;
        }
    }
}
