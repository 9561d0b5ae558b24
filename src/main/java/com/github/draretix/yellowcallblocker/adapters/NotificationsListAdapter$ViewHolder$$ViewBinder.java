/*
 * Binds a notification row. For each of the time, text and container views, it finds the view by
 * id in the source and casts it into the holder's matching field, and ButterKnife names the field
 * in its error if a view is missing. unbind sets the three fields back to null, so the holder no
 * longer references the views.
 */
package com.github.draretix.yellowcallblocker.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.draretix.yellowcallblocker.R;

public class NotificationsListAdapter$ViewHolder$$ViewBinder<T extends NotificationsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    target.mTime = null;
    target.mText = null;
    target.mContainer = null;
  }
}
