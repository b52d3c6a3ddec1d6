/*
 * Runs the main screen, which has a drawer of seven fixed menu rows that each swap a fragment into
 * R.id.content. It also handles the click callbacks of those fragments, which open detail
 * activities, web pages or a calendar insert, or toggle a schedule's agenda flag. onCreate builds
 * the menu, shows the news list, starts a sync and registers for sync results, which update the
 * news list on the UI thread. The menu highlight and the back stack follow each other: picking a
 * row posts a delayed fragment swap, and each back stack change maps the shown fragment's class
 * back to a row. Fragments are tagged and stacked by class name.
 */
package br.com.dordazo.abul.view.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.listener.ListenerController;
import br.com.dordazo.abul.listener.SyncListener;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.model.ABPMagazine;
import br.com.dordazo.abul.preference.PreferencesManager;
import br.com.dordazo.abul.service.sync.SyncService;
import br.com.dordazo.abul.view.agenda.AgendaActivity;
import br.com.dordazo.abul.view.agenda.AgendaFragment;
import br.com.dordazo.abul.view.base.BaseActivity;
import br.com.dordazo.abul.view.congress.CongressDetailActivity;
import br.com.dordazo.abul.view.congress.CongressFragment;
import br.com.dordazo.abul.view.event.EventDetailActivity;
import br.com.dordazo.abul.view.event.EventListFragment;
import br.com.dordazo.abul.view.exhibitor.ExhibitorListActivity;
import br.com.dordazo.abul.view.magazine.MagazineListFragment;
import br.com.dordazo.abul.view.menu.MenuItem;
import br.com.dordazo.abul.view.menu.MenuItemAdapter;
import br.com.dordazo.abul.view.news.NewsDetailActivity;
import br.com.dordazo.abul.view.news.NewsListFragment;
import br.com.dordazo.abul.view.schedule.ScheduleDetailActivity;
import br.com.dordazo.abul.view.schedule.ScheduleListActivity;
import br.com.dordazo.abul.view.social.SocialDetailActivity;
import br.com.dordazo.abul.view.social.SocialFragment;
import br.com.dordazo.abul.view.speaker.SpeakerListActivity;
import br.com.dordazo.abul.view.sponsor.SponsorDetailActivity;
import br.com.dordazo.abul.view.sponsor.SponsorListFragment;
import br.com.dordazo.abul.view.web.PreWebFragment;
import br.com.dordazo.abul.view.web.WebActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.pushwoosh.fragment.PushEventListener;
import com.pushwoosh.fragment.PushFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements each child fragment's listener so those fragments report their clicks here, along
 * with the sync, back stack and push callbacks.
 */
public class MainActivity extends BaseActivity implements MenuItemAdapter.MenuItemListener, NewsListFragment.NewsListListener, SyncListener, FragmentManager.OnBackStackChangedListener, CongressFragment.CongressListener, AgendaFragment.AgendaListener, EventListFragment.EventListener, MagazineListFragment.MagazineListListener, PreWebFragment.PreWebListener, SocialFragment.SocialListener, SponsorListFragment.SponsorListListener, PushEventListener {

    /**
     * Row indexes into menuItems; they must match the order in which loadMenu adds rows and the
     * cases in setMenuItemSelected and onBackStackChanged.
     */
    private static final int NEWS_POSITION = 0;
    private static final int JOINUS_POSITION = 1;
    private static final int CONGRESS_POSITION = 2;
    private static final int SPONSORS_POSITION = 3;
    private static final int EVENTS_POSITION = 4;
    private static final int MAGAZINES_POSITION = 5;
    private static final int SOCIAL_POSITION = 6;

    /**
     * The drawer panel; onBackPressed asks drawerLayout whether it is visible.
     */
    @Bind(R.id.menuDrawer)
    View menuDrawer;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Optional in the binding; loadMenu gives it a MenuItemAdapter, and setMenuItemSelected casts
     * the adapter back to that type.
     */
    @Nullable
    @Bind(R.id.recyclerMenu)
    RecyclerView recyclerMenu;

