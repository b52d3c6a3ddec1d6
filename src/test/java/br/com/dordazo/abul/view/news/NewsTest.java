/*
 * Exercises MainActivity's news list, its category filter, swipe-to-refresh and the detail
 * screen's share action, under Robolectric with a local sync server. setUp starts the server,
 * prepares Device and builds one MainActivity, kept in controller and activity, so every helper
 * reads views of that same instance. Rows are clicked by calling the RippleView completion
 * listener of their view holder directly, with looper idles before and after the call. Synced news
 * only appears after Device.runNextStartedService(), so each test calls it before reading the
 * list.
 */
package br.com.dordazo.abul.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPMessage;
import br.com.dordazo.abul.stub.SyncServer;
import br.com.dordazo.abul.view.main.MainActivity;
import br.com.dordazo.http.Device;

import com.andexert.library.RippleView;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private SyncServer server;
    /**
     * Kept so a test can pause and resume the same activity to make it reload its list.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SyncServer.start(18089, new File("stubs/server/sync.json"));
        Device.prepare();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Advances the main looper by 250 ms of virtual time, which runs the posted callbacks that
     * fall due in that span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The first idle lets the RecyclerView lay out so a holder exists at that position. The cast
     * requires the holder to implement the ripple listener. The second idle runs whatever the
     * click posted.
     */
    private void click(int recycler, int position) {
        idle();
        ((RippleView.OnRippleCompleteListener) list(recycler).findViewHolderForAdapterPosition(position)).onComplete(null);
        idle();
    }

    /**
     * Opens the category panel through the title, then clicks a row. A negative position picks the
     * last row, computed as itemCount - 1: with 5 categories, -1 clicks position 4.
     */
    private void chooseCategory(int position) {
        activity.findViewById(R.id.title).performClick();
        click(R.id.recyclerCategories, position < 0 ? list(R.id.recyclerCategories).getAdapter().getItemCount() - 1 : position);
    }

    private int newsCount() {
        return list(R.id.recyclerNews).getAdapter().getItemCount();
    }

    /**
     * Clicks share and unwraps the chooser intent, returning the EXTRA_TEXT of the inner
     * ACTION_SEND intent. If share started nothing, getAction throws on null, so a chooser has to
     * be registered first.
     */
    private static String share(NewsDetailActivity detail) {
        detail.findViewById(R.id.btShare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void filtersTheNewsByCategoryAndRefreshesBySync() throws Exception {
        TextView placeholder = activity.findViewById(R.id.txtPlaceholder);
        assertEquals(activity.getString(R.string.news_txt_placeholder), placeholder.getText().toString());
        // The placeholder is checked before the sync runs, while the list is still empty.
        assertTrue(Device.runNextStartedService());
        assertEquals(activity.getString(R.string.all_news), text(activity, R.id.title));

        activity.findViewById(R.id.title).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_categories).getVisibility());
        click(R.id.recyclerCategories, 2);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_categories).getVisibility());
        assertEquals("Congresso", text(activity, R.id.title));
        assertEquals(1, newsCount());
        assertEquals("Inscrições abertas para o congresso nacional", text(activity, R.id.txtTitle));

        // After guid 104 is marked read, the last category is expected to list 3 items and the
        // category at position 0 to list 4.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(ABPMessage.class).equalTo("guid", 104L).findFirst().setRead(true);
        realm.commitTransaction();
        chooseCategory(-1);
        assertEquals(3, newsCount());
        chooseCategory(0);
        assertEquals(4, newsCount());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is read by reflection from the private mListener field so the test
        // can call onRefresh the way a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refreshing stays on until the sync service runs, and the indicator is expected off once
        // it has run.
        assertTrue(swipe.isRefreshing());
        assertTrue(Device.runNextStartedService());
        assertFalse(swipe.isRefreshing());

        // With the server stopped the sync cannot reach it, and the indicator still has to be
        // cleared.
        server.stop();
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(Device.runNextStartedService());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aReadNewsLeavesTheUnreadListAndSharesItsTitleTextAndLink() throws Exception {
        Device.runNextStartedService();
        chooseCategory(-1);
        // Position 1 of the last category is the item with guid 103 in the fixture, and that guid
        // travels to the detail screen as an extra.
        click(R.id.recyclerNews, 1);
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(103L, it.getLongExtra("key_message_guid", 0));

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, it).setup().get();
        assertEquals("Pesquisa", text(detail, R.id.title));
        assertEquals("Estudo multicêntrico recebe novos participantes", text(detail, R.id.txtTitle));
        assertEquals("01/02/2027", text(detail, R.id.txtDate));
        assertEquals("O estudo segue recebendo centros participantes.\n\nLeia o edital completo no site.", text(detail, R.id.txtDescription).trim());
        assertNotNull(((ImageView) detail.findViewById(R.id.imgNews)).getDrawable());

        // Before the chooser is registered, share starts no activity, which the null assertion
        // checks.
        detail.findViewById(R.id.btShare).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // A phone always has the chooser; Robolectric's package manager needs it registered.
        ComponentName chooser = new ComponentName("android", "Chooser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        // The expected text is the title, a newline, the description cut and closed with an
        // ellipsis, a blank line, and the news link.
        assertEquals("Estudo multicêntrico recebe novos participantes\nO estudo segue recebendo centros participantes.\n\nL...\n\nhttps://www.abul.example/pesquisa/edital",
                share(detail));

        // Pausing and resuming reloads the list. The news opened above is now read and is expected
        // to leave it, so 3 remain.
        controller.pause().resume();
        assertEquals(3, newsCount());
        click(R.id.recyclerNews, 0);
        detail = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // For this item the shared text is expected to end with the ellipsis, a blank line and the
        // abp_site string.
        assertTrue(share(detail).endsWith("...\n\n" + activity.getString(R.string.abp_site)));
    }

    @Test
    public void aRowBoundAgainDropsTheFeaturedImageItWasLoading() throws Exception {
        // Guid 101 is pointed at a local image file so its load needs no network. Binding one
        // holder to position 3 and then to 0 mimics a recycled row. After about a second of real
        // sleeps and looper idles, the holder's featured image is expected to be empty, so a load
        // from an earlier bind must not land on the reused row.
        Device.runNextStartedService();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(ABPMessage.class).equalTo("guid", 101L).findFirst()
                .setFeatureImageUrl(new File("src/main/res/drawable/ic_placeholder.png").toURI().toString());
        realm.commitTransaction();
        NewsAdapter adapter = (NewsAdapter) list(R.id.recyclerNews).getAdapter();
        NewsAdapter.ViewHolder row = (NewsAdapter.ViewHolder) adapter.onCreateViewHolder(list(R.id.recyclerNews), 0);
        adapter.onBindViewHolder(row, 3);
        adapter.onBindViewHolder(row, 0);
        // The real sleeps give the image loader's background threads time to work, and each idle
        // delivers their main-thread callbacks.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(row.imgFeatured.getDrawable());
    }
}
