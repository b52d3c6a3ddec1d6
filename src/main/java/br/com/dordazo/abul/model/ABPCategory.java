/*
 * Realm-persisted category record that Jackson also fills from JSON, with unknown JSON keys
 * skipped rather than failing the parse.
 */
package br.com.dordazo.abul.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * News category. BaseActivity also builds unsaved ones for the "all" and "unread" entries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ABPCategory extends RealmObject {

    /**
     * Realm keeps guid unique among stored categories; it stays 0 when the JSON has no guid.
     */
    @PrimaryKey
    private long guid;
    private boolean inactive;
    private String name;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public boolean isInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
