/*
 * Connects the bill activity's view fields to the views in its inflated layout, and releases them
 * again. bind finds each required view in the source by resource id, casts it to the field's
 * declared type and assigns it to the target. unbind sets the same eight fields back to null. Both
 * methods must list the same fields, or unbind would leave a view reference behind.
 */
package com.health.patient.hospitalizationbills;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.im.R;
import com.seldafen.widget.SystemTitle;

public class HospitalizationBillActivity$$ViewBinder<T extends HospitalizationBillActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds a view and then casts it. The string argument names the field,
   * so a failed lookup or cast says which field caused it. The list field is bound from the
   * hospitalization_bills id, so its field name and its id differ.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title id comes from the com.health.im R class and the other ids from com.alnevex.fuyou,
    // matching the activity's annotations; findRequiredView fails if a view is absent.
    view = finder.findRequiredView(source, R.id.system_title, "field 'system_title'");
    target.system_title = (SystemTitle) finder.castView(view, R.id.system_title, "field 'system_title'");
    view = finder.findRequiredView(source, com.alnevex.fuyou.R.id.patient_name, "field 'patient_name'");
    target.patient_name = (TextView) finder.castView(view, com.alnevex.fuyou.R.id.patient_name, "field 'patient_name'");
    view = finder.findRequiredView(source, com.alnevex.fuyou.R.id.hospitalization_number, "field 'hospitalization_number'");
    target.hospitalization_number = (TextView) finder.castView(view, com.alnevex.fuyou.R.id.hospitalization_number, "field 'hospitalization_number'");
    view = finder.findRequiredView(source, com.alnevex.fuyou.R.id.balance, "field 'balance'");
    target.balance = (TextView) finder.castView(view, com.alnevex.fuyou.R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, com.alnevex.fuyou.R.id.cumulative_cost, "field 'cumulative_cost'");
    target.cumulative_cost = (TextView) finder.castView(view, com.alnevex.fuyou.R.id.cumulative_cost, "field 'cumulative_cost'");
    view = finder.findRequiredView(source, com.alnevex.fuyou.R.id.current_date, "field 'current_date'");
    target.current_date = (TextView) finder.castView(view, com.alnevex.fuyou.R.id.current_date, "field 'current_date'");
    view = finder.findRequiredView(source, com.alnevex.fuyou.R.id.no_record, "field 'no_record'");
    target.no_record = (LinearLayout) finder.castView(view, com.alnevex.fuyou.R.id.no_record, "field 'no_record'");
    view = finder.findRequiredView(source, com.alnevex.fuyou.R.id.hospitalization_bills, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) finder.castView(view, com.alnevex.fuyou.R.id.hospitalization_bills, "field 'mPullToRefreshListView'");
  }

  /**
   * Clearing the references means the activity no longer holds its views once they are gone. A
   * field added to bind must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.system_title = null;
    target.patient_name = null;
    target.hospitalization_number = null;
    target.balance = null;
    target.cumulative_cost = null;
    target.current_date = null;
    target.no_record = null;
    target.mPullToRefreshListView = null;
  }
}
