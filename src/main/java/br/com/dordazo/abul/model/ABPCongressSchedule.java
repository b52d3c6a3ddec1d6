/*
 * Schedule entry stored by Realm and read from JSON by Jackson, with unknown keys ignored. It
 * links to one track, one speaker and one congress as Realm objects. The JSON gives only their
 * guids, which are held in @Ignore fields that Realm does not save.
 */
package br.com.dordazo.abul.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ABPCongressSchedule extends RealmObject {

    @PrimaryKey
    private long guid;
    private boolean inactive;
    /**
     * begin and end have been nullable since the migration to schema version 2, as have title and
     * description.
     */
    private Date begin;
    private Date end;
    private String title;
    private String description;
    /**
     * Links to stored objects; any of them may be null when no object was set.
     */
    private ABPCongressTrack track;
    private ABPCongressSpeaker speaker;
    private ABPCongress congress;
    private boolean agenda;

    // JSON parsing
    @Ignore private Long trackGuid;
    /**
     * Like trackGuid, this is a boxed Long rather than long, so a guid missing from the JSON stays
     * null instead of becoming 0. That keeps an absent link apart from guid 0.
     */
    @Ignore private Long speakerGuid;
    /**
     * Jackson fills congressGuid from the JSON key eventGuid, not from a key named congressGuid.
     */
    @JsonProperty("eventGuid")
    @Ignore private Long congressGuid;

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

    public Date getBegin() {
        return begin;
    }

    public void setBegin(Date begin) {
        this.begin = begin;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ABPCongress getCongress() {
        return congress;
    }

    public void setCongress(ABPCongress congress) {
        this.congress = congress;
    }

    public ABPCongressTrack getTrack() {
        return track;
    }

    public void setTrack(ABPCongressTrack track) {
        this.track = track;
    }

    public ABPCongressSpeaker getSpeaker() {
        return speaker;
    }

    public void setSpeaker(ABPCongressSpeaker speaker) {
        this.speaker = speaker;
    }

    public boolean isAgenda() {
        return agenda;
    }

    public void setAgenda(boolean agenda) {
        this.agenda = agenda;
    }

    public Long getTrackGuid() {
        return trackGuid;
    }

    public void setTrackGuid(Long trackGuid) {
        this.trackGuid = trackGuid;
    }

    public Long getSpeakerGuid() {
        return speakerGuid;
    }

    public void setSpeakerGuid(Long speakerGuid) {
        this.speakerGuid = speakerGuid;
    }

    /**
     * Returns the value Jackson read from eventGuid.
     */
    public Long getCongressGuid() {
        return congressGuid;
    }

    public void setCongressGuid(Long congressGuid) {
        this.congressGuid = congressGuid;
    }
}
