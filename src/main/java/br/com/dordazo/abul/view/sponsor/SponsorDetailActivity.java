/*
 * Looks up the sponsor whose guid came in the launching intent and shows it in a
 * SponsorDetailFragment, with the sponsor's name as the title; the activity closes itself when no
 * sponsor matches.
 */
package br.com.dordazo.abul.view.sponsor;

import android.os.Bundle;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPSponsor;
import br.com.dordazo.abul.view.base.BaseActivity;

public class SponsorDetailActivity extends BaseActivity {

    public static final String KEY_SPONSOR_GUID = "key_sponsor_guid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_detail);

        // Without the extra the lookup uses 0, and if no sponsor has that guid the activity
        // finishes.
        long guid = getIntent().getLongExtra(KEY_SPONSOR_GUID, 0);
        ABPSponsor sponsor = realm.where(ABPSponsor.class)
                .equalTo("guid", guid)
                .findFirst();

        if(sponsor != null) {

            setTitle(sponsor.getName());
            SponsorDetailFragment fragment = new SponsorDetailFragment();
            fragment.setSponsor(sponsor);
            // The fragment gets its sponsor before it is added, so it fills its views in
            // onActivityCreated.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, fragment)
                    .commitAllowingStateLoss();
        }
        else {
            finish();
        }
    }
}
