/*
 * Jackson binding for one post of the page feed, with the nested From holding the author. Unknown
 * keys are skipped at both levels, so extra fields in the post or in its "from" object do not fail
 * the parse.
 */
package br.com.dordazo.abul.service.facebook;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * One post of the page feed, e.g. {"id": "1_2", "message": "...",
 * "updated_time": "2016-01-02T10:00:00+0000", "from": {"name": "..."}, "link": "..."}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntryFacebookResponse {

    private String id;
    private String message;
    /**
     * The JSON key is "updated_time", so the field needs this explicit name; how that string
     * becomes a Date depends on the ObjectMapper's date settings.
     */
    @JsonProperty("updated_time")
    private Date updatedTime;
    private From from;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Date updatedTime) {
        this.updatedTime = updatedTime;
    }

    public From getFrom() {
        return from;
    }

    public void setFrom(From from) {
        this.from = from;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Static so Jackson can create it without an enclosing instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class From {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
