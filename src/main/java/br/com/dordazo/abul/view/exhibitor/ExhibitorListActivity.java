/*
 * Lists the active exhibitors of one congress. The congress guid comes from the launching intent
 * and is looked up in the activity's Realm. Its filtered, name-sorted exhibitors go to an
 * ExhibitorListFragment. When a row is clicked, the fragment calls back onExhibitorClick, which
 * opens ExhibitorDetailActivity with that exhibitor's guid.
 */
package br.com.dordazo.abul.view.exhibitor;

import android.content.Intent;
import android.os.Bundle;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPCongressExhibitor;
import br.com.dordazo.abul.view.base.BaseActivity;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class ExhibitorListActivity extends BaseActivity implements ExhibitorListFragment.ExhibitorListListener {

    public static final String KEY_CONGRESS_GUID = "key_congress_guid";

    private ABPCongress congress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exhibitor_list);

        // Without the extra, the guid defaults to 0 and the lookup runs with it.
        long guid = getIntent().getLongExtra(KEY_CONGRESS_GUID, 0);
        congress = realm
                .where(ABPCongress.class)
                .equalTo("guid", guid)
                .findFirst();

        // Only exhibitors not marked inactive are listed, in ascending order by name. An unknown
        // congress gives no list, and the screen finishes.
        RealmResults<ABPCongressExhibitor> exhibitors = congress == null ? null : congress.getExhibitors()
                .where()
                .equalTo("inactive", false)
                .findAllSorted("name", Sort.ASCENDING);

        if (exhibitors != null) {
            setTitle(getString(R.string.exhibitors_title));

            ExhibitorListFragment fragment = new ExhibitorListFragment();
            // subList over the whole result passes every match, for example indices 0 to 4 for
            // five exhibitors. An empty result becomes a fresh empty ArrayList instead.
            fragment.setExhibitors(exhibitors.size() > 0 ?  exhibitors.subList(0, exhibitors.size()) : new ArrayList<ABPCongressExhibitor>());
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, fragment)
                .commitAllowingStateLoss();
        } else {
            // No congress matches the guid, so there is nothing to list and the screen closes.
            finish();
        }
    }

    @Override
    public void onExhibitorClick(long exhibitorGuid) {
        // The detail screen reads this guid under KEY_EXHIBITOR_GUID and closes itself when no
        // exhibitor matches.
        Intent it = new Intent(this, ExhibitorDetailActivity.class);
        it.putExtra(ExhibitorDetailActivity.KEY_EXHIBITOR_GUID, exhibitorGuid);
        startActivity(it);
    }
}
