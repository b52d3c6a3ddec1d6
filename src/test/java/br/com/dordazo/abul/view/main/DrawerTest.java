/*
 * Robolectric tests of MainActivity's navigation drawer, about panel and categories panel. Each
 * test builds the activity and idles the looper for 500 ms, then drives menu rows by calling their
 * ripple completion callback and reads the fragment held in R.id.content. The first test walks
 * every drawer entry and the back-stack behaviour. The others check the join-us screen and the
 * about links, which are fired by invoking RippleView's private completion listener through
 * reflection, since no animation is drawn.
 */
package br.com.dordazo.abul.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.view.congress.CongressFragment;
import br.com.dordazo.abul.view.event.EventListFragment;
import br.com.dordazo.abul.view.magazine.MagazineListFragment;
import br.com.dordazo.abul.view.menu.MenuItemAdapter;
import br.com.dordazo.abul.view.news.NewsListFragment;
import br.com.dordazo.abul.view.social.SocialFragment;
import br.com.dordazo.abul.view.sponsor.SponsorListFragment;
import br.com.dordazo.abul.view.web.PreWebFragment;
import br.com.dordazo.abul.view.web.WebActivity;
import br.com.dordazo.http.Device;

import com.andexert.library.RippleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Half a second of looper time lets fragment transactions and toolbar title updates settle
        // after each action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private RecyclerView menu() {
        return activity.findViewById(R.id.recyclerMenu);
    }

    private void choose(int entry) {
        ((RippleView.OnRippleCompleteListener) menu().findViewHolderForAdapterPosition(entry)).onComplete(null);
        idle();
    }

    private Object screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void complete(View rippleView) throws Exception {
        // Reads RippleView's private onCompletionListener by reflection and calls it with the
        // view, so the handler attached to the ripple runs without any frames being drawn.
        Field listener = RippleView.class.getDeclaredField("onCompletionListener");
        listener.setAccessible(true);
        ((RippleView.OnRippleCompleteListener) listener.get(rippleView)).onComplete((RippleView) rippleView);
    }

    private String nextUrl() {
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), it.getComponent().getClassName());
        return it.getStringExtra(WebActivity.KEY_URL);
    }

    @Test
    public void entriesShowTheirScreensAndBackClosesTheDrawerThenResyncsTheHighlight() throws Exception {
        // Screens and titles line up with drawer entries 1 to 6; entry 0 is the news list, checked
        // at the end.
        Class<?>[] screens = {PreWebFragment.class, CongressFragment.class, SponsorListFragment.class,
                EventListFragment.class, MagazineListFragment.class, SocialFragment.class};
        int[] titles = {R.string.joinus, R.string.congress, R.string.sponsors, R.string.events, R.string.publications, R.string.social};
        // A back press before any entry is chosen is expected to leave the about panel invisible.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_about).getVisibility());
        for (int i = 0; i < screens.length; i++) {
            choose(i + 1);
            assertEquals(screens[i], screen().getClass());
            assertEquals(activity.getString(titles[i]), text(R.id.title));
        }

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View menuDrawer = activity.findViewById(R.id.menuDrawer);
        // Opens the drawer without animation; back must then close the drawer and keep the social
        // screen. computeScroll advances the close so isDrawerVisible reports false.
        drawer.openDrawer(menuDrawer, false);
        activity.onBackPressed();
        idle();
        drawer.computeScroll();
        assertFalse(drawer.isDrawerVisible(menuDrawer));
        assertEquals(SocialFragment.class, screen().getClass());

        // The next back press pops to the previous entry, publications, and the drawer highlight
        // moves back with it: of the seven rows only row 5 shows its selected marker.
        activity.onBackPressed();
        idle();
        assertEquals(MagazineListFragment.class, screen().getClass());
        assertEquals(activity.getString(R.string.publications), text(R.id.title));
        for (int i = 0; i < 7; i++) {
            View selected = ((MenuItemAdapter.ViewHolder) menu().findViewHolderForAdapterPosition(i)).viewSelected;
            assertEquals(i == 5 ? View.VISIBLE : View.INVISIBLE, selected.getVisibility());
        }

        // Back from the news screen, entry 0, finishes the activity instead of popping further.
        choose(0);
        assertEquals(NewsListFragment.class, screen().getClass());
        assertEquals(activity.getString(R.string.all_news), text(R.id.title));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joinUsShowsItsDescriptionAndReadMoreOpensTheSite() {
        choose(1);
        assertEquals(activity.getString(R.string.joinus_title), text(R.id.txtTitle));
        WebView content = activity.findViewById(R.id.txtContent);
        // The description is loaded into a WebView as data, so it is read from the shadow's last
        // loadDataWithBaseURL call.
        assertEquals(activity.getString(R.string.joinus_description), shadowOf(content).getLastLoadDataWithBaseURL().data);
        activity.findViewById(R.id.btReadMore).performClick();
        assertEquals(activity.getString(R.string.joinus_url), nextUrl());
    }

    @Test
    public void aboutLinksOpenTheWebScreenAndAnOutsideTapClosesThePanels() throws Exception {
        // Tapping the title opens the categories panel; onOutClick must then hide both it and the
        // about panel.
        activity.findViewById(R.id.title).performClick();
        activity.onOutClick(null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_about).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_categories).getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The about panel opens from the toolbar's action_about item; each of its two ripple views
        // must start WebActivity with its own URL.
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_about));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_about).getVisibility());
        complete(activity.findViewById(R.id.rvVisit));
        assertEquals(activity.getString(R.string.client_site), nextUrl());
        complete(activity.findViewById(R.id.rvPolicyPrivacy));
        assertEquals("http://app-maker.example/android-app-policy/", nextUrl());
    }
}
