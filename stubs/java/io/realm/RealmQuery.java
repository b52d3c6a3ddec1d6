/*
 * Stand-in for Realm's RealmQuery (see Realm.java): filters the objects of one class (or of one
 * RealmList) by field values; a field may be a dotted path through links, as "category.guid".
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final List<E> matches;

    RealmQuery(List<E> objects) {
        this.matches = new ArrayList<>(objects);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, long value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    public long count() {
        return matches.size();
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /**
     * Returns a fixed sorted copy, unlike Realm's RealmResults, which stay live and update as the
     * store changes.
     */
    public RealmResults<E> findAllSorted(final String[] fieldNames, final Sort[] sortOrders) {
        List<E> sorted = new ArrayList<>(matches);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            public int compare(E lhs, E rhs) {
                for (int i = 0; i < fieldNames.length; i++) {
                    int result = compareValues(Realm.valueOf(lhs, fieldNames[i]), Realm.valueOf(rhs, fieldNames[i]));
                    if (result != 0) {
                        return sortOrders[i] == Sort.DESCENDING ? -result : result;
                    }
                }
                return 0;
            }
        });
        return new RealmResults<>(sorted);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        for (Iterator<E> it = matches.iterator(); it.hasNext(); ) {
            if (!sameValue(Realm.valueOf(it.next(), fieldName), value)) {
                it.remove();
            }
        }
        return this;
    }

    private static boolean sameValue(Object stored, Object value) {
        if (stored == null || value == null) {
            return stored == value;
        }
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        // A stored value of another type, as a Boolean against a String, just fails to match here;
        // Realm throws IllegalArgumentException on such a type mismatch.
        return stored.equals(value);
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object lhs, Object rhs) {
        if (lhs == null || rhs == null) {
            return lhs == rhs ? 0 : (lhs == null ? -1 : 1);
        }
        return ((Comparable<Object>) lhs).compareTo(rhs);
    }
}
