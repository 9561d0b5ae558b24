/*
 * Stand-in for Realm's base class of stored models (see Realm).
 */
package io.realm;

public abstract class RealmObject {

    /**
     * Needs no open transaction here, unlike Realm, which throws outside one.
     */
    public void removeFromRealm() {
        Realm.STORE.remove(this);
    }
}
