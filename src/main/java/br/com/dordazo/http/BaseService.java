/*
 * Runs one HTTP exchange per intent on the IntentService worker thread. For each intent it builds
 * a fresh HttpClient from the subclass's log tag, URL and timeout, with the service itself as the
 * response listener. It then calls run(), which sends the request through httpClient. An
 * IOException from run() goes to the listener's onException.
 */
package br.com.dordazo.http;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.BaseResponse;

import java.io.IOException;

public abstract class BaseService<REQ extends AbsBaseRequest, RESP extends BaseResponse> extends IntentService implements HttpClient.Listener<RESP> {

    protected HttpClient<REQ, RESP> httpClient;
    private String name;
    private Class<RESP> responseClass;

    /**
     * Static, so it is shared by every subclass: it reads true while any of them is inside
     * onHandleIntent.
     */
    private static boolean running = false;


    public BaseService(String name, Class<RESP> responseClass) {
        super(name);
        this.name = name;
        this.responseClass = responseClass;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        running = true;
        Log.d(getLogTag(), String.format("[IN] %s", name));

        // httpClient is replaced for each intent, so run() must use it only after this line has
        // run.
        httpClient = new HttpClient<>(getLogTag(), getUrl(), getTimeout(), this, responseClass);

        try {
            run();
        } catch (IOException e) {
            onException(e);
        }

        Log.d(getLogTag(), String.format("[OUT] %s", name));

        running = false;

    }

    public static boolean isRunning() {
        return running;
    }

    protected long getTimeout() {
        // HttpClient reads this value as milliseconds for the connect timeout, so the default is
        // 90 s.
        return 90000;
    }

    protected abstract String getLogTag();

    protected abstract String getUrl();

    protected abstract void run() throws IOException;

    protected String getName() {
        return name;
    }

}
