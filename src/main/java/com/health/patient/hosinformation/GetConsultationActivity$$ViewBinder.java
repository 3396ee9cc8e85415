/*
 * Binds the page_status_view view into the activity's nullOrErrorView field when ButterKnife.bind
 * runs, and clears that field again on unbind.
 */
package com.health.patient.hosinformation;

import android.view.View;

import butterknife.ButterKnife;

import com.evtario.appbase.view.PageNullOrErrorView;
import com.seldafen.R;

public class GetConsultationActivity$$ViewBinder<T extends GetConsultationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with an error naming the field if the inflated layout has no page_status_view.
        view = finder.findRequiredView(source, R.id.page_status_view, "field 'nullOrErrorView'");
        target.nullOrErrorView = finder.castView(view, R.id.page_status_view, "field 'nullOrErrorView'");
    }

    @Override
    public void unbind(T target) {
        target.nullOrErrorView = null;
    }
}
