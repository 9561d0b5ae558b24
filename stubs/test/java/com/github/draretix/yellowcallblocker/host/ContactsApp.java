/*
 * Stand-in for the contacts app, another program: a provider for the contacts authority that holds
 * the contacts it is given, and the picker's answer, the picked row's URI.
 */
package com.github.draretix.yellowcallblocker.host;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class ContactsApp extends ContentProvider {

    private final List<String[]> mContacts = new ArrayList<>();

    public static ContactsApp install() {
        return Robolectric.setupContentProvider(ContactsApp.class, ContactsContract.AUTHORITY);
    }

    /**
     * Adds a contact, with no number when number is null, and returns its row's URI.
     */
    public Uri add(String name, String number) {
        mContacts.add(new String[]{name, number});
        return ContentUris.withAppendedId(Phone.CONTENT_URI, mContacts.size());
    }

    /**
     * Answers the activity's pending pick with the row, as the contacts app does.
     */
    public static void pick(Activity activity, Uri row) {
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(row));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The id is read as a 1-based position in the order of add, whatever table the URI names,
        // so an id never added throws here, where the contacts provider looks in that table and
        // answers with an empty cursor.
        String[] contact = mContacts.get((int) ContentUris.parseId(uri) - 1);
        // These three columns are always returned, and projection, selection and sortOrder are
        // ignored, which the contacts provider honours.
        MatrixCursor cursor = new MatrixCursor(new String[]{Contacts.HAS_PHONE_NUMBER, Phone.NUMBER, Contacts.DISPLAY_NAME});
        cursor.addRow(new Object[]{contact[1] == null ? 0 : 1, contact[1], contact[0]});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
