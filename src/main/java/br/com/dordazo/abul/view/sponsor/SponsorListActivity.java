/*
 * Loads the active sponsors sorted by name, hands them to a SponsorListFragment, and opens
 * SponsorDetailActivity with the tapped sponsor's guid.
 */
package br.com.dordazo.abul.view.sponsor;

import android.content.Intent;
import android.os.Bundle;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPSponsor;
import br.com.dordazo.abul.view.base.BaseActivity;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class SponsorListActivity extends BaseActivity
        implements SponsorListFragment.SponsorListListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_list);

        // Sponsors flagged inactive are left out, and names sort in ascending order.
        RealmResults<ABPSponsor> sponsors = realm.where(ABPSponsor.class)
                .equalTo("inactive", false)
                .findAllSorted("name", Sort.ASCENDING);
        if(sponsors != null) {

            setTitle(getString(R.string.sponsors_title));

            SponsorListFragment fragment = new SponsorListFragment();
            // An empty result becomes an empty ArrayList, which the adapter shows as its
            // placeholder row; otherwise a sublist covering all results is passed. Because the
            // list is set here, the fragment does not run its own query.
            fragment.setSponsors(sponsors.size() > 0 ? sponsors.subList(0, sponsors.size()) : new ArrayList<ABPSponsor>());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, fragment)
                    .commitAllowingStateLoss();
        }
        else {
            finish();
        }
    }

    @Override
    public void onSponsorClick(long sponsorGuid) {
        Intent it = new Intent(this, SponsorDetailActivity.class);
        it.putExtra(SponsorDetailActivity.KEY_SPONSOR_GUID, sponsorGuid);
        startActivity(it);
    }
}
