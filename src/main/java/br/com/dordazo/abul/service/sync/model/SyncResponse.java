/*
 * Jackson binding for the sync reply, on top of BaseResponse, carrying new or changed records of
 * each model plus the server's clock. The lists hold the Realm model classes directly, so parsed
 * items are unmanaged RealmObjects that can be written to Realm as they are. Keys that are not
 * declared here are dropped instead of failing the parse.
 */
package br.com.dordazo.abul.service.sync.model;

import br.com.dordazo.abul.model.ABPCategory;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPEvent;
import br.com.dordazo.abul.model.ABPMagazine;
import br.com.dordazo.abul.model.ABPMagazineCategory;
import br.com.dordazo.abul.model.ABPMessage;
import br.com.dordazo.abul.model.ABPNotification;
import br.com.dordazo.abul.model.ABPSponsor;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * What changed on the server since the request's lastSyncDate. Lists with nothing new are absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncResponse extends BaseResponse {

    private List<ABPMessage> messageList;
    /**
     * Message categories arrive as ABPCategory, so they share that class's Realm table with any
     * other categories stored there.
     */
    private List<ABPCategory> messageCategoryList;
    private List<ABPSponsor> sponsorList;
    /**
     * A single congress, not a list like the other entries.
     */
    private ABPCongress congress;
    private List<ABPNotification> notificationList;
    private List<ABPEvent> eventList;
    private List<ABPMagazineCategory> magazineCategoryList;
    /**
     * Magazines bring only categoryGuid from the JSON, so they can be matched to entries of
     * magazineCategoryList in the same reply or to categories already stored.
     */
    private List<ABPMagazine> magazineList;
    /**
     * SyncRequest takes lastSyncDate as a millisecond string, so a Date like this maps to it
     * through getTime(); nothing in this class does that conversion.
     */
    private Date serverDateTime;

    public List<ABPMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<ABPMessage> messageList) {
        this.messageList = messageList;
    }

    public List<ABPCategory> getMessageCategoryList() {
        return messageCategoryList;
    }

    public void setMessageCategoryList(List<ABPCategory> messageCategoryList) {
        this.messageCategoryList = messageCategoryList;
    }

    public List<ABPSponsor> getSponsorList() {
        return sponsorList;
    }

    public void setSponsorList(List<ABPSponsor> sponsorList) {
        this.sponsorList = sponsorList;
    }

    public ABPCongress getCongress() {
        return congress;
    }

    public void setCongress(ABPCongress congress) {
        this.congress = congress;
    }

    public List<ABPNotification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<ABPNotification> notificationList) {
        this.notificationList = notificationList;
    }

    public List<ABPEvent> getEventList() {
        return eventList;
    }

    public void setEventList(List<ABPEvent> eventList) {
        this.eventList = eventList;
    }

    public List<ABPMagazineCategory> getMagazineCategoryList() {
        return magazineCategoryList;
    }

    public void setMagazineCategoryList(List<ABPMagazineCategory> magazineCategoryList) {
        this.magazineCategoryList = magazineCategoryList;
    }

    public List<ABPMagazine> getMagazineList() {
        return magazineList;
    }

    public void setMagazineList(List<ABPMagazine> magazineList) {
        this.magazineList = magazineList;
    }

    public Date getServerDateTime() {
        return serverDateTime;
    }

    public void setServerDateTime(Date serverDateTime) {
        this.serverDateTime = serverDateTime;
    }
}
