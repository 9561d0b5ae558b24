/*
 * Binds a blocked-number row. For each of the name, phone number and container views, it finds the
 * view by id in the source and casts it into the holder's matching field; ButterKnife reports a
 * missing view using the given field description. unbind sets the same three fields back to null,
 * so the holder stops referencing the row's views.
 */
package com.github.draretix.yellowcallblocker.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.draretix.yellowcallblocker.R;

public class BlockedNumbersListAdapter$ViewHolder$$ViewBinder<T extends BlockedNumbersListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mPhoneNumber = null;
    target.mContainer = null;
  }
}
