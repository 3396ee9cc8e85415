/*
 * Chains the sections in the order they were added. getCount sums their counts. getItem,
 * getItemViewType and getView walk the sections, subtracting each section's count from the
 * position until it falls inside one, then ask that section with the local position. The list
 * redraws only on addSection and clear.
 */
package com.garbenor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after the other in one list, e.g. a header adapter followed by the
 * rows under it. Each section keeps its own view types.
 */
public class SectionAdapter extends BaseAdapter {

    private List<ListAdapter> mSections = new ArrayList<ListAdapter>();

    public void addSection(ListAdapter adapter) {
        mSections.add(adapter);
        notifyDataSetChanged();
    }

    public void clear() {
        mSections.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter adapter : mSections) {
            count += adapter.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter adapter : mSections) {
            if (position < adapter.getCount()) {
                return adapter.getItem(position);
            }
            // Example: with sections of 3 and 5 rows, position 4 is not below 3, becomes 1 here,
            // and is row 1 of the second section.
            position -= adapter.getCount();
        }
        // Reached only for a position past the last row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The flat position, not the id the section itself would give.
        return position;
    }

    /**
     * The sum of the sections' view type counts; 0 while there is no section.
     */
    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter adapter : mSections) {
            count += adapter.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter adapter : mSections) {
            if (position < adapter.getCount()) {
                // Each section's types are shifted past the types of the sections before it. For
                // example, with 1 and 2 types, the second section's types become 1 and 2, so rows
                // from different sections are not mixed when views are recycled.
                return typeOffset + adapter.getItemViewType(position);
            }
            position -= adapter.getCount();
            typeOffset += adapter.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter adapter : mSections) {
            if (position < adapter.getCount()) {
                // Passes convertView on unchanged; the shifted view types keep it from coming from
                // another section.
                return adapter.getView(position, convertView, parent);
            }
            position -= adapter.getCount();
        }
        return null;
    }
}
