/*
 * Notification record stored by Realm and parsed from JSON by Jackson, linking to one ABPMessage
 * and carrying its own read flag and text.
 */
package br.com.dordazo.abul.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ABPNotification extends RealmObject {

    @PrimaryKey
    private long guid;
    private boolean inactive;
    private boolean read;
    private ABPMessage message;
    /**
     * Primitive long, unlike the boxed guids in the other models, so a messageGuid missing from
     * the JSON reads as 0 rather than null. Realm does not save it and stores only the message
     * link.
     */
    @Ignore private long messageGuid;
    /**
     * Nullable since the migration to schema version 2.
     */
    private String text;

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

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public ABPMessage getMessage() {
        return message;
    }

    public void setMessage(ABPMessage message) {
        this.message = message;
    }

    public long getMessageGuid() {
        return messageGuid;
    }

    public void setMessageGuid(long messageGuid) {
        this.messageGuid = messageGuid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
