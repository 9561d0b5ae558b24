/*
 * Stand-in for Realm's live results (see Realm): each read runs the query again, so the list shows
 * later commits.
 */
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> mQuery;
    private final String mSortField;

    RealmResults(RealmQuery<E> query, String sortField) {
        mQuery = query;
        mSortField = sortField;
    }

    @Override
    public E get(int location) {
        return mQuery.find(mSortField).get(location);
    }

    @Override
    public int size() {
        return mQuery.find(mSortField).size();
    }
}
