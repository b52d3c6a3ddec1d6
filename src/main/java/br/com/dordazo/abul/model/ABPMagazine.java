/*
 * Realm-persisted magazine issue that Jackson fills from JSON, with unknown keys skipped. category
 * is a Realm link to an ABPMagazineCategory record, while categoryGuid is marked @Ignore, so Realm
 * never stores it and it lives only on the in-memory object Jackson builds. Nothing in this class
 * joins the two, so category stays null unless it is set separately.
 */
package br.com.dordazo.abul.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ABPMagazine extends RealmObject {

    @PrimaryKey
    private long guid;
    private String title;
    private String magazineUrl;
    private String coverUrl;
    private String description;
    private Date publishDate;
    /**
     * Realm stores only a link here; the referenced ABPMagazineCategory is a separate record with
     * its own guid.
     */
    private ABPMagazineCategory category;

    // JSON parsing
    @Ignore private Long categoryGuid;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMagazineUrl() {
        return magazineUrl;
    }

    public void setMagazineUrl(String magazineUrl) {
        this.magazineUrl = magazineUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public ABPMagazineCategory getCategory() {
        return category;
    }

    public void setCategory(ABPMagazineCategory category) {
        this.category = category;
    }

    /**
     * Boxed Long, so it is null when the JSON has no category guid, whereas the primitive guid
     * would read 0.
     */
    public Long getCategoryGuid() {
        return categoryGuid;
    }

    public void setCategoryGuid(Long categoryGuid) {
        this.categoryGuid = categoryGuid;
    }
}
