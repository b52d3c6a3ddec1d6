/*
 * Checks the social posts entry of MainActivity's drawer, which fetches a page feed through the
 * Facebook SDK over HTTPS, by serving that feed from an OkHttp MockWebServer. setUp points the
 * SDK's domain at the mock server. Once per JVM it also installs a URL handler that resolves
 * graph.* hosts to loopback and trusts a freshly made self-signed key, so the SDK's connections
 * reach the mock. Each test enqueues one response, opens the entry through open(), and waits for
 * the request with awaitTheFeed() before checking the list.
 */
package br.com.dordazo.abul.view.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPFeed;
import br.com.dordazo.abul.view.main.MainActivity;
import br.com.dordazo.http.Device;

import com.facebook.Settings;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.URL;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Two posts in Graph feed form. The second is newer and carries HTML markup, which the list is
     * expected to show stripped.
     */
    private static final String FEED = "{\"data\":["
            + "{\"id\":\"10_1\",\"message\":\"Inscrições abertas.\",\"updated_time\":\"2016-01-02T10:00:00+0000\",\"from\":{\"name\":\"Secretaria\"},\"link\":\"http://abul.example/1\"},"
            + "{\"id\":\"10_2\",\"message\":\"Fotos do congresso<img src=\\\"x.png\\\"><br/> de ontem\",\"updated_time\":\"2016-03-04T10:00:00+0000\",\"from\":{\"name\":\"Diretoria\"},\"link\":\"http://abul.example/2\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Static because the URL handler factory built on it lives for the whole JVM, so later tests
     * reuse this context instead of making a new key.
     */
    private static SSLContext tls;
    /**
     * A new server for each test instance, shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private MainActivity main;

    /**
     * Android's HttpsURLConnection, as the SDK meets it on a phone, with graph.* served here. A
     * URLStreamHandlerFactory can be set once per JVM: the key and the factory are made once.
     */
    private void serveTheGraphHere() throws Exception {
        // keytool from the running JDK writes a PKCS12 store holding a self-signed RSA key whose
        // name and SAN match graph.local.test, so the hostname check passes. waitFor blocks until
        // keytool exits and the file is written.
        File keys = new File(folder.getRoot(), "graph.p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-keystore", keys.getPath(), "-storepass", "changeit", "-dname", "CN=graph.local.test",
                "-ext", "SAN=dns:graph.local.test").inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "changeit".toCharArray());
        }
        // One store is both the key source for the mock server and the trust source for the
        // client, so the client accepts the server's own certificate.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        OkHttpClient client = new OkHttpClient().setSslSocketFactory(tls.getSocketFactory());
        // Any host starting with graph. resolves to loopback, and other names resolve normally.
        client.setDns(host -> Collections.singletonList(InetAddress.getByName(host.startsWith("graph.") ? "127.0.0.1" : host)));
        OkUrlFactory ok = new OkUrlFactory(client);
        // Only https URLs go through OkHttp, and returning null for other protocols leaves the
        // JVM's default handlers in place. Setting the factory a second time throws an Error,
        // which is why the static tls field guards this call.
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? ok.createURLStreamHandler(protocol) : null);
    }

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        if (tls == null) {
            serveTheGraphHere();
        }
        // The second argument turns off proxy tunneling, so clients connect to the server
        // directly.
        server.useHttps(tls.getSocketFactory(), false);
        server.start();
        // The domain includes the mock server's port, so requests from the SDK go to that port on
        // a graph. host, which resolves to loopback.
        Settings.setFacebookDomain("local.test:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RecyclerView open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu index 6 opens the social list, and the idle lets that list lay out.
        main.onMenuItemClick(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return main.findViewById(R.id.recyclerPosts);
    }

    /**
     * Polls up to 200 times, idling the looper 250 ms and then waiting up to 100 ms for the
     * request. If none arrives, request stays null and getPath throws. The second loop gives
     * background parsing and storage real time and delivers their main-thread results.
     */
    private void awaitTheFeed() throws Exception {
        RecordedRequest request = null;
        for (int i = 0; i < 200 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            request = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(request.getPath().startsWith("/v2.2//abpbrasil/feed?"));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /**
     * Builds an unmanaged ABPFeed with only its remote guid, text and date set, and the date
     * decides the order of the list.
     */
    private static ABPFeed post(String guid, String text, long date) {
        ABPFeed feed = new ABPFeed();
        feed.setRemoteGuid(guid);
        feed.setText(text);
        feed.setDate(new Date(date));
        return feed;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theDrawerShowsThePostsFetchedFromThePageFeedNewestFirstAndAPostOpensItsDetail() throws Exception {
        server.enqueue(new MockResponse().setBody(FEED));
        RecyclerView posts = open();
        // Before the feed arrives, the list holds a single placeholder row.
        assertEquals("Nenhuma publicação nas redes sociais.", text(posts, 0, R.id.txtPlaceholder));

        awaitTheFeed();
        assertEquals(2, posts.getAdapter().getItemCount());
        assertEquals("Fotos do congresso de ontem", text(posts, 0, R.id.txtText));
        assertEquals("Inscrições abertas.", text(posts, 1, R.id.txtText));

        ((SocialAdapter.ViewHolder) posts.findViewHolderForAdapterPosition(0)).onComplete(null);
        // Position 0 is the newer post. Its detail is expected to show the author name, the date
        // in long Portuguese form, and the text without markup.
        Activity detail = Robolectric.buildActivity(SocialDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Diretoria", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("04 de março de 2016", ((TextView) detail.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("Fotos do congresso de ontem", ((TextView) detail.findViewById(R.id.txtContent)).getText().toString());
    }

    @Test
    public void showsTheStoredPostsNewestFirstAndKeepsThemWhenTheFeedFails() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(post("9_1", "Antiga", 1000L));
        realm.copyToRealmOrUpdate(post("9_2", "Recente", 2000L));
        realm.commitTransaction();
        // A 400 status with a Graph error body makes the fetch fail.
        server.enqueue(new MockResponse().setResponseCode(400)
                .setBody("{\"error\":{\"message\":\"Invalid token\",\"type\":\"OAuthException\",\"code\":190}}"));

        RecyclerView posts = open();
        // Stored posts show before the fetch completes, newest date first, and both are still
        // there after it fails.
        assertEquals("Recente", text(posts, 0, R.id.txtText));
        awaitTheFeed();
        assertEquals(2, posts.getAdapter().getItemCount());
        assertEquals("Antiga", text(posts, 1, R.id.txtText));
    }
}
