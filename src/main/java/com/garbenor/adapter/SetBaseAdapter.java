package com.garbenor.adapter;

import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over a list of items; every change redraws the list. Subclasses draw the rows.
 */
public abstract class SetBaseAdapter<T> extends BaseAdapter {

    /**
     * Subclasses read rows straight from this list.
     */
    protected List<T> mListObject = new ArrayList<T>();

    /**
     * The animation adapter wrapped around this one; replaceAll lets the new rows animate in again.
     */
    protected AnimationAdapter mAnimationAdapter;

    public void setAnimationAdapter(AnimationAdapter animationAdapter) {
        mAnimationAdapter = animationAdapter;
    }

    /**
     * The list is cleared before adding, so passing getAllItem() itself leaves the adapter empty.
     */
    public void replaceAll(Collection<T> items) {
        mListObject.clear();
        mListObject.addAll(items);
        if (mAnimationAdapter != null) {
            mAnimationAdapter.reset();
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> items) {
        mListObject.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mListObject.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes only the first equal item. An absent item just causes a redraw.
        mListObject.remove(item);
        notifyDataSetChanged();
    }

    /**
     * The live list, not a copy.
     */
    public List<T> getAllItem() {
        return mListObject;
    }

    public void clear() {
        mListObject.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListObject.size();
    }

    @Override
    public Object getItem(int position) {
        return mListObject.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are added or removed.
        return position;
    }
}
