package com.github.draretix.yellowcallblocker;

/**
 * App-wide constant values; every comparison against PICK_CONTACT depends on this single
 * definition.
 */
public class Constants {

    /**
     * Pick phone number from contact
     */
    public static final int PICK_CONTACT = 1;
}
