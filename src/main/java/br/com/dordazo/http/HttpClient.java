/*
 * Posts a request object as JSON to one fixed URL with OkHttp and reports the status code to a
 * Listener. doRequest serializes with Jackson, puts the API version in the Accept header, and runs
 * the call synchronously, blocking the calling thread. handleResponse reads the whole body,
 * deserializes it only for 200 and 500, passes null for the other handled codes, and checks the
 * upgrade headers after every handled code except 426.
 */
package br.com.dordazo.http;

import android.util.Log;

import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpClient<REQ extends AbsBaseRequest, RESP extends BaseResponse> {

    /**
     * doRequest reads the timeout as milliseconds, so this default is 30 s.
     */
    private static final int DEFAULT_TIMEOUT = 30000;

    private String logTag;
    private String url;
    private long timeout;
    private Listener<RESP> listener;
    private Class<RESP> classResp;

    public interface Listener<RESP> {
        void onSuccess(RESP response);
        void onBadRequest(RESP response);
        void onUnauthorized(RESP response);
        void onForbidden(RESP response);
        void onNotFound(RESP response);
        void onInternalServerError(RESP response);
        void onUpgradeRequired(RESP response, int newVersion, String url, String message);
        void onUpgrade(int newVersion, String url, String message);
        void onException(Throwable error);
    }

    public HttpClient(String logTag, String url, long timeout, Listener<RESP> listener, Class<RESP> classResp) {
        this.logTag = logTag;
        this.url = url;
        this.timeout = timeout;
        this.listener = listener;
        this.classResp = classResp;
    }

    /**
     * Without a listener, handleResponse only logs the body and makes no callback.
     */
    public HttpClient(String logTag, String url, long timeout, Class<RESP> classResp) {
        this(logTag, url, timeout, null, classResp);
    }

    public HttpClient(String logTag, String url, Listener<RESP> listener, Class<RESP> classResp) {
        this(logTag, url, DEFAULT_TIMEOUT, listener, classResp);
    }

    public HttpClient(String logTag, String url, Class<RESP> classResp) {
        this(logTag, url, DEFAULT_TIMEOUT, null, classResp);
    }

    public void doRequest(REQ request) throws IOException {
        // Each call builds its own client and mapper, so no timeout or other setting carries over
        // between requests.
        OkHttpClient client = new OkHttpClient();

        ObjectMapper objectMapper = new ObjectMapper();
        String jsonRequest = objectMapper.writeValueAsString(request);

        Log.d(logTag, String.format("request >>> %s", jsonRequest));
        // The Accept header carries the API version. For example, version 2 gives
        // "application/vnd.dordazo.versioning-v2+json; charset=utf-8".
        String accept = String.format("application/vnd.dordazo.versioning-v%s+json; charset=utf-8", request.getApiVersion());

        // A null media type means the content type comes only from the Content-Type header added
        // below.
        RequestBody body = RequestBody.create(null, jsonRequest);

        Request req = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", accept)
                .build();
        // Only the connect timeout is set here; read and write timeouts keep OkHttp's defaults.
        client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        // execute() waits for the response; network failures reach the caller as IOException.
        handleResponse(client.newCall(req).execute());
    }


    private void handleResponse(Response resp) throws IOException {
        // The body is read before the listener check, so it is logged in every case; string()
        // consumes the body, so it cannot be read again.
        String content = resp.body().string();

        Log.d(logTag, String.format("response <<< %s", content));

        if (listener != null) {
            int responseCode = resp.code();
            ObjectMapper objectMapper = new ObjectMapper();

            switch (responseCode) {
                case 200:
                    // If the body does not match classResp, readValue throws an IOException before
                    // onSuccess runs, and handleUpgrade is skipped.
                    listener.onSuccess(objectMapper.readValue(content, classResp));
                    handleUpgrade(resp);
                    break;
                case 400:
                    // For 400, 401, 403 and 404 the body is not parsed and the callback gets null.
                    listener.onBadRequest(null);
                    handleUpgrade(resp);
                    break;
                case 401:
                    listener.onUnauthorized(null);
                    handleUpgrade(resp);
                    break;
                case 403:
                    listener.onForbidden(null);
                    handleUpgrade(resp);
                    break;
                case 404:
                    listener.onNotFound(null);
                    handleUpgrade(resp);
                    break;
                case 500:
                    listener.onInternalServerError(objectMapper.readValue(content, classResp));
                    handleUpgrade(resp);
                    break;
                case 426:
                    // 426 goes to onUpgradeRequired with a null response and never to onUpgrade.
                    handleUpgradeRequired(resp);
                    break;
                default:
                    // Any other code, such as 201 or 502, produces no callback at all.
                    break;
            }
        }
    }

    private void handleUpgrade(Response resp) {
        int newVersion = upgradeNewVersion(resp);
        // onUpgrade fires only when the header parses to exactly 1: a value of "2" gives no
        // callback, and a missing header gives 0.
        if (newVersion == 1) {
            listener.onUpgrade(newVersion, upgradeUrl(resp), upgradeMessage(resp));
        }
    }

    private void handleUpgradeRequired(Response resp) {
        int newVersion = upgradeNewVersion(resp);
        listener.onUpgradeRequired(null, newVersion, upgradeUrl(resp), upgradeMessage(resp));
    }

    private int upgradeNewVersion(Response resp) {
        String newVersion = resp.headers().get("X-NEW-VERSION-AVAILABLE");
        // A non-numeric header value throws NumberFormatException, which this class does not
        // catch.
        return newVersion != null ? Integer.parseInt(newVersion) : 0;
    }

    /**
     * A missing header becomes an empty string, so listeners never receive null for the url.
     */
    private String upgradeUrl(Response resp) {
        String url = resp.headers().get("X-NEW-VERSION-URL");
        if (url == null) {
            url = "";
        }
        return url;
    }

    private String upgradeMessage(Response resp) {
        String message = resp.headers().get("X-NEW-VERSION-MESSAGE");
        if (message == null) {
            message = "";
        }
        return message;
    }

}
