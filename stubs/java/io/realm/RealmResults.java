/*
 * Stand-in for Realm's RealmResults (see Realm.java): the objects a query found, in order.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }

    public E first() {
        return get(0);
    }
}
