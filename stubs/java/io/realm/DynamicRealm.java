/*
 * Stand-in for Realm's DynamicRealm, part of the migration API (see RealmMigration.java).
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
