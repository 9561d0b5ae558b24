/*
 * Checks the notification screen. Two rings from listed numbers give two rows, each showing the
 * name or number and a time. The rows are unread on the first view and read after the screen
 * stops, and the clear item empties both the list and the store.
 */
package com.github.draretix.yellowcallblocker;

import android.graphics.drawable.ColorDrawable;

import com.github.draretix.yellowcallblocker.models.Notification;

import io.realm.Realm;

import org.junit.Test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NotificationsListFragmentTest extends AppTest {

    @Test
    public void showsBlockedCallsMarksThemReadAndClears() {
        add("+44 20 7946 0000", "Ann");
        add("+44 20 7946 0001", "");
        ring("+442079460000");
        ring("+442079460001");
        Realm realm = Realm.getDefaultInstance();
        // Moves the second notification two days back (2 × 86400000 ms), so its row shows a date,
        // not only a time.
        realm.executeTransaction(r -> r.where(Notification.class).findAll().get(1).setTime(System.currentTimeMillis() - 2 * 86400000L));

        menu(R.id.action_notifications);
        // Row 0 shows the caller's name and, because the call was today, only "HH:mm".
        assertEquals("Ann called you", rows().get(0).split("\\|")[0]);
        assertTrue(rows().get(0).matches(".*\\|\\d\\d:\\d\\d"));
        assertTrue(rows().get(1).matches("\\+44 20 7946 0001 called you\\|\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        // An unread row has the accent background.
        assertEquals(activity.getResources().getColor(R.color.colorAlphaAccent), background(0));

        // Leaving stops the fragment, whose onStop marks the shown rows read.
        activity.getSupportFragmentManager().popBackStack();
        idle();
        menu(R.id.action_notifications);
        // Reopened, the now-read row has the dark background.
        assertEquals(activity.getResources().getColor(R.color.colorMaterialDark), background(0));

        menu(R.id.action_clear);
        assertEquals(asList(), rows());
        assertEquals(0, realm.where(Notification.class).count());
    }

    private int background(int position) {
        return ((ColorDrawable) row(position).getBackground()).getColor();
    }
}
