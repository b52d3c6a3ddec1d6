/*
 * Realm-persisted speaker record filled by Jackson from JSON, with unknown keys skipped. Unlike
 * the exhibitor and sponsor models it has no inactive field, so a Realm query filtering on
 * "inactive" cannot be run against this class.
 */
package br.com.dordazo.abul.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ABPCongressSpeaker extends RealmObject {

    /**
     * guid is the Realm primary key and stays 0 when the JSON omits it.
     */
    @PrimaryKey
    private long guid;
    private String name;
    private String description;
    private String jobDescription;
    /**
     * avatarUrl is kept as a plain string; nothing here loads or checks it.
     */
    private String avatarUrl;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
