/*
 * Realm-persisted event record filled by Jackson from JSON and read by EventListFragment and
 * EventDetailActivity. Those screens query it by the field names "guid", "inactive" and "date"
 * given as strings, so renaming any of these fields breaks them at run time rather than at compile
 * time.
 */
package br.com.dordazo.abul.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ABPEvent extends RealmObject {

    @PrimaryKey
    private long guid;
    private boolean inactive;
    /**
     * A null date is shown as an empty string, since IntlDateFormat returns "" for null.
     */
    private Date date;
    private String title;
    private String place;
    private String description;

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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
