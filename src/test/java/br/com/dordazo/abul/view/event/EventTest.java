/*
 * Robolectric test of the event list opened from MainActivity's drawer and of EventDetailActivity.
 * The events helper rebuilds MainActivity and selects menu entry 4 on every call, so each list is
 * read fresh from Realm. The test first sees the empty-store placeholder, then syncs data,
 * deactivates one event and adds another. It checks that only active events are listed, in date
 * order, and that a row's intent opens a detail screen showing the same fields.
 */
package br.com.dordazo.abul.view.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPEvent;
import br.com.dordazo.abul.view.main.MainActivity;
import br.com.dordazo.http.Device;

import com.andexert.library.RippleView;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    private RecyclerView events() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entry 4 swaps in the event list; 250 ms of idling lets the transaction and layout run
        // before the list is looked up.
        main.onMenuItemClick(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return main.findViewById(R.id.recyclerEvents);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Trims the text, unlike the list helper, so detail fields compare without surrounding
     * whitespace.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void theDrawerListsTheActiveEventsByDateAndARowOpensItsDetail() throws Exception {
        // Before any sync the store holds no events, so row 0 is the placeholder.
        assertEquals("Nenhum evento.", text(events(), 0, R.id.txtPlaceholder));

        Device.syncFromStandIn();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Event 801 is deactivated and event 803 added with only a guid, date and title; the list
        // is then expected to hold 803 and the other synced event, with 803 first.
        realm.where(ABPEvent.class).equalTo("guid", 801L).findFirst().setInactive(true);
        ABPEvent event = new ABPEvent();
        event.setGuid(803);
        event.setDate(new Date(1800000000000L));
        event.setTitle("Simpósio Nacional");
        realm.copyToRealmOrUpdate(event);
        realm.commitTransaction();

        RecyclerView list = events();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Simpósio Nacional", text(list, 0, R.id.txtTitle));
        assertEquals("Curso de Atualização", text(list, 1, R.id.txtTitle));
        assertEquals("15 de agosto de 2027", text(list, 1, R.id.txtDate));
        assertEquals("Recife - PE", text(list, 1, R.id.txtLocation));

        ((RippleView.OnRippleCompleteListener) list.findViewHolderForAdapterPosition(1)).onComplete(null);
        // Robolectric only records the started intent, so the detail activity is built from it
        // explicitly to check what it shows.
        Activity detail = Robolectric.buildActivity(EventDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("15 de agosto de 2027", text(detail, R.id.txtDate));
        assertEquals("Curso de Atualização", text(detail, R.id.txtTitle));
        assertEquals("Recife - PE", text(detail, R.id.txtLocation));
        assertEquals("Curso teórico-prático com vagas limitadas.", text(detail, R.id.txtDescription));
    }
}
