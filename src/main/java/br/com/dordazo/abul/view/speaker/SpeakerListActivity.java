/*
 * Shows the speakers of the congress whose guid arrives in the intent by handing that congress to
 * a new SpeakerListFragment. When the fragment reports a speaker tap, it opens
 * SpeakerDetailActivity with the congress and speaker guids. If no congress matches the guid, the
 * activity finishes.
 */
package br.com.dordazo.abul.view.speaker;

import android.content.Intent;
import android.os.Bundle;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.view.base.BaseActivity;

public class SpeakerListActivity extends BaseActivity implements SpeakerListFragment.SpeakerListListener {
    public static final String KEY_CONGRESS_GUID = "key_congress_guid";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_list);

        // A missing extra defaults to 0.
        long guid = getIntent().getLongExtra(KEY_CONGRESS_GUID, 0);

        ABPCongress congress = realm.where(ABPCongress.class)
                .equalTo("guid", guid)
                .findFirst();

        if(congress == null) {
            finish();
        } else {
            setTitle(getString(R.string.speakers_title));

            SpeakerListFragment fragment = new SpeakerListFragment();

            // The congress is set before the fragment is committed.
            fragment.setCongress(congress);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onSpeakerClick(long congressGuid, long speakerGuid) {
        Intent it = new Intent(this, SpeakerDetailActivity.class);
        it.putExtra(SpeakerDetailActivity.KEY_CONGRESS_GUID, congressGuid);
        it.putExtra(SpeakerDetailActivity.KEY_SPEAKER_GUID, speakerGuid);
        startActivity(it);
    }
}