    /**
     * Exists only when the layout has drawerLayout, which is why each use checks it for null.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * One news list instance, reused by the news row, category clicks and the sync callbacks.
     */
    private NewsListFragment newsFragment;
    /**
     * Index into menuItems of the highlighted row.
     */
    private int menuItemSelected;
    private List<MenuItem> menuItems;
    /**
     * Null until an AgendaFragment attaches.
     */
    private AgendaFragment agendaFragment;

    /*
     * Activity Methods
     * ---------------------------------------------------
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first sync starts so its callbacks reach this activity; onDestroy
        // removes it again.
        ListenerController.getInstance().addSyncListener(this);

        PreferencesManager settings = PreferencesManager.getInstance();
        // When the stored version differs from this string, the last sync time is set to 0 and the
        // string is stored, so the reset happens once per change of version.
        if (!settings.getLastVersion().equals("1.0.3")) {
            settings.setLastSync(0L);
            settings.setLastVersion("1.0.3");
        }

        // loadMenu works on the drawer and menu views of this layout, so the layout is set first.
        setContentView(R.layout.activity_main);

        loadMenu();

        newsFragment = new NewsListFragment();
        newsFragment.setCategory(NewsListFragment.TYPE_ALL_NEWS);
        // The listener is added before the first replaceFragment, so the news entry pushed here
        // also reaches onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(MainActivity.this);
        replaceFragment(newsFragment);

        // Results come back through the SyncListener methods below.
        SyncService.execute();

        // The about view shows only on the first launch; the flag is cleared right after.
        if(PreferencesManager.getInstance().isFirstExecution()){
            showAbout();
            PreferencesManager.getInstance().setFirstExecution(false);
        }

        // Each ripple view opens a page in WebActivity once its ripple completes; this one opens
        // the client site from resources.
        RippleView rvVisit = ButterKnife.findById(MainActivity.this, R.id.rvVisit);
        rvVisit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent it = new Intent(MainActivity.this, WebActivity.class);
                it.putExtra(WebActivity.KEY_URL, getString(R.string.client_site));
                startActivity(it);
            }
        });

        RippleView rvPolicyPrivacy = ButterKnife.findById(MainActivity.this, R.id.rvPolicyPrivacy);
        rvPolicyPrivacy.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent it = new Intent(MainActivity.this, WebActivity.class);
                it.putExtra(WebActivity.KEY_URL, "http://app-maker.example/android-app-policy/");
                startActivity(it);
            }
        });

        // Push setup for this activity; onNewIntent passes later intents to the same library.
        PushFragment.init(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Keeps the agenda list that onAgendaClick refreshes.
        if (fragment instanceof AgendaFragment) {
            agendaFragment = (AgendaFragment) fragment;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState aligns the toggle's icon with the drawer's restored open or closed state; it
        // is skipped when there is no drawer.
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The toggle must see configuration changes to keep its icon in step.
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The toggle takes a home button tap to open or close the drawer; other items go to the
        // base class.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A visible drawer, even a partly open one, is closed and the press consumed; only when it
        // is hidden does back reach the base handling.
        if (drawerLayout != null && drawerLayout.isDrawerVisible(menuDrawer)) {
            drawerLayout.closeDrawers();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerController.getInstance().removeSyncListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent, which PushFragment then
        // also receives.
        setIntent(intent);
        PushFragment.onNewIntent(this, intent);
    }

    /*
     * NewsListFragment.NewsListListener Methods
     * ---------------------------------------------------
     */

    @Override
    public void onCategoryClick(int position) {
        // The base class handles the click first; the news filter is then set below.
        super.onCategoryClick(position);

        // The first and last category rows map to fixed category values. Only the rows in between
        // pass their ABPCategory from the category list.
        if (position == 0) {
            newsFragment.setCategory(NewsListFragment.TYPE_ALL_NEWS);
        } else if (position == getCategories().size() - 1) {
            newsFragment.setCategory(NewsListFragment.TYPE_ONLY_NOT_READ);
        } else {
            newsFragment.setCategory(getCategories().get(position));
        }
    }

