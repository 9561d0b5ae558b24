/*
 * Stand-in for Realm's query (see Realm): equality on a field or on a dotted path through linked
 * objects.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> mClass;
    private final List<String[]> mEqualTo = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        mClass = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        mEqualTo.add(new String[]{fieldName, value});
        return this;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null);
    }

    /**
     * The sort order is ignored and results are always ascending, unlike Realm, which honours
     * Sort.DESCENDING.
     */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(this, fieldName);
    }

    public long count() {
        return find().size();
    }

    /**
     * The stored objects that match now, in the order they were stored or by the given field.
     */
    List<E> find(final String sortField) {
        List<E> found = find();
        if (sortField == null) {
            return found;
        }
        Collections.sort(found, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                return ((Comparable<Object>) read(a, sortField)).compareTo(read(b, sortField));
            }
        });
        return found;
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : Realm.STORE) {
            if (mClass.isInstance(object) && matches(object)) {
                found.add(mClass.cast(object));
            }
        }
        return found;
    }

    private boolean matches(Object object) {
        for (String[] equalTo : mEqualTo) {
            Object value = object;
            for (String name : equalTo[0].split("\\.")) {
                value = value == null ? null : read(value, name);
            }
            // Only a String field can match; a field of another type simply never matches, where
            // Realm throws IllegalArgumentException.
            if (value == null ? equalTo[1] != null : !value.equals(equalTo[1])) {
                return false;
            }
        }
        return true;
    }

    static Object read(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }
}
