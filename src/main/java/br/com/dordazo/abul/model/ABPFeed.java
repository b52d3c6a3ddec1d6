/*
 * Realm-persisted feed post, filled by Jackson from JSON with unknown keys skipped. Unlike the
 * other models its primary key is a String, so it can hold a post id that is not a plain number.
 */
package br.com.dordazo.abul.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A post of the page feed, keyed by the post id the feed gives it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ABPFeed extends RealmObject {

    /**
     * Realm keeps remoteGuid unique among stored posts; storing a post with an existing id either
     * fails or replaces the stored one, depending on the Realm call used.
     */
    @PrimaryKey
    private String remoteGuid;
    private String author;
    private String text;
    private String url;
    private String network;
    private Date date;

    public String getRemoteGuid() {
        return remoteGuid;
    }

    public void setRemoteGuid(String remoteGuid) {
        this.remoteGuid = remoteGuid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
