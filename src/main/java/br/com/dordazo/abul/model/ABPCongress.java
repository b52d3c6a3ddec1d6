/*
 * Congress record that is stored by Realm and also filled from JSON by Jackson, with unknown JSON
 * keys ignored. guid is the primary key, and inactive and begin are the fields CongressController
 * filters and sorts on. The RealmList fields hold the stored links to tracks, speakers, schedules
 * and exhibitors. Realm skips the @Ignore fields, which carry plain lists parsed from JSON
 * alongside the stored RealmLists.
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
public class ABPCongress extends RealmObject {

    /**
     * Realm keeps guid unique across all ABPCongress objects.
     */
    @PrimaryKey
    private long guid;
    private boolean inactive;
    /**
     * begin, end and the String fields below have been nullable since the migration to schema
     * version 2.
     */
    private Date begin;
    private Date end;
    private String registerUrl;
    private String exhibitorUrl;
    private String title;
    private String description;
    /**
     * Stored links; each must point to objects of the named model class, and exhibitors is the
     * column the migration added.
     */
    private RealmList<ABPCongressTrack> tracks;
    private RealmList<ABPCongressSpeaker> speakers;
    private RealmList<ABPCongressSchedule> schedules;
    private RealmList<ABPCongressExhibitor> exhibitors;

    // JSON parsing
    @Ignore private List<ABPCongressTrack> trackList;
    @Ignore private List<ABPCongressSpeaker> speakerList;
    @Ignore private List<ABPCongressSchedule> scheduleList;
    @Ignore private List<ABPCongressExhibitor> exhibitorList;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    /**
     * CongressController only returns congresses where this is false.
     */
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

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getExhibitorUrl() {
        return exhibitorUrl;
    }

    public void setExhibitorUrl(String exhibitorUrl) {
        this.exhibitorUrl = exhibitorUrl;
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

    /**
     * Returns the Realm-backed track links, not the trackList parsed from JSON.
     */
    public RealmList<ABPCongressTrack> getTracks() {
        return tracks;
    }

    public void setTracks(RealmList<ABPCongressTrack> tracks) {
        this.tracks = tracks;
    }

    public RealmList<ABPCongressSpeaker> getSpeakers() {
        return speakers;
    }

    public void setSpeakers(RealmList<ABPCongressSpeaker> speakers) {
        this.speakers = speakers;
    }

    public RealmList<ABPCongressSchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(RealmList<ABPCongressSchedule> schedules) {
        this.schedules = schedules;
    }

    public RealmList<ABPCongressExhibitor> getExhibitors() {
        return exhibitors;
    }

    public void setExhibitors(RealmList<ABPCongressExhibitor> exhibitors) {
        this.exhibitors = exhibitors;
    }

    /**
     * Returns the list parsed from JSON, which Realm does not save; its contents persist only if
     * they are placed into the matching RealmList. Null unless parsing or setTrackList filled it.
     */
    public List<ABPCongressTrack> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<ABPCongressTrack> trackList) {
        this.trackList = trackList;
    }

    public List<ABPCongressSpeaker> getSpeakerList() {
        return speakerList;
    }

    public void setSpeakerList(List<ABPCongressSpeaker> speakerList) {
        this.speakerList = speakerList;
    }

    public List<ABPCongressSchedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<ABPCongressSchedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public List<ABPCongressExhibitor> getExhibitorList() {
        return exhibitorList;
    }

    public void setExhibitorList(List<ABPCongressExhibitor> exhibitorList) {
        this.exhibitorList = exhibitorList;
    }
}
