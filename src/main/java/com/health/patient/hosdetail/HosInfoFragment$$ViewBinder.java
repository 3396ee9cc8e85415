/*
 * Binds the views of a HosInfoFragment layout onto the fragment's fields when ButterKnife.bind
 * runs in its onCreateView, and unbind sets those fields back to null. Every field but the loading
 * view is a required lookup, so a layout lacking one of those ids fails during binding. The
 * loading view is optional and may stay null.
 */
package com.health.patient.hosdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnevex.fuyou.R;
import com.seldafen.widget.ExpandableHeightGridView;

public class HosInfoFragment$$ViewBinder<T extends HosInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument names the field, so an error for a missing view says which field it
    // belongs to.
    view = finder.findRequiredView(source, R.id.hos_category, "field 'hos_category'");
    target.hos_category = finder.castView(view, R.id.hos_category, "field 'hos_category'");
    view = finder.findRequiredView(source, R.id.hos_garde, "field 'hos_garde'");
    target.hos_garde = finder.castView(view, R.id.hos_garde, "field 'hos_garde'");
    view = finder.findRequiredView(source, R.id.hos_phone, "field 'hos_phone'");
    target.hos_phone = finder.castView(view, R.id.hos_phone, "field 'hos_phone'");
    view = finder.findRequiredView(source, R.id.iv_hos_logo, "field 'iv_hos_logo'");
    target.iv_hos_logo = finder.castView(view, R.id.iv_hos_logo, "field 'iv_hos_logo'");
    view = finder.findRequiredView(source, R.id.phone_ll, "field 'phone_ll'");
    // Fields declared as plain View take the found view directly, with no cast.
    target.phone_ll = view;
    view = finder.findRequiredView(source, R.id.category_ll, "field 'category_ll'");
    target.category_ll = view;
    view = finder.findRequiredView(source, R.id.garde_ll, "field 'garde_ll'");
    target.garde_ll = view;
    view = finder.findRequiredView(source, R.id.ptr_gridview, "field 'mFirstPageItemGv'");
    target.mFirstPageItemGv = finder.castView(view, R.id.ptr_gridview, "field 'mFirstPageItemGv'");
    // Optional lookup: a missing loading_rl leaves mLoadingView null, which matches its @Nullable
    // field.
    view = finder.findOptionalView(source, com.health.im.R.id.loading_rl, null);
    target.mLoadingView = view;
  }

  /**
   * Clears all nine bound fields so the fragment holds no views from the released layout.
   */
  @Override public void unbind(T target) {
    target.hos_category = null;
    target.hos_garde = null;
    target.hos_phone = null;
    target.iv_hos_logo = null;
    target.phone_ll = null;
    target.category_ll = null;
    target.garde_ll = null;
    target.mFirstPageItemGv = null;
    target.mLoadingView = null;
  }
}
