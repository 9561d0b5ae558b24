/*
 * Stand-in for Realm's 0.8x Java API (its native store does not load on a JVM): one in-process
 * store of live objects that every instance sees. Writes are made straight on the stored objects;
 * a transaction is a block after which the open instances' listeners are told.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Realm {

    static final List<RealmObject> STORE = new ArrayList<>();
    private static final List<Realm> OPEN = new ArrayList<>();

    private final List<RealmChangeListener> mListeners = new ArrayList<>();

    /**
     * Each call makes a new instance; Realm hands back a cached, reference-counted instance per
     * thread.
     */
    public static Realm getDefaultInstance() {
        Realm realm = new Realm();
        OPEN.add(realm);
        return realm;
    }

    public static Realm getInstance(Context context) {
        return getDefaultInstance();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        for (Realm realm : new ArrayList<>(OPEN)) {
            for (RealmChangeListener listener : new ArrayList<>(realm.mListeners)) {
                listener.onChange();
            }
        }
    }

    public void executeTransaction(Transaction transaction, Transaction.Callback callback) {
        executeTransaction(transaction);
        callback.onSuccess();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            return copyToRealm(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Stores and returns the object itself, with no transaction check; Realm throws outside a
     * write transaction and returns a managed copy.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (!STORE.contains(object)) {
            STORE.add(object);
        }
        return object;
    }

    /**
     * Replaces the stored object of the same class whose primary key is equal.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // A class with no primary key is simply added here, where Realm throws
        // IllegalArgumentException.
        Object key = primaryKey(object);
        for (int i = 0; i < STORE.size(); i++) {
            RealmObject stored = STORE.get(i);
            if (stored.getClass() == object.getClass() && key != null && key.equals(primaryKey(stored))) {
                STORE.set(i, object);
                return object;
            }
        }
        return copyToRealm(object);
    }

    private static Object primaryKey(RealmObject object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return RealmQuery.read(object, field.getName());
            }
        }
        return null;
    }

    public void addChangeListener(RealmChangeListener listener) {
        mListeners.add(listener);
    }

    public void close() {
        OPEN.remove(this);
    }

    public interface Transaction {
        void execute(Realm realm);

        class Callback {
            public void onSuccess() {
            }
        }
    }
}
