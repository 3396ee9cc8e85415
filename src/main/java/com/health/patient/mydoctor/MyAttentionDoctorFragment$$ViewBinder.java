/*
 * Assigns four view fields of MyAttentionDoctorFragment from its inflated layout when
 * ButterKnife.bind runs in onCreateView. Each lookup is required, so a layout without one of these
 * IDs fails at bind time, and castView converts each view to its field's type. unbind sets all
 * four fields to null again.
 */
package com.health.patient.mydoctor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtario.appbase.view.PageNullOrErrorView;

public class MyAttentionDoctorFragment$$ViewBinder<T extends com.health.patient.mydoctor.MyAttentionDoctorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_my_doctor, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = finder.castView(view, R.id.lv_my_doctor, "field 'mPullRefreshListView'");
    // This ID comes from the com.seldafen R class, not the app's own R.
    view = finder.findRequiredView(source, com.seldafen.R.id.page_status_view, "field 'promptView'");
    target.promptView = finder.castView(view, com.seldafen.R.id.page_status_view, "field 'promptView'");
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'mNullDataView'");
    target.mNullDataView = view;
    view = finder.findRequiredView(source, R.id.add_btn, "field 'mAttentionTextView'");
    target.mAttentionTextView = finder.castView(view, R.id.add_btn, "field 'mAttentionTextView'");
  }

  @Override public void unbind(T target) {
    target.mPullRefreshListView = null;
    target.promptView = null;
    target.mNullDataView = null;
    target.mAttentionTextView = null;
  }
}
