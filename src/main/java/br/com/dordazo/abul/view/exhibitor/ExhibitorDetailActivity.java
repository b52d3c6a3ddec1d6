/*
 * Opens one exhibitor's details. It reads the exhibitor guid from the launching intent, looks the
 * exhibitor up in the activity's Realm, titles the screen with its name, and hosts an
 * ExhibitorDetailFragment that shows it.
 */
package br.com.dordazo.abul.view.exhibitor;

import android.os.Bundle;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongressExhibitor;
import br.com.dordazo.abul.view.base.BaseActivity;

public class ExhibitorDetailActivity extends BaseActivity {

    public static final String KEY_EXHIBITOR_GUID = "key_exhibitor_guid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exhibitor_detail);

        // If the extra is missing, the guid is 0 and the same lookup runs with it.
        long guid = getIntent().getLongExtra(KEY_EXHIBITOR_GUID, 0);
        ABPCongressExhibitor exhibitor = realm
                .where(ABPCongressExhibitor.class)
                .equalTo("guid", guid)
                .findFirst();

        if (exhibitor != null) {
            setTitle(exhibitor.getName());

            ExhibitorDetailFragment fragment = new ExhibitorDetailFragment();
            fragment.setExhibitor(exhibitor);
            // commitAllowingStateLoss runs the transaction even after state was saved, but then
            // the transaction is not restored.
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, fragment)
                .commitAllowingStateLoss();
        } else {
            // No stored exhibitor matches the guid, so the screen closes without content.
            finish();
        }
    }
}
