/*
 * Binds the two TextViews of a department row holder by resource id, and clears them again. bind
 * looks up each required view in the source and casts it into its holder field. unbind sets both
 * fields back to null so the holder lets go of the views.
 */
package com.health.patient.hosdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnevex.fuyou.R;

public class DepartmentAdapter$ViewHolder$$ViewBinder<T extends DepartmentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alpha, "field 'alpha'");
    target.alpha = finder.castView(view, R.id.alpha, "field 'alpha'");
    view = finder.findRequiredView(source, R.id.department_line, "field 'department_line'");
    target.department_line = finder.castView(view, R.id.department_line, "field 'department_line'");
  }

  @Override public void unbind(T target) {
    target.alpha = null;
    target.department_line = null;
  }
}
