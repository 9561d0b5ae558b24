/*
 * A Realm model of one number to block. It holds the primary-key id, a display name, the formatted
 * number, a save time, and two per-number switches used when that number calls. The add and edit
 * screens write it. The tests show allowCall letting calls through and receiveNotifications
 * deciding whether each rejected call is stored as a Notification.
 */
package com.github.draretix.yellowcallblocker.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A number to block, identified by its random id; phoneNumber holds the Utils.formatNumber form.
 */
public class BlockedNumber extends RealmObject {

    /**
     * Two objects with equal ids are the same entry for Realm's update-by-key writes.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String phoneNumber;
    /**
     * There is only a setter. HomeActivityTest shows that saving sets it and that the list orders
     * by it, oldest first.
     */
    private long time;
    /**
     * true lets this number's calls ring through with nothing stored (CallReceiverTest).
     */
    private boolean allowCall;
    /**
     * When false, the call is still ended but no Notification is saved (CallReceiverTest).
     */
    private boolean receiveNotifications;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isAllowCall() {
        return allowCall;
    }

    public void setAllowCall(boolean allowCall) {
        this.allowCall = allowCall;
    }

    public boolean isReceiveNotifications() {
        return receiveNotifications;
    }

    public void setReceiveNotifications(boolean receiveNotifications) {
        this.receiveNotifications = receiveNotifications;
    }
}
