/*
 * Stand-in for Realm's RealmList (see Realm.java): a to-many link of a stored object.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }
}
