/*
 * Realm-persisted exhibitor record that Jackson fills from JSON through its setters, skipping
 * unknown keys. Its fields match ABPSponsor one for one, but the two classes share no supertype,
 * so a change to one is not carried to the other.
 */
package br.com.dordazo.abul.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Called ABPExhibitor before the version 2 migration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ABPCongressExhibitor extends RealmObject {

    /**
     * guid is the Realm primary key, unique among stored exhibitors; Jackson leaves it at 0 when
     * the JSON has no guid.
     */
    @PrimaryKey
    private long guid;
    private boolean inactive;
    private String name;
    private String email;
    /**
     * siteUrl and imageUrl are stored as given, with no URL check here.
     */
    private String siteUrl;
    private String imageUrl;
    private String description;
    private String place;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
