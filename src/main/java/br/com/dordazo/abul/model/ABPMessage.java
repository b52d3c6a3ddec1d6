/*
 * Message record stored by Realm and parsed from JSON by Jackson, with unknown keys ignored. The
 * stored category link and tags list sit beside messageCategoryGuid and tagList, which are @Ignore
 * fields, so Realm keeps only the linked objects. featured and read are plain stored flags.
 */
package br.com.dordazo.abul.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ABPMessage extends RealmObject {

    /**
     * Unique message key; ABPNotification links to messages of this type.
     */
    @PrimaryKey
    private long guid;
    private boolean inactive;
    private String description;
    private String imageUrl;
    private String title;
    /**
     * publishDate and the String fields have been nullable since the migration to schema version
     * 2.
     */
    private Date publishDate;
    private boolean featured;
    /**
     * Jackson leaves featured and read false when the JSON omits them.
     */
    private boolean read;
    private String linkUrl;
    private String featureImageUrl;
    /**
     * Link to a stored ABPCategory; null when the message has none.
     */
    private ABPCategory category;
    private RealmList<ABPTag> tags;

    // JSON parsing
    @Ignore private Long messageCategoryGuid;
    /**
     * Parsed tag objects that Realm does not save; only what is placed in tags persists.
     */
    @Ignore private List<ABPTag> tagList;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getFeatureImageUrl() {
        return featureImageUrl;
    }

    public void setFeatureImageUrl(String featureImageUrl) {
        this.featureImageUrl = featureImageUrl;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public ABPCategory getCategory() {
        return category;
    }

    public void setCategory(ABPCategory category) {
        this.category = category;
    }

    public RealmList<ABPTag> getTags() {
        return tags;
    }

    public void setTags(RealmList<ABPTag> tags) {
        this.tags = tags;
    }

    /**
     * Boxed Long, so an absent category guid in the JSON stays null rather than 0.
     */
    public Long getMessageCategoryGuid() {
        return messageCategoryGuid;
    }

    public void setMessageCategoryGuid(Long messageCategoryGuid) {
        this.messageCategoryGuid = messageCategoryGuid;
    }

    public List<ABPTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<ABPTag> tagList) {
        this.tagList = tagList;
    }
}
