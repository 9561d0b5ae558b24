/*
 * Stand-in for the phone's telephony service: Robolectric's TelephonyManager (so that its SIM
 * settings still work) whose hidden getITelephony() answers with a service that counts the
 * silenced and the ended calls.
 */
package com.github.draretix.yellowcallblocker.host;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class Phone extends ShadowTelephonyManager {

    public static int silencedCalls;
    public static int endedCalls;

    @Implementation
    protected static ITelephony getITelephony() {
        return new ITelephony() {
            @Override
            public void silenceRinger() {
                silencedCalls++;
            }

            @Override
            public boolean endCall() {
                endedCalls++;
                // This always returns true and only counts the call, where the real service ends
                // the call and returns whether one was ended.
                return true;
            }
        };
    }
}
