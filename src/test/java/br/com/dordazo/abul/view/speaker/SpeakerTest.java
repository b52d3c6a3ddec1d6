/*
 * Checks a congress's speaker list and one speaker's detail against data loaded into Realm in
 * setUp, on a tall screen so every row checked is laid out. The list is expected in name order,
 * each row with a count of that speaker's talks. Tapping a row passes both the congress guid and
 * the speaker guid to SpeakerDetailActivity. The detail list has a header at position 0 and the
 * talks after it, and a talk row both opens its schedule and stars it through the agenda icon.
 */
package br.com.dordazo.abul.view.speaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.view.schedule.ScheduleDetailActivity;
import br.com.dordazo.http.Device;

import com.andexert.library.RippleView;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SpeakerTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.syncFromStandIn();
    }

    /**
     * Reads a TextView from the holder at position. The holder is null for a row that is not laid
     * out, which the tall screen prevents here.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSpeakersByNameWithTheirCountsAndShowsOneWithItsSchedules() {
        SpeakerListActivity activity = Robolectric.buildActivity(SpeakerListActivity.class,
                new Intent().putExtra(SpeakerListActivity.KEY_CONGRESS_GUID, 200L)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerSpeakers);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Dr. Carlos Lima", text(list, 0, R.id.txtName));
        // The count uses the singular for one talk and the plural for two, as these two rows show.
        assertEquals("1 palestra", text(list, 0, R.id.txtSchedules));
        assertEquals("Dra. Ana Souza", text(list, 1, R.id.txtName));
        assertEquals("2 palestras", text(list, 1, R.id.txtSchedules));

        ((RippleView.OnRippleCompleteListener) list.findViewHolderForAdapterPosition(1)).onComplete(null);
        // Row 1 is speaker 401, the one with two talks, and the intent carries the congress guid
        // along with the speaker guid.
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeakerDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(200L, it.getLongExtra(SpeakerDetailActivity.KEY_CONGRESS_GUID, 0));
        assertEquals(401L, it.getLongExtra(SpeakerDetailActivity.KEY_SPEAKER_GUID, 0));

        SpeakerDetailActivity detail = Robolectric.buildActivity(SpeakerDetailActivity.class, it).setup().get();
        list = detail.findViewById(R.id.recyclerSpeakerDetail);
        // Three items: the speaker header plus that speaker's two talks.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Dra. Ana Souza", text(list, 0, R.id.txtName));
        assertEquals("Professora titular", text(list, 0, R.id.txtOccupation));
        assertEquals("Conferência de abertura", text(list, 1, R.id.txtTitle));
        assertEquals("Ensaios clínicos: da bancada ao consultório", text(list, 2, R.id.txtTitle));
        // Row 2 is expected to show its date, set on a different day from the talk before it.
        assertEquals("11/06", text(list, 2, R.id.txtDate));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txtDate).getVisibility());

        SpeakerDetailAdapter.ViewHolder row = (SpeakerDetailAdapter.ViewHolder) list.findViewHolderForAdapterPosition(2);
        // onComplete gets the row's ripple view, as it would when the animation ends, and opens
        // schedule 503.
        row.onComplete((RippleView) row.itemView.findViewById(R.id.rippleView));
        it = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(503L, it.getLongExtra(ScheduleDetailActivity.KEY_SCHEDULE_GUID, 0));

        // The agenda click writes to Realm straight away, so the query on the next line already
        // sees the star.
        row.imgAgenda.performClick();
        assertTrue(Realm.getDefaultInstance().where(ABPCongressSchedule.class).equalTo("guid", 503L).findFirst().isAgenda());
    }
}
