/*
 * Binds the four form views of NewBlockNumber by id: the name and phone number EditTexts and the
 * allow-call and receive-notifications CheckBoxes. Each view is required and is cast to its
 * field's type. unbind sets all four fields back to null.
 */
package com.github.draretix.yellowcallblocker.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.github.draretix.yellowcallblocker.R;

public class NewBlockNumber$$ViewBinder<T extends NewBlockNumber> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, and the quoted field name
        // appears in that error.
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
        target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
        view = finder.findRequiredView(source, R.id.allow_call, "field 'mAllowCall'");
        target.mAllowCall = finder.castView(view, R.id.allow_call, "field 'mAllowCall'");
        view = finder.findRequiredView(source, R.id.receive_notifications, "field 'mReceiveNotifications'");
        target.mReceiveNotifications = finder.castView(view, R.id.receive_notifications, "field 'mReceiveNotifications'");
    }

    @Override
    public void unbind(T target) {
        target.mName = null;
        target.mPhoneNumber = null;
        target.mAllowCall = null;
        target.mReceiveNotifications = null;
    }
}
