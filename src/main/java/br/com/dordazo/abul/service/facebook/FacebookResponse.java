/*
 * Jackson target for a JSON object whose "data" array becomes a list of EntryFacebookResponse.
 * Unknown JSON properties are skipped instead of failing the parse.
 */
package br.com.dordazo.abul.service.facebook;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FacebookResponse {

    private List<EntryFacebookResponse> data;

    public FacebookResponse() {
    }

    public List<EntryFacebookResponse> getData() {
        return data;
    }

    public void setData(List<EntryFacebookResponse> data) {
        this.data = data;
    }
}
