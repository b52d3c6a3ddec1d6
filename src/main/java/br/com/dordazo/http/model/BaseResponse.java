package br.com.dordazo.http.model;

/**
 * Base of every response body. message carries the server's text, e.g. on an internal error.
 */
public class BaseResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
