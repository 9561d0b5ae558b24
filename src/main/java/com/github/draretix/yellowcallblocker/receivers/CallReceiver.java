/*
 * Ends an incoming call when the formatted caller number matches a stored BlockedNumber whose
 * allow flag is off, and records a Notification for it if that number asks for notifications. One
 * Realm instance, opened for each call, serves both the lookup and the write. A change listener on
 * that instance asks the platform backup service to back up app data after the write. Any failure
 * is logged, and the Realm is closed in every case.
 */
package com.github.draretix.yellowcallblocker.receivers;

import android.app.backup.BackupManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.ITelephony;
import com.github.draretix.yellowcallblocker.Utils;
import com.github.draretix.yellowcallblocker.models.BlockedNumber;
import com.github.draretix.yellowcallblocker.models.Notification;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.lang.reflect.Method;
import java.util.UUID;

public class CallReceiver extends PhoneCallReceiver {

    @Override
    protected void onIncomingCallStarted(Context context, final String number) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(context);
            // The listener is registered before the write below, so a recorded notification leads
            // to a backup request.
            realm.addChangeListener(new RealmChangeListener() {
                @Override
                public void onChange() {
                    BackupManager bm = new BackupManager(context);
                    bm.dataChanged();
                }
            });
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getITelephony is hidden, so it is reached through reflection
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);

            ITelephony telephonyService = (ITelephony) m.invoke(tm);

            String s = Utils.formatNumber(number);
            if (!TextUtils.isEmpty(s)) {
                // The lookup uses the formatted number, so stored numbers must be kept in that
                // same format to match, and only the first match counts.
                final BlockedNumber blockedNumber = realm.where(BlockedNumber.class)
                        .equalTo("phoneNumber", s)
                        .findFirst();
                // A stored number with allowCall set keeps ringing as normal.
                if (blockedNumber != null && !blockedNumber.isAllowCall()) {
                    telephonyService.silenceRinger();
                    telephonyService.endCall();
                    if (blockedNumber.isReceiveNotifications()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Each blocked call adds one Notification with a random UUID id
                                // and the current time in epoch milliseconds.
                                Notification notification = realm.createObject(Notification.class);
                                notification.setTime(System.currentTimeMillis());
                                notification.setBlockedNumber(blockedNumber);
                                notification.setId(UUID.randomUUID().toString());
                                realm.copyToRealm(notification);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Utils.log(e);
        } finally {
            // realm stays null if getInstance threw, hence the check before closing.
            if (realm != null) {
                realm.close();
            }
        }
    }
}
