/*
 * A base screen that gives subclasses a toolbar title that can double as a category picker, a
 * notifications overlay with an unread badge, and an about overlay. onCreate opens a Realm kept
 * until onDestroy. setContentView binds the views, installs the toolbar and, when the layout holds
 * the two lists, loads categories from Realm and prepares the notification list. Overlays are
 * shown and hidden by visibility; back closes the first open one and outside clicks close all of
 * them, before normal navigation runs. The badge count is read from PreferencesManager and reset
 * to zero when the notification list opens.
 */
package br.com.dordazo.abul.view.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCategory;
import br.com.dordazo.abul.model.ABPNotification;
import br.com.dordazo.abul.preference.PreferencesManager;
import br.com.dordazo.abul.view.category.CategoryAdapter;
import br.com.dordazo.abul.view.news.NewsDetailActivity;
import br.com.dordazo.abul.view.notification.NotificationAdapter;
import br.com.dordazo.abul.view.notification.NotificationDetailActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements CategoryAdapter.CategoryListener, NotificationAdapter.NotificationListener {

    /**
     * Nullable because the binder looks it up as optional; a layout without a toolbar leaves it
     * null.
     */
    @Nullable
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @Bind(R.id.layout_notifications)
    ViewGroup layoutNotifications;
    @Nullable
    @Bind(R.id.layout_categories)
    ViewGroup layoutCategories;
    @Nullable
    @Bind(R.id.layout_about)
    ViewGroup layoutAbout;
    @Nullable
    @Bind(R.id.recyclerNotifications)
    RecyclerView recyclerNotifications;
    @Nullable
    @Bind(R.id.recyclerCategories)
    RecyclerView recyclerCategories;
    @Bind(R.id.title)
    TextView title;

    /**
     * Open from onCreate to onDestroy, so what this screen and its fragments read stays valid while
     * they show it.
     */
    protected Realm realm;
    /**
     * Null until onCreateOptionsMenu runs, so refreshNotifications does nothing before the menu
     * exists.
     */
    private TextView notificationBadge;
    /**
     * Null until loadCategories runs; then "all news" first, up to 500 active categories by name,
     * then "not read news" last.
     */
    private List<ABPCategory> categories;
    /**
     * Index into categories, reset to 0 by loadCategories.
     */
    private int categorySelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must open before setContentView, because loadCategories queries it, so subclasses call
        // super.onCreate first.
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, Realm objects read through it can no longer be used.
        realm.close();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Plain mode: the title is not clickable and loses the arrow, so tapping it no longer
        // opens categories.
        this.title.setText(title);
        this.title.setClickable(false);
        if (toolbar != null)
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
        this.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void setSpinnerTitle(CharSequence title) {
        super.setTitle(title);
        this.title.setText(title);
        this.title.setClickable(true);
        if (toolbar != null)
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));

        // The fourth argument is the bottom drawable, so the arrow sits under the text; clickable
        // mode lets the listener set in setContentView open the category list.
        this.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.ic_arrow_down_2));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must come first; every null check below reads the bound fields.
        ButterKnife.bind(this);

        if (title != null) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Categories open only once loadCategories has filled the list.
                    if (categories != null && categories.size() > 0)
                        showCategories(true);
                }
            });
        }

        if (toolbar != null)
            setSupportActionBar(toolbar);

        // Up is enabled on every screen; onOptionsItemSelected handles the resulting
        // android.R.id.home item.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (recyclerCategories != null)
            loadCategories();

        if (recyclerNotifications != null)
            loadNotifications();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored count may have changed while the screen was away, so the badge is redrawn on
        // each resume.
        refreshNotifications();
    }

    protected void refreshNotifications() {
        if (notificationBadge != null) {
            int notifications = PreferencesManager.getInstance().getNotifications();
            notificationBadge.setVisibility(notifications > 0 ? View.VISIBLE : View.INVISIBLE);
            // A count of 150 shows "99"; a count of 0 hides the badge with INVISIBLE, which keeps
            // its space in the layout.
            notificationBadge.setText(notifications > 99 ? "99" : String.valueOf(notifications));
        }
    }

    /**
     * Closes every open overlay, while back closes only the first one it finds.
     */
    public void onOutClick(View view) {
        if (layoutNotifications != null && layoutNotifications.getVisibility() == View.VISIBLE)
            showNotifications(false);
        if (layoutCategories != null && layoutCategories.getVisibility() == View.VISIBLE)
            showCategories(false);
        if (layoutAbout != null && layoutAbout.getVisibility() == View.VISIBLE)
            showAbout(false);
    }

    @Override
    public void onBackPressed() {
        try {
            // Checked in order notifications, categories, about. When exactly one fragment is on
            // the back stack the activity finishes instead of popping to an empty screen. Any
            // exception is discarded, so that press then does nothing.
            if (layoutNotifications != null && layoutNotifications.getVisibility() == View.VISIBLE)
                showNotifications(false);
            else if (layoutCategories != null && layoutCategories.getVisibility() == View.VISIBLE)
                showCategories(false);
            else if (layoutAbout != null && layoutAbout.getVisibility() == View.VISIBLE)
                showAbout(false);
            else if (getSupportFragmentManager().getBackStackEntryCount() == 1)
                finish();
            else
                super.onBackPressed();
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_notifications);
        View actionView = MenuItemCompat.getActionView(menuItem);
        // The badge lives in the item's action view; the click listener there opens notifications,
        // because a custom action view does not route taps through onOptionsItemSelected.
        notificationBadge = ButterKnife.findById(actionView, R.id.notification_badge);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotifications(true);
            }
        });
        refreshNotifications();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for about and home; other items take the superclass result.
        boolean handled = true;

        if (item.getItemId() == R.id.action_about) {
            showAbout(true);
        } else if (item.getItemId() == android.R.id.home)
            NavUtils.navigateUpFromSameTask(this);
        else
            handled = super.onOptionsItemSelected(item);

        return handled;
    }

    protected void setCategorySelected(int position) {
        // Runs only after showCategories(true) has set an adapter. Position 0 is "all news" and
        // the last index is "not read news"; the list hides 200 ms later on a Handler for the
        // calling thread.
        if (recyclerCategories != null && recyclerCategories.getAdapter() != null) {
            categorySelected = position;
            ((CategoryAdapter) recyclerCategories.getAdapter()).setPositionSelected(position);
            setSpinnerTitle(categories.get(position).getName());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCategories(false);
                }
            }, 200);
        }
    }

    protected String getCategorySelectedTitle() {
        // Assumes loadCategories has run. Entries 0 and last are built in code with only a name,
        // so their guid is whatever ABPCategory defaults to.
        return categories.get(categorySelected).getName();
    }

    protected int getCategorySelected() {
        return categorySelected;
    }

    protected long getCategorySelectedGuid() {
        return categories.get(categorySelected).getGuid();
    }

    protected List<ABPCategory> getCategories() {
        return categories;
    }

    @Override
    public void onCategoryClick(int position) {
        setCategorySelected(position);
    }

    protected void loadNotifications() {
        // Only the layout manager is set here; the adapter arrives when showNotifications(true)
        // finds rows.
        recyclerNotifications.setLayoutManager(new LinearLayoutManager(this));
        refreshNotifications();
    }

    protected void loadCategories() {
        recyclerCategories.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider under each visible child, spanning the padded width, with the drawable's
        // intrinsic height. Example: child bottom 120, bottomMargin 4, divider height 2 gives
        // bounds top 124, bottom 126.
        recyclerCategories.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                Context context = parent.getContext();
                Drawable divider = context.getResources().getDrawable(R.drawable.shape_line_divider);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        });

        categorySelected = 0;
        RealmResults<ABPCategory> abpCategories = realm.where(ABPCategory.class).equalTo("inactive", false).findAllSorted("name", Sort.ASCENDING);
        categories = new ArrayList<>();
        // Copied into an ArrayList so the two built-in entries can be inserted. With 3 active
        // categories the list holds 5: "all news", the three by name, "not read news".
        categories.addAll(abpCategories.subList(0, Math.min(abpCategories.size(), 500)));

        ABPCategory cat = new ABPCategory();
        cat.setName(getString(R.string.all_news));
        categories.add(0, cat);

        cat = new ABPCategory();
        cat.setName(getString(R.string.not_read_news));
        categories.add(cat);

        // Only when the title is already in clickable mode is it reset to entry 0's name, matching
        // categorySelected = 0.
        if (title.isClickable()) {
            if (categories.size() == 0)
                setTitle(getString(R.string.app_name));
            else
                setSpinnerTitle(categories.get(0).getName());
        }
    }

    /**
     * Returns true only when asked to show and at least one active notification exists. Otherwise
     * the overlay is hidden, and an empty result also shows a toast.
     */
    protected boolean showNotifications(boolean show) {
        boolean result = false;

        if (show && recyclerNotifications != null) {
            RealmResults<ABPNotification> abpNotifications =
                    realm.where(ABPNotification.class).equalTo("inactive", false).findAllSorted("guid", Sort.DESCENDING);
            if (abpNotifications.isEmpty()) {
                Toast.makeText(this, R.string.notifications_txt_placeholder, Toast.LENGTH_LONG).show();
            } else {
                List<ABPNotification> notifications =
                        abpNotifications.subList(0, Math.min(500, abpNotifications.size()));
                NotificationAdapter adapter = new NotificationAdapter(notifications, this);
                recyclerNotifications.setAdapter(adapter);
                result = true;
            }
        }

        if (layoutNotifications != null)
            layoutNotifications.setVisibility(result ? View.VISIBLE : View.INVISIBLE);

        if (result) {
            // Opening the list counts as seeing the notifications, so the stored count goes to
            // zero and the badge hides.
            PreferencesManager.getInstance().setNotifications(0);
            refreshNotifications();
        }

        return result;
    }

    protected void showCategories(boolean show) {
        // No null checks: the only caller-side guard is categories being non-null, which
        // loadCategories sets only when recyclerCategories exists. Each open builds a new adapter
        // carrying the current selection.
        layoutCategories.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            CategoryAdapter adapter = new CategoryAdapter(categories, categorySelected, this);
            recyclerCategories.setAdapter(adapter);
        }
    }

    protected void showAbout(boolean show) {
        if (layoutAbout != null)
            layoutAbout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    protected void showAbout() {
        showAbout(true);
    }

    @Override
    public void onNotificationClick(long guid) {
        // A notification linked to a message opens the news detail for that message; otherwise it
        // opens the notification detail. The current screen finishes when it is the same kind, so
        // detail screens do not stack.
        ABPNotification realmNotification = realm.where(ABPNotification.class).equalTo("guid", guid).findFirst();

        if (realmNotification.getMessage() != null) {
            Intent it = new Intent(BaseActivity.this, NewsDetailActivity.class);
            it.putExtra(NewsDetailActivity.KEY_MESSAGE_GUID, realmNotification.getMessage().getGuid());
            startActivity(it);

            if (BaseActivity.this instanceof NewsDetailActivity)
                finish();
        } else {
            Intent it = new Intent(BaseActivity.this, NotificationDetailActivity.class);
            it.putExtra(NotificationDetailActivity.KEY_NOTIFICATION_GUID, guid);
            startActivity(it);

            if (BaseActivity.this instanceof NotificationDetailActivity)
                finish();
        }

        // Read state is written in a Realm transaction, then the adapter is told to redraw so the
        // row shows it.
        realm.beginTransaction();
        realmNotification.setRead(true);
        realm.commitTransaction();

        recyclerNotifications.getAdapter().notifyDataSetChanged();
    }
}
