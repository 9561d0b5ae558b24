/*
 * Checks call blocking end to end. One listed number is added through the UI, ringing broadcasts
 * are sent, and the effects are read from Phone's counters, the Realm store and the backup
 * manager. Rings use the unformatted "+442079460000" while the stored number is formatted, so a
 * block shows that the two forms are matched as one number.
 */
package com.github.draretix.yellowcallblocker;

import android.app.backup.BackupManager;
import android.telephony.TelephonyManager;

import com.github.draretix.yellowcallblocker.host.Phone;
import com.github.draretix.yellowcallblocker.models.BlockedNumber;
import com.github.draretix.yellowcallblocker.models.Notification;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallReceiverTest extends AppTest {

    @Before
    public void listANumber() {
        // Phone's counters are static and persist between tests, so they are reset before each
        // one.
        Phone.silencedCalls = 0;
        Phone.endedCalls = 0;
        add("+44 20 7946 0000", "Ann");
    }

    @Test
    public void endsCallsFromAListedNumberAndSavesANotificationForEach() {
        ring("+442079460000");
        ring("+442079460000");
        assertEquals(2, Phone.silencedCalls);
        assertEquals(2, Phone.endedCalls);
        Realm realm = Realm.getDefaultInstance();
        // Follows the link path to count only the notifications for the listed entry: two rings
        // give 2.
        assertEquals(2, realm.where(Notification.class).equalTo("blockedNumber.id", realm.where(BlockedNumber.class).findFirst().getId()).count());
        // A saved notification also flags the app's data as changed for backup.
        assertTrue(shadowOf(new BackupManager(activity)).isDataChanged());
    }

    @Test
    public void letsAllowedUnlistedAndNotRingingCallsThrough() {
        // The last digit differs, so the number is not listed and the call passes.
        ring("+442079460001");
        // The number is listed, but the state is off-hook, not ringing, so the receiver ignores
        // it.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "+442079460000");
        Realm realm = Realm.getDefaultInstance();
        // Switched straight in the store; the next ring from the listed number must then pass.
        realm.executeTransaction(r -> r.where(BlockedNumber.class).findFirst().setAllowCall(true));
        ring("+442079460000");
        assertEquals(0, Phone.endedCalls);
        assertEquals(0, realm.where(Notification.class).count());
        // With nothing saved, no backup is requested either.
        assertFalse(shadowOf(new BackupManager(activity)).isDataChanged());
    }

    @Test
    public void endsWithoutSavingWhenNotificationsAreOff() {
        Realm realm = Realm.getDefaultInstance();
        // With notifications off, the call is still ended (count 1) but nothing is stored.
        realm.executeTransaction(r -> r.where(BlockedNumber.class).findFirst().setReceiveNotifications(false));
        ring("+442079460000");
        assertEquals(1, Phone.endedCalls);
        assertEquals(0, realm.where(Notification.class).count());
    }

    @Test
    public void logsAFailureThatHasNoMessage() {
        // A failed reflective call, such as the one to the hidden getITelephony, carries no message.
        Utils.log(new InvocationTargetException(new SecurityException()));
        // Android's Log throws on a null message, where Robolectric's keeps it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YellowCallBlocker");
        // Checks only the newest entry for the tag, the one Utils.log just wrote.
        assertNotNull(logs.get(logs.size() - 1).msg);
    }
}
