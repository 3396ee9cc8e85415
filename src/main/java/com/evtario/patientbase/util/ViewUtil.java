/*
 * Builds a non-refreshing list of "title:content" rows under an optional title and subtitle.
 * createListView inflates the layout and attaches a ListAdapter. The adapter creates an ItemView
 * for each new row, keeps it in a ViewHolder set as the row's tag, and on reuse hands the new
 * string to that ItemView. ItemView strips quotes and braces, splits at the first colon and shows
 * the two halves, aligned by ItemAlignmentType.
 */
package com.evtario.patientbase.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtario.patientbase.R;
import com.seldafen.app.MyBaseAdapter;
import com.seldafen.app.SNSItemView;

import java.util.ArrayList;

public class ViewUtil {

    /**
     * Returns null when items is null; otherwise an empty title or subtitle is hidden with GONE
     * rather than shown blank.
     */
    public static View createListView(Context context, String mainTitle, String subTitle, ArrayList<String> items, ItemAlignmentType type) {

        View view = null;
        if (items != null) {
            view = LayoutInflater.from(context).inflate(R.layout.create_list_view, null);
            TextView main_title = (TextView) view.findViewById(R.id.main_title);
            if (!TextUtils.isEmpty(mainTitle)) {
                main_title.setText(mainTitle);
            } else {
                main_title.setVisibility(View.GONE);
            }
            TextView sub_title = (TextView) view.findViewById(R.id.sub_title);
            if (!TextUtils.isEmpty(subTitle)) {
                sub_title.setText(subTitle);
            } else {
                sub_title.setVisibility(View.GONE);
            }
            PullToRefreshListView plv = (PullToRefreshListView) view.findViewById(R.id.list);
            // Turns pull-to-refresh off so the list acts as a plain list; the adapter goes on the
            // inner ListView from getRefreshableView.
            plv.setMode(PullToRefreshBase.Mode.DISABLED);
            ListView lv = plv.getRefreshableView();
            ListAdapter adapter = new ListAdapter(context, items, type);
            lv.setAdapter(adapter);
        }

        return view;
    }

    /**
     * Set as the row view's tag so getView can reach the ItemView again when the row is reused.
     */
    static class ViewHolder {
        ItemView view;
    }

    /**
     * ALIGNMENT_BOTH_SIDES pushes the title left and the content right; ALIGNMENT_LEFT keeps the
     * gravity from R.layout.item.
     */
    public enum ItemAlignmentType {
        ALIGNMENT_LEFT, ALIGNMENT_BOTH_SIDES
    }

    static class ItemView extends SNSItemView {

        private String mTitle;
        private String mContent;

        private TextView mTitleTextView;
        private TextView mContentTextView;
        private String mTitleAndContent;
        private ItemAlignmentType mItemAlignmentType;

        public ItemView(Context context) {
            super(context);
        }

        public ItemView(Context context, String title_and_content, ItemAlignmentType type) {
            this(context);
            mTitleAndContent = title_and_content;
            mItemAlignmentType = type;
            // An empty string or one without a colon leaves title and content null. Example:
            // {"Fee":"12"} becomes Fee:12, giving title Fee and content 12. The split limit of 2
            // keeps later colons in the content, so Time:10:30 gives Time and 10:30.
            if (!TextUtils.isEmpty(mTitleAndContent) && mTitleAndContent.contains(":")) {
                mTitleAndContent = mTitleAndContent.replaceAll("\"", "").replaceAll("\\{", "").replaceAll("\\}", "");
                String[] arrays = mTitleAndContent.split(":", 2);
                mTitle = arrays[0];
                mContent = arrays[1];
            }
            init();
        }

        /**
         * Builds the row once XML inflation finishes, using whatever title, content and alignment
         * are set at that point.
         */
        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            init();
        }

        private void init() {
            // Clears old children so that a repeated init replaces the row instead of stacking a
            // second copy.
            removeAllViews();
            View view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
            mTitleTextView = (TextView) view.findViewById(R.id.title);
            mContentTextView = (TextView) view.findViewById(R.id.content);
            if (ItemAlignmentType.ALIGNMENT_BOTH_SIDES == mItemAlignmentType) {
                mTitleTextView.setGravity(Gravity.LEFT);
                mContentTextView.setGravity(Gravity.RIGHT);
            }
            addView(view);
            setUI();
        }

        private void setUI() {
            // Empty values skip setText, so the TextViews keep their previous or layout text.
            if (!TextUtils.isEmpty(mTitle)) {
                mTitleTextView.setText(mTitle);
            }
            if (!TextUtils.isEmpty(mContent)) {
                mContentTextView.setText(mContent);
            }
        }

        public void setmTitleAndContent(String title_and_content) {
            mTitleAndContent = title_and_content;
            // re-split "title:content" so a recycled view shows the new item
            if (!TextUtils.isEmpty(mTitleAndContent) && mTitleAndContent.contains(":")) {
                mTitleAndContent = mTitleAndContent.replaceAll("\"", "").replaceAll("\\{", "").replaceAll("\\}", "");
                String[] arrays = mTitleAndContent.split(":", 2);
                mTitle = arrays[0];
                mContent = arrays[1];
            }
            setUI();
        }

    }

    /**
     * Adapter over the raw "title:content" strings; every row gets the same alignment.
     */
    static class ListAdapter extends MyBaseAdapter<String> {

        private ItemAlignmentType mItemAlignmentType;

        public ListAdapter(Context context) {
            super(context);
        }

        public ListAdapter(Context context, ArrayList<String> contents, ItemAlignmentType type) {
            super(context);
            this.mList = contents;
            this.mItemAlignmentType = type;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public String getItem(int position) {
            // A null list or an out-of-range position returns null, which ItemView treats like a
            // string without a colon.
            return (mList != null) && (position < mList.size()) ? mList.get(position) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            String title_and_content = getItem(position);
            // A new ItemView is built only when there is no convertView; a reused row keeps its
            // alignment and only has its text replaced through the holder.
            if (convertView == null) {
                ItemView item = new ItemView(mContext, title_and_content, mItemAlignmentType);
                ViewHolder holder = new ViewHolder();
                item.setTag(holder);
                holder.view = item;
                convertView = item;
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                holder.view.setmTitleAndContent(title_and_content);
            }

            return convertView;
        }

    }

}
