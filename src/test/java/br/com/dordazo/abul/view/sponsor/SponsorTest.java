package br.com.dordazo.abul.view.sponsor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPSponsor;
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

@RunWith(RobolectricTestRunner.class)
public class SponsorTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /**
     * Row view holders are expected to implement the ripple listener, so calling onComplete on the
     * holder replays the end of a tap without animating; the row must be laid out, or the holder
     * lookup gives null.
     */
    private static void click(RecyclerView list, int position) {
        ((RippleView.OnRippleCompleteListener) list.findViewHolderForAdapterPosition(position)).onComplete(null);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call builds and resumes a new activity, so the list shows the store as it is at that
     * moment.
     */
    private static RecyclerView listActivity() {
        return Robolectric.buildActivity(SponsorListActivity.class).setup().get().findViewById(R.id.recyclerSponsor);
    }

    private static void syncAndRetireOneAddAnother() throws Exception {
        Device.syncFromStandIn();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Throws a NullPointerException if the synced data holds no sponsor 1101, so this relies
        // on stubs/server/sync.json.
        realm.where(ABPSponsor.class).equalTo("guid", 1101L).findFirst().setInactive(true);
        ABPSponsor sponsor = new ABPSponsor();
        sponsor.setGuid(1103);
        sponsor.setName("Associação Parceira");
        realm.copyToRealmOrUpdate(sponsor);
        realm.commitTransaction();
    }

    @Test
    public void theDrawerListsTheActiveSponsorsByNameAndARowOpensItsDetail() throws Exception {
        syncAndRetireOneAddAnother();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click((RecyclerView) main.findViewById(R.id.recyclerMenu), 3);
        // Runs main-looper tasks due within the next 250 ms, so whatever the tap posted, delayed
        // by up to that, has shown the sponsor list before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        RecyclerView list = main.findViewById(R.id.recyclerSponsor);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Associação Parceira", text(list, 0, R.id.txtTitle));
        assertEquals("Instituto Modelo", text(list, 1, R.id.txtTitle));

        click(list, 1);
        Intent it = shadowOf(main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(SponsorDetailActivity.class, it).setup().get();
        assertNotNull(((ImageView) detail.findViewById(R.id.imgLogo)).getDrawable());
        assertEquals("Instituto Modelo", text(detail, R.id.txtName));
        assertEquals("https://www.instituto.example", text(detail, R.id.txtUrl));
        assertEquals("Apoio às atividades de ensino da associação.", text(detail, R.id.txtDescription));
        assertEquals("Belo Horizonte - MG", text(detail, R.id.txtLocation));
    }

    @Test
    public void theListActivityShowsOnlyActiveSponsorsByNameOrAPlaceholder() throws Exception {
        // Before any sync the store is empty and the list holds one placeholder row instead of
        // sponsors.
        assertEquals("Nenhum cadastro por aqui.", text(listActivity(), 0, R.id.txtPlaceholder));

        syncAndRetireOneAddAnother();

        RecyclerView list = listActivity();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Associação Parceira", text(list, 0, R.id.txtTitle));
        assertEquals("Instituto Modelo", text(list, 1, R.id.txtTitle));

        Intent unknown = new Intent().putExtra(SponsorDetailActivity.KEY_SPONSOR_GUID, 9L);
        assertTrue(Robolectric.buildActivity(SponsorDetailActivity.class, unknown).setup().get().isFinishing());
    }
}
