/*
 * Shows one feed post, looked up in the realm from BaseActivity by the remoteGuid passed in the
 * launching intent, inside a SocialDetailFragment. If no post matches, the activity closes.
 */
package br.com.dordazo.abul.view.social;

import android.os.Bundle;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPFeed;
import br.com.dordazo.abul.view.base.BaseActivity;

public class SocialDetailActivity extends BaseActivity {

    /**
     * Intent extra holding the post's remoteGuid.
     */
    public static final String KEY_FEED_GUID = "key_feed_guid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        String feedGuid  = getIntent().getStringExtra(KEY_FEED_GUID);
        ABPFeed feed = realm.where(ABPFeed.class).equalTo("remoteGuid", feedGuid ).findFirst();

        if(feed != null) {
            setTitle(getString(R.string.social));

            SocialDetailFragment fragment = new SocialDetailFragment();
            fragment.setFeed(feed);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment)
                    .commitAllowingStateLoss();

        } else {
            // A missing extra or unknown guid finds no post, so nothing is shown.
            finish();
        }
    }
}
