/*
 * Realm-persisted magazine category, a guid primary key and a name, that ABPMagazine links to and
 * Jackson fills from JSON.
 */
package br.com.dordazo.abul.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ABPMagazineCategory extends RealmObject {

    /**
     * Unique among stored magazine categories.
     */
    @PrimaryKey
    private long guid;
    private String name;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
