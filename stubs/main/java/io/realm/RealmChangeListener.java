/*
 * Stand-in for Realm's change listener (see Realm): told after each transaction.
 */
package io.realm;

public interface RealmChangeListener {
    void onChange();
}
