/*
 * Stand-in for Realm's migration API (see Realm.java). The stand-in store is always written at
 * its configuration's schema version, so it never has an older file to migrate and never calls
 * migrate; RealmMigration, DynamicRealm, RealmSchema and RealmObjectSchema only let the app's
 * migration compile and stay as it is.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
