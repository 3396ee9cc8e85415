/*
 * Feeds a ViewPager from a caller-supplied list of BillFragment tabs, with titles from a parallel
 * string list. setBillFragments swaps the whole set: it removes the old fragments in one
 * transaction, runs it at once, installs the new list and notifies the pager. Because
 * getItemPosition returns POSITION_NONE, the pager rebuilds every page after that notify instead
 * of keeping the old fragments.
 */
package com.health.patient.bill;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class BillFragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private List<BillFragment> mBills;
    /**
     * False only before the first swap: the first removal uses commit, and every later one uses
     * commitAllowingStateLoss.
     */
    private boolean isStateLoss;
    private List<String> mTabs;

    public BillFragmentAdapter(FragmentManager fm, List<BillFragment> bills, List<String> tabs) {
        super(fm);
        this.mFragmentManager = fm;
        this.mBills = bills;
        this.mTabs = tabs;
    }

    @Override
    public BillFragment getItem(int pos) {
        return mBills.get(pos);
    }

    @Override
    public int getCount() {
        return mBills.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result = null;
        // An empty tab list gives null titles; a non-empty list must be at least as long as the
        // fragment list, or get throws.
        if (!mTabs.isEmpty()) {
            result = mTabs.get(position);
        }
        return result;
    }

    public void setBillFragments(List<BillFragment> bills) {
        if (this.mBills != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (BillFragment f : this.mBills) {
                ft.remove(f);
            }
            if (isStateLoss) {
                ft.commitAllowingStateLoss();
            } else {
                isStateLoss = true;
                ft.commit();
            }
            this.mBills = null;
            // Runs the removal immediately, so the old fragments are gone before the new ones are
            // added at the same positions.
            mFragmentManager.executePendingTransactions();
        }
        this.mBills = bills;
        notifyDataSetChanged();
    }
}
