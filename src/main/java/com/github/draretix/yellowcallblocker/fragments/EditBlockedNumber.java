/*
 * Reuses NewBlockNumber's screen and fields, and fills them from the stored entry whose id is in
 * the arguments as soon as the view exists. newInstance is the way in, because onCreateView reads
 * the id from getArguments.
 */
package com.github.draretix.yellowcallblocker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.draretix.yellowcallblocker.models.BlockedNumber;

import io.realm.Realm;

/**
 * The add screen opened on a stored entry: its number and name are filled in, so that saving
 * updates that entry.
 */
public class EditBlockedNumber extends NewBlockNumber {

    private static final String ARG_ID = "id";

    public static EditBlockedNumber newInstance(String id) {
        EditBlockedNumber fragment = new EditBlockedNumber();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super builds the view and its fields; they can only be filled after it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Realm realm = Realm.getDefaultInstance();
        BlockedNumber blockedNumber = realm.where(BlockedNumber.class).equalTo("id", getArguments().getString(ARG_ID)).findFirst();
        // The stored number is already in display form, e.g. "+44 20 7946 0000", which is what the
        // edit test expects back in the field.
        mPhoneNumber.setText(blockedNumber.getPhoneNumber());
        mName.setText(blockedNumber.getName());
        realm.close();
        return view;
    }
}
