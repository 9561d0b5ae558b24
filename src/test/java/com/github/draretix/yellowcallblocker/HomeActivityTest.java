/*
 * Drives the home list through the UI: adding and editing entries, a tap versus a long press on a
 * row, the buttons of the long-press dialog, and the list surviving a stop and restart. Rows are
 * read as text through AppTest.rows(). Dialog buttons are read through dialogButton, which
 * long-presses the first row whenever no dialog is showing.
 */
package com.github.draretix.yellowcallblocker;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.draretix.yellowcallblocker.fragments.BlockedNumbersListFragment;
import com.github.draretix.yellowcallblocker.models.Notification;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeActivityTest extends AppTest {

    @Test
    public void listsAddedNumbersAndEditsOne() {
        add("+44 20 7946 0000", "Ann");
        // With an empty name, the row shows only the number, because rows() skips hidden views.
        add("+44 20 7946 0001", "");
        assertEquals(asList("Ann|+44 20 7946 0000", "+44 20 7946 0001"), rows());

        // A tap opens the editor filled with the stored values.
        row(0).performClick();
        idle();
        assertEquals("+44 20 7946 0000", field(R.id.phone_number).getText().toString());
        assertEquals("Ann", field(R.id.name).getText().toString());
        field(R.id.name).setText("Bob");
        // The renamed entry replaces the old row rather than adding a third one.
        menu(R.id.action_done);
        // Saving sets the entry's time, and the list shows the oldest first.
        assertEquals(asList("+44 20 7946 0001", "Bob|+44 20 7946 0000"), rows());
    }

    @Test
    public void releasingALongPressOpensTheDialogAndNotTheEditor() {
        add("+44 20 7946 0000", "Ann");
        View row = row(0);
        long down = SystemClock.uptimeMillis();
        // The touch lands at (5, 5) inside the row, and the one-second idle outlasts the
        // long-press timeout, so the long press fires before the release.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        // The release after a long press must not also count as a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The container still holds the list, so the editor never opened.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlockedNumbersListFragment);
    }

    @Test
    public void dialogTogglesCallsAndNotificationsAndDeletes() {
        add("+44 20 7946 0000", "Ann");
        // A new entry starts with notifications on, so the button offers to remove them.
        assertEquals(getString(R.string.remove_notifications), dialogButton(R.id.receive_notifications).getText());
        dialogButton(R.id.allow_call).performClick();
        idle();
        // An allowed entry shows a left compound drawable on its number.
        assertNotNull(((TextView) row(0).findViewById(R.id.phone_number)).getCompoundDrawables()[0]);
        assertEquals(getString(R.string.deny_call), dialogButton(R.id.allow_call).getText());
        dialogButton(R.id.receive_notifications).performClick();
        idle();
        assertEquals(getString(R.string.receive_notifications), dialogButton(R.id.receive_notifications).getText());
        // Toggling allow again removes the icon.
        dialogButton(R.id.allow_call).performClick();
        idle();
        assertNull(((TextView) row(0).findViewById(R.id.phone_number)).getCompoundDrawables()[0]);

        // Turns notifications back on, so the two rings below are stored.
        dialogButton(R.id.receive_notifications).performClick();
        ring("+442079460000");
        ring("+442079460000");
        assertEquals(2, Realm.getDefaultInstance().where(Notification.class).count());
        // Deleting removes the entry and its notifications together.
        dialogButton(R.id.delete).performClick();
        idle();
        assertEquals(asList(), rows());
        assertEquals(0, Realm.getDefaultInstance().where(Notification.class).count());
    }

    @Test
    public void listShowsItsRowsAfterStopAndStart() {
        add("+44 20 7946 0000", "Ann");
        // Rebuilding after the stop must still show the stored rows.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals(asList("Ann|+44 20 7946 0000"), rows());
    }

    private TextView dialogButton(int id) {
        // Reuses the dialog while it stays open across clicks; otherwise it opens one on row 0.
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            row(0).performLongClick();
            idle();
        }
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    private String getString(int id) {
        return activity.getString(id);
    }
}
