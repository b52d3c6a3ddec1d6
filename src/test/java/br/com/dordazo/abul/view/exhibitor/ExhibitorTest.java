/*
 * Robolectric test of ExhibitorListActivity and ExhibitorDetailActivity for congress 200. Data is
 * synced before each test, and the list helper builds a fresh activity every time so the list
 * reflects the current Realm state. The test checks that active exhibitors are listed by name and
 * that a row's intent opens a detail screen with the same exhibitor. Deactivating every exhibitor
 * leaves only the placeholder row, and an activity started without a congress guid finishes.
 */
package br.com.dordazo.abul.view.exhibitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongressExhibitor;
import br.com.dordazo.http.Device;

import com.andexert.library.RippleView;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.syncFromStandIn();
    }

    private static RecyclerView list() {
        // Only KEY_CONGRESS_GUID is passed; the activity reads the rest from Realm.
        return Robolectric.buildActivity(ExhibitorListActivity.class,
                new Intent().putExtra(ExhibitorListActivity.KEY_CONGRESS_GUID, 200L)).setup().get()
                .findViewById(R.id.recyclerExhibitors);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheActiveExhibitorsByNameAndOpensOne() {
        RecyclerView list = list();
        assertEquals(2, list.getAdapter().getItemCount());
        // getChildAt is usable because both rows are laid out on screen; the expected child order
        // is alphabetical by exhibitor name.
        assertEquals("Equipamentos Modelo", text(list.getChildAt(0), R.id.txtTitle));
        assertEquals("https://www.equipamentos.example", text(list.getChildAt(0), R.id.txtUrl));
        assertEquals("Laboratório Exemplo", text(list.getChildAt(1), R.id.txtTitle));

        ((RippleView.OnRippleCompleteListener) list.findViewHolderForAdapterPosition(0)).onComplete(null);
        // The list's context is the activity itself, so its shadow holds the intent the row
        // started.
        Intent it = shadowOf((ExhibitorListActivity) list.getContext()).getNextStartedActivity();
        assertEquals(ExhibitorDetailActivity.class.getName(), it.getComponent().getClassName());
        ExhibitorDetailActivity detail = Robolectric.buildActivity(ExhibitorDetailActivity.class, it).setup().get();
        assertEquals("Equipamentos Modelo", detail.getTitle().toString());
        View view = detail.findViewById(R.id.content);
        // Only the presence of a drawable is checked, not which image the logo shows.
        assertNotNull(((ImageView) view.findViewById(R.id.imgLogo)).getDrawable());
        assertEquals("Equipamentos Modelo", text(view, R.id.txtName));
        assertEquals("https://www.equipamentos.example", text(view, R.id.txtUrl));
        assertEquals("Equipamentos para consultório e centro cirúrgico.", text(view, R.id.txtDescription));
        assertEquals("Estande 20", text(view, R.id.txtLocation));

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Every exhibitor is deactivated inside one transaction; the rebuilt list then holds one
        // item, the placeholder.
        for (ABPCongressExhibitor exhibitor : realm.where(ABPCongressExhibitor.class).findAllSorted("guid")) {
            exhibitor.setInactive(true);
        }
        realm.commitTransaction();
        list = list();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Nenhum cadastro por aqui.", text(list.getChildAt(0), R.id.txtPlaceholder));

        // Without the congress guid the list activity finishes immediately.
        assertTrue(Robolectric.buildActivity(ExhibitorListActivity.class).setup().get().isFinishing());
    }
}
