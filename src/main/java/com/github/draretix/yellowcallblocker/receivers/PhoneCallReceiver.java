/*
 * Filters phone-state broadcasts down to ringing ones and hands the subclass the caller's number.
 * Off-hook and idle states are dropped, as CallReceiverTest checks.
 */
package com.github.draretix.yellowcallblocker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Turns a phone-state broadcast whose state is ringing into onIncomingCallStarted.
 */
public abstract class PhoneCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // With the constant first, a broadcast with no state extra gives false instead of a
        // NullPointerException.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            // getStringExtra gives null when the broadcast carries no number, so the subclass can
            // receive null.
            onIncomingCallStarted(context, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        }
    }

    protected abstract void onIncomingCallStarted(Context context, String number);
}
