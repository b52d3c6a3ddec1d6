/*
 * Robolectric test of the publications screen, reached by selecting drawer entry 5 of a freshly
 * built MainActivity. With an empty store the list shows its placeholder. After syncing and adding
 * a category with no magazines, the outer list holds one row per category, and each row nests a
 * horizontal RecyclerView of covers. Tapping a cover is done by running its ripple animation to
 * completion, and the resulting intent must open WebActivity with a document-viewer URL, the
 * magazine title and zoom disabled.
 */
package br.com.dordazo.abul.view.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPMagazineCategory;
import br.com.dordazo.abul.view.main.MainActivity;
import br.com.dordazo.abul.view.web.WebActivity;
import br.com.dordazo.http.Device;

import com.andexert.library.RippleView;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    private RecyclerView categories() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entry 5 shows the magazine categories; 250 ms of idling lets the fragment and its rows
        // lay out first.
        main.onMenuItemClick(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return main.findViewById(R.id.recyclerMagazineCategories);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A tap on the cover: the ripple is drawn frame by frame until it completes. */
    private static void tap(View cover) {
        RippleView ripple = cover.findViewById(R.id.rippleView);
        // The ripple starts at the corner of the view; the coordinates do not matter to the
        // outcome checked.
        ripple.animateRipple(0, 0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // A fixed 100 draws on a 1 by 1 bitmap advance the animation; if the ripple needed more
        // frames its completion listener would not fire and no activity would be started.
        for (int i = 0; i < 100; i++) {
            ripple.draw(canvas);
        }
    }

    @Test
    public void theDrawerShowsACategoryRowOfCoversAndACoverOpensTheViewer() throws Exception {
        // With nothing synced yet, row 0 is the placeholder message.
        assertEquals("Nenhuma publicação disponível.", text(row(categories(), 0), R.id.txtPlaceholder));

        Device.syncFromStandIn();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Category 903 has no magazines; the list still has two rows, so it is expected not to be
        // shown.
        ABPMagazineCategory empty = new ABPMagazineCategory();
        empty.setGuid(903);
        empty.setName("Anais");
        realm.copyToRealmOrUpdate(empty);
        realm.commitTransaction();

        RecyclerView list = categories();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Boletins", text(row(list, 0), R.id.txtTitle));
        assertEquals("Revista da Associação", text(row(list, 1), R.id.txtTitle));
        // Each category row holds its own RecyclerView of covers; this category is expected to
        // have two, the first dated 05/01/2027.
        RecyclerView covers = row(list, 1).findViewById(R.id.recyclerMagazines);
        assertEquals(2, covers.getAdapter().getItemCount());
        assertEquals("05/01/2027", text(row(covers, 0), R.id.txtDate));

        tap(row(covers, 0));
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), it.getComponent().getClassName());
        // The PDF address is URL-encoded into the viewer's url parameter, so the web screen opens
        // it embedded.
        assertEquals("http://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fwww.abul.example%2Frevista%2F40.pdf", it.getStringExtra(WebActivity.KEY_URL));
        assertEquals("Revista nº 40", it.getStringExtra(WebActivity.KEY_TITLE));
        assertFalse(it.getBooleanExtra(WebActivity.KEY_ZOOM, true));
    }
}
