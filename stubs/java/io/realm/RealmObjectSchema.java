/*
 * Stand-in for Realm's RealmObjectSchema, part of the migration API (see RealmMigration.java).
 */
package io.realm;

public class RealmObjectSchema {

    /**
     * Every method here only returns this and changes no schema, unlike Realm.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        return this;
    }
}
