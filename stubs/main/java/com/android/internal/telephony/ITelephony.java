/*
 * Stand-in for the phone's hidden telephony interface, with the two calls that the app makes;
 * android-all's copy has neither. The test runner (stubs/test) leaves this class to the class path.
 */
package com.android.internal.telephony;

public interface ITelephony {
    void silenceRinger();

    boolean endCall();
}
