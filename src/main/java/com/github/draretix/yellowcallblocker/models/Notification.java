/*
 * A Realm model of one rejected call. It holds the primary-key id, the time in epoch milliseconds,
 * a link to the BlockedNumber that called, a mode, and a read flag that NotificationsListFragment
 * sets when its screen stops.
 */
package com.github.draretix.yellowcallblocker.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One rejected call of a blocked number; mode 0 is a call.
 */
public class Notification extends RealmObject {

    @PrimaryKey
    private String id;
    private long time;
    /**
     * A link, not a copy; queries can follow it by path, such as "blockedNumber.id".
     */
    private BlockedNumber blockedNumber;
    private int mode;
    /**
     * Unread rows are drawn on the accent background and read ones on the dark one
     * (NotificationsListFragmentTest).
     */
    private boolean read;

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public BlockedNumber getBlockedNumber() {
        return blockedNumber;
    }

    public void setBlockedNumber(BlockedNumber blockedNumber) {
        this.blockedNumber = blockedNumber;
    }

    public int getMode() {
        return mode;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
