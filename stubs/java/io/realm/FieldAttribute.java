/*
 * Stand-in for Realm's FieldAttribute, part of the migration API (see RealmMigration.java).
 */
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
