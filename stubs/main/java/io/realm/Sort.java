/*
 * Stand-in for Realm's sort order (see Realm).
 */
package io.realm;

public enum Sort {
    /**
     * Only ASCENDING exists here, while Realm's Sort also has DESCENDING.
     */
    ASCENDING
}
