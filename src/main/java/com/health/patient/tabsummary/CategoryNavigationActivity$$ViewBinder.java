/*
 * Wires the activity's views for ButterKnife. bind finds the grid, the loading view and the
 * floating button by id in the given source and stores them in the target's fields. It also
 * attaches a click listener that calls onFabButtonClicked. unbind clears the same three fields.
 */
package com.health.patient.tabsummary;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.fuyou.R;
import com.seldafen.widget.ExpandableHeightGridView;

public class CategoryNavigationActivity$$ViewBinder<T extends com.health.patient.tabsummary.CategoryNavigationActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
            // findRequiredView fails with the quoted description when an id is absent, so the
            // layout must contain all three ids.
            view = finder.findRequiredView(source, R.id.ptr_gridview, "field 'mFirstPageItemGv'");
            target.mFirstPageItemGv = finder.castView(view, R.id.ptr_gridview, "field 'mFirstPageItemGv'");
            view = finder.findRequiredView(source, com.health.im.R.id.loading_rl, "field 'mLoadingView'");
            target.mLoadingView = view;
            view = finder.findRequiredView(source, R.id.fabBtn, "field 'mFabButton' and method 'onFabButtonClicked'");
            target.mFabButton = view;
            // DebouncingOnClickListener drops clicks that arrive while an earlier one is still
            // being handled, so a rapid double tap calls onFabButtonClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
              @Override public void doClick(View p0) {
                target.onFabButtonClicked();
              }
            });
      }

  @Override public void unbind(T target) {
    target.mFirstPageItemGv = null;
    target.mLoadingView = null;
    target.mFabButton = null;
  }
}
