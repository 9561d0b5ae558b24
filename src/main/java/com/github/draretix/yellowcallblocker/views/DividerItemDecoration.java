/*
 * Fixes the support library's divider to vertical orientation, so callers pass only a Context.
 */
package com.github.draretix.yellowcallblocker.views;

import android.content.Context;

/**
 * A vertical list's divider, drawn by the support library's decoration.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