    @Override
    public void onNewsClick(long guid) {
        // Opens the detail screen keyed by the clicked item's guid.
        Intent it = new Intent(this, NewsDetailActivity.class);
        it.putExtra(NewsDetailActivity.KEY_MESSAGE_GUID, guid);
        startActivity(it);
    }

    @Override
    public void onNewsRefresh() {
        // A manual refresh starts a new sync; onSyncFinish or onSyncError later ends the
        // fragment's refresh state.
        SyncService.execute();
    }

    /*
     * SyncListener Methods
     * ---------------------------------------------------
     */

    @Override
    public void onSyncStart() {

    }

    @Override
    public void onSyncFinish() {
        // runOnUiThread makes the fragment update run on the UI thread, whichever thread reports
        // the end of the sync.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (newsFragment != null) {
                    newsFragment.onRefreshFinish();
                }
            }
        });
    }

    @Override
    public void onSyncSuccess(boolean hasChanges) {
        // Only a sync that changed data reloads categories and notifications and resets the news
        // filter to all news.
        if (hasChanges) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadCategories();
                    loadNotifications();
                    newsFragment.setCategory(NewsListFragment.TYPE_ALL_NEWS);
                }
            });
        }
    }

    @Override
    public void onSyncError() {
        // An unreachable server skips onSyncFinish, so the refresh stops here too.
        onSyncFinish();
    }

    /*
     * MenuItemAdapter.MenuItemListener Methods
     * ---------------------------------------------------
     */

    @Override
    public void onMenuItemClick(int position) {
        // The adapter passes the tapped row's index into menuItems.
        setMenuItemSelected(position);
    }

    /*
     * BaseActivity Methods
     * ---------------------------------------------------
     */

    @Override
    protected boolean showNotifications(boolean willShow) {
        // The drawer locks closed while notifications show and unlocks when they hide; if a show
        // request returns false, the lock mode stays as it was. Example: willShow true with
        // didShow false skips the change, and willShow false always unlocks.
        boolean didShow = super.showNotifications(willShow);

        if (didShow || !willShow) {
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(willShow ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }

        return didShow;
    }

    @Override
    protected void showCategories(boolean willShow) {
        // Unlike showNotifications, the lock is set before the base call and regardless of its
        // outcome.
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(willShow ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        super.showCategories(willShow);
    }

    @Override
    protected void showAbout(boolean willShow) {
        // Same lock rule as showCategories, for the about view.
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(willShow ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        super.showAbout(willShow);
    }

    /*
     * Private Methods
     * ---------------------------------------------------
     */

    private void setMenuItemSelected(final int menuItemSelected) {
        // Kept so the previous row can be selected again when the new index has no fragment.
        final int lastItemSelected = this.menuItemSelected;

        // The field and the highlight change at once; the fragment swap follows in the posted
        // runnable.
        this.menuItemSelected = menuItemSelected;
        ((MenuItemAdapter) recyclerMenu.getAdapter()).setPositionSelected(menuItemSelected);

        // A Handler made here posts to this thread's looper; the swap runs 200 ms later and reads
        // the index from the final argument, not the field, so two quick selections each swap to
        // their own row.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = null;
                // menuItems.get throws for an index outside 0..6 before the switch is reached.
                setTitle(menuItems.get(menuItemSelected).getToolbarTitle());

                switch (menuItemSelected) {
                    case NEWS_POSITION:
                        // The news row reuses newsFragment and shows the current category title in
                        // the spinner.
                        setSpinnerTitle(getCategorySelectedTitle());
                        fragment = newsFragment;
                        break;
                    case JOINUS_POSITION:
                        PreWebFragment preWebFragment = new PreWebFragment();
                        preWebFragment.setUrl(getString(R.string.joinus_url));
                        preWebFragment.setTitle(getString(R.string.joinus_title));
                        preWebFragment.setDescription(getString(R.string.joinus_description));
                        fragment = preWebFragment;
                        break;
                    case CONGRESS_POSITION:
                        // Rows other than news build a new fragment each time; replaceFragment
                        // drops it if a fragment of its class is already present.
                        fragment = new CongressFragment();
                        break;
                    case SPONSORS_POSITION:
                        fragment = new SponsorListFragment();
                        break;
                    case EVENTS_POSITION:
                        fragment = new EventListFragment();
                        break;
                    case MAGAZINES_POSITION:
                        fragment = new MagazineListFragment();
                        break;
                    case SOCIAL_POSITION:
                        fragment = new SocialFragment();
                        break;
                }

                // Only an index without a case leaves fragment null; the previous row is then
                // selected again, which posts another delayed swap.
                if (fragment != null) {
                    replaceFragment(fragment);
                } else {
                    setMenuItemSelected(lastItemSelected);
                }

                // The drawer closes after every swap, including when onBackStackChanged made the
                // selection.
                closeMenu();
            }
        }, 200);
    }

    private void replaceFragment(Fragment fragment) {
        try {
            // The class name serves as both tag and back stack name, so each fragment class has
            // one entry to return to.
            String backStateName = fragment.getClass().getName();
            FragmentManager manager = getSupportFragmentManager();
            // With flag 0, popBackStackImmediate pops the entries above the newest one of that
            // name and keeps that entry. Example: with the stack News, Congress, selecting News
            // pops Congress and returns true, and the News entry shows again.
            boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

            // A new transaction is made only when nothing was popped and no fragment holds the
            // tag; a fragment already on top has its tag, so reselecting it adds nothing.
            if (!fragmentPopped && manager.findFragmentByTag(backStateName) == null) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.content, fragment, backStateName);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(backStateName);
                // commitAllowingStateLoss lets the delayed swap go through after state was saved,
                // at the cost of that change being absent from the saved state.
                ft.commitAllowingStateLoss();
            }
        }catch (Exception e){}
    }

    private void closeMenu() {
        drawerLayout.closeDrawers();
    }

    private void loadMenu() {
        // The toggle is made only when the layout has a drawer, and it also serves as the drawer's
        // listener.
        if (drawerLayout != null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
            drawerLayout.setDrawerListener(drawerToggle);
        }

        recyclerMenu.setLayoutManager(new LinearLayoutManager(this));

        // Row 0, news, starts highlighted, matching the news list that onCreate shows next.
        menuItemSelected = 0;
        menuItems = new ArrayList<>();

        MenuItem newsItem = new MenuItem();
        newsItem.setTitle(getString(R.string.news));
        newsItem.setIconRes(R.drawable.ic_menu_news);
        menuItems.add(newsItem);

        MenuItem joinUsItem = new MenuItem();
        joinUsItem.setTitle(getString(R.string.joinus));
        joinUsItem.setIconRes(R.drawable.ic_menu_joinus);
        menuItems.add(joinUsItem);

        MenuItem congressItem = new MenuItem();
        congressItem.setTitle(getString(R.string.congress));
        congressItem.setIconRes(R.drawable.ic_menu_congress);
        menuItems.add(congressItem);

        MenuItem sponsorsItem = new MenuItem();
        sponsorsItem.setTitle(getString(R.string.sponsors));
        sponsorsItem.setIconRes(R.drawable.ic_menu_sponsors);
        menuItems.add(sponsorsItem);

        MenuItem eventsItem = new MenuItem();
        eventsItem.setTitle(getString(R.string.events));
        eventsItem.setIconRes(R.drawable.ic_menu_events);
        menuItems.add(eventsItem);

        // The publications row sits at MAGAZINES_POSITION and opens the magazine list.
        MenuItem publicationsItem = new MenuItem();
        publicationsItem.setTitle(getString(R.string.publications));
        publicationsItem.setIconRes(R.drawable.ic_menu_publications);
        menuItems.add(publicationsItem);

        MenuItem socialItem = new MenuItem();
        socialItem.setTitle(getString(R.string.social));
        socialItem.setIconRes(R.drawable.ic_menu_social);
        menuItems.add(socialItem);

        // The adapter gets this activity as its listener, so row taps arrive in onMenuItemClick.
        recyclerMenu.setAdapter(new MenuItemAdapter(menuItems, menuItemSelected, this));
    }

    /*
     * FragmentManager.OnBackStackChangedListener Methods
     * ---------------------------------------------------
     */

    @Override
    public void onBackStackChanged() {
        // Maps the fragment now in R.id.content to its row by exact class name, so back navigation
        // moves the highlight; an AgendaFragment or any class not listed keeps the selection. Each
        // match calls setMenuItemSelected, whose delayed replaceFragment finds the fragment
        // already shown under its tag and adds nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // Null when the container is empty, such as after the last entry is popped.
        if (fragment != null) {
            String fragClassName = fragment.getClass().getName();

            if (fragClassName.equals(NewsListFragment.class.getName())) {
                setMenuItemSelected(NEWS_POSITION);
            } else if (fragClassName.equals(PreWebFragment.class.getName())) {
                setMenuItemSelected(JOINUS_POSITION);
            } else if (fragClassName.equals(CongressFragment.class.getName())) {
                setMenuItemSelected(CONGRESS_POSITION);
            } else if (fragClassName.equals(AgendaFragment.class.getName())) {
                // the agenda keeps the current menu selection
            } else if (fragClassName.equals(EventListFragment.class.getName())) {
                setMenuItemSelected(EVENTS_POSITION);
            } else if (fragClassName.equals(MagazineListFragment.class.getName())) {
                setMenuItemSelected(MAGAZINES_POSITION);
            } else if (fragClassName.equals(SocialFragment.class.getName())) {
                setMenuItemSelected(SOCIAL_POSITION);
            } else if (fragClassName.equals(SponsorListFragment.class.getName())) {
                setMenuItemSelected(SPONSORS_POSITION);
            }
        }
    }

    /*
     * CongressFragment.CongressListener Methods
     * ---------------------------------------------------
     */

    @Override
    public void onCongressInfoClick(long guid) {
        Intent it = new Intent(this, CongressDetailActivity.class);
        it.putExtra(CongressDetailActivity.KEY_CONGRESS_GUID, guid);
        startActivity(it);
    }

    @Override
    public void onCongressJoinClick(long guid) {

    }

    @Override
    public void onCongressScheduleClick(long guid) {
        // Like the other congress handlers, this passes the congress guid under the target
        // activity's own key.
        Intent it = new Intent(this, ScheduleListActivity.class);
        it.putExtra(ScheduleListActivity.KEY_CONGRESS_GUID, guid);
        startActivity(it);
    }

    @Override
    public void onCongressAgendaClick(long guid) {
        Intent it = new Intent(this, AgendaActivity.class);
        it.putExtra(AgendaActivity.KEY_CONGRESS_GUID, guid);
        startActivity(it);
    }

    @Override
    public void onCongressSpeakersClick(long guid) {
        Intent it = new Intent(this, SpeakerListActivity.class);
        it.putExtra(SpeakerListActivity.KEY_CONGRESS_GUID, guid);
        startActivity(it);
    }

    @Override
    public void onCongressExhibitorClick(long guid) {
        Intent it = new Intent(this, ExhibitorListActivity.class);
        it.putExtra(ExhibitorListActivity.KEY_CONGRESS_GUID, guid);
        startActivity(it);
    }

    /*
     * AgendaFragment.AgendaListener Methods
     * ---------------------------------------------------
     */

    @Override
    public void onScheduleClick(long guid) {
        Intent it = new Intent(this, ScheduleDetailActivity.class);
        it.putExtra(ScheduleDetailActivity.KEY_SCHEDULE_GUID, guid);
        startActivity(it);
    }

    @Override
    public void onAgendaClick(long guid) {
        // Realm allows changes to a stored object only inside a write transaction, so the flag
        // flips between begin and commit.
        realm.beginTransaction();

        ABPCongressSchedule schedule = realm.where(ABPCongressSchedule.class).equalTo("guid", guid).findFirst();
        schedule.setAgenda(!schedule.isAgenda());

        realm.commitTransaction();
        // agendaFragment is the one recorded in onAttachFragment; refreshing after the commit lets
        // it read the new flag.
        agendaFragment.refresh();
    }

    @Override
    public void onCalendarClick(long guid) {
        ABPCongressSchedule schedule = realm.where(ABPCongressSchedule.class).equalTo("guid", guid).findFirst();

        // Builds a calendar insert prefilled with the schedule's start and end as epoch
        // milliseconds, its title, and the congress title as the location.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, schedule.getBegin().getTime())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, schedule.getEnd().getTime())
                .putExtra(CalendarContract.Events.TITLE, schedule.getTitle())
                .putExtra(CalendarContract.Events.EVENT_LOCATION, schedule.getCongress().getTitle());
        // resolveActivity returns null when no app handles the insert; nothing starts then, so
        // startActivity never throws for a missing handler.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /*
     * EventListFragment.EventListener Methods
     * ---------------------------------------------------
     */

    @Override
    public void onEventClick(long guid) {
        Intent it = new Intent(this, EventDetailActivity.class);
        it.putExtra(EventDetailActivity.KEY_EVENT_GUID, guid);
        startActivity(it);
    }

    /*
     * MagazineListFragment.MagazineListListener Methods
     * ---------------------------------------------------
     */

    @Override
    public void onMagazineClick(long guid) {
        // An unknown guid gives null, and the click then does nothing.
        ABPMagazine magazine = realm.where(ABPMagazine.class).equalTo("guid", guid).findFirst();
        if (magazine != null) {
            Intent it = new Intent(this, WebActivity.class);
            it.putExtra(WebActivity.KEY_TITLE, magazine.getTitle());
            it.putExtra(WebActivity.KEY_ZOOM, false);
            // The magazine URL, encoded as one parameter, is opened through an embedded document
            // viewer, with zoom turned off.
            it.putExtra(WebActivity.KEY_URL, "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(magazine.getMagazineUrl()));
            startActivity(it);
        }
    }

    /*
     * PreWebFragment.PreWebListener Methods
     * ---------------------------------------------------
     */

    @Override
    public void onReadMoreClick(String url) {
        // The URL comes from the PreWebFragment, such as the join-us URL set in
        // setMenuItemSelected; no title extra is passed.
        Intent it = new Intent(this, WebActivity.class);
        it.putExtra(WebActivity.KEY_URL, url);
        startActivity(it);
    }

    /*
     * SocialFragment.SocialListener Methods
     * ---------------------------------------------------
     */

    @Override
    public void onFeedClick(String guid) {
        // Feed ids are strings, unlike the long guids of the other handlers.
        Intent it = new Intent(this, SocialDetailActivity.class);
        it.putExtra(SocialDetailActivity.KEY_FEED_GUID, guid);
        startActivity(it);
    }

    /*
     * SponsorListFragment.SponsorListListener Methods
     * ---------------------------------------------------
     */

    @Override
    public void onSponsorClick(long guid) {
        Intent it = new Intent(this, SponsorDetailActivity.class);
        // Opens the sponsor's detail screen by guid.
        it.putExtra(SponsorDetailActivity.KEY_SPONSOR_GUID, guid);
        startActivity(it);
    }

    /* Push Woosh */

    @Override
    public void doOnMessageReceive(String s) {

    }

    @Override
    public void doOnRegisteredError(String s) {

    }

    @Override
    public void doOnUnregisteredError(String s) {

    }

    @Override
    public void doOnRegistered(String s) {

    }

    @Override
    public void doOnUnregistered(String s) {

    }
}
