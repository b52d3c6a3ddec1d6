/*
 * Stand-in for Realm's RealmObject (see Realm.java): the base class of the stored models. A stored
 * object is the very instance that Realm keeps, so its setters change what is stored.
 */
package io.realm;

public abstract class RealmObject {
}
