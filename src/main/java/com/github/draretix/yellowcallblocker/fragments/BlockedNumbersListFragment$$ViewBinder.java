/*
 * Finds the required view with id list in the source, casts it and assigns it to the fragment's
 * mList field when binding. Unbinding sets that field back to null.
 */
package com.github.draretix.yellowcallblocker.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.github.draretix.yellowcallblocker.R;

public class BlockedNumbersListFragment$$ViewBinder<T extends BlockedNumbersListFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The string names the field in the error that ButterKnife raises when the layout has no
        // view with this id.
        View view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
    }
}
