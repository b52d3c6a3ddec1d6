/*
 * Shows one news message looked up by the guid in the starting Intent, marks it read, and builds a
 * plain-text share when its fragment asks. onCreate queries the realm inherited from BaseActivity
 * and closes the activity if no message matches.
 */
package br.com.dordazo.abul.view.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPMessage;
import br.com.dordazo.abul.view.base.BaseActivity;

public class NewsDetailActivity extends BaseActivity implements NewsDetailFragment.NewsDetailListener {

    public static final String KEY_MESSAGE_GUID = "key_message_guid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // A missing extra yields 0, which matches only a message stored with guid 0.
        long guid = getIntent().getLongExtra(KEY_MESSAGE_GUID, 0);
        ABPMessage message = realm.where(ABPMessage.class).equalTo("guid", guid).findFirst();

        if (message != null) {
            setTitle(message.getCategory().getName());
            NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
            newsDetailFragment.setMessage(message);
            // commitAllowingStateLoss does not throw if the activity's state was already saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, newsDetailFragment).commitAllowingStateLoss();

            // Realm only allows changes to managed objects inside a write transaction.
            realm.beginTransaction();
            message.setRead(true);
            realm.commitTransaction();

        } else {
            finish();
        }
    }

    @Override
    public void onNewsShareClick(ABPMessage message) {
        Intent it = new Intent(Intent.ACTION_SEND);
        // The description may hold HTML; Html.fromHtml reduces it to plain text.
        String shortDescription = message.getDescription() != null ? Html.fromHtml(message.getDescription()).toString() : "";
        String link = message.getLinkUrl();
        String title = message.getTitle() != null ? message.getTitle() : "";
        // E.g. a 120-char description becomes its first 50 chars plus "..."; a 20-char one is kept
        // whole plus "..."; an empty one becomes just "...".
        shortDescription = shortDescription.substring(0, Math.min(shortDescription.length(), 50)) + "...";

        it.putExtra(Intent.EXTRA_TEXT,
                String.format("%s\n%s\n\n%s", title, shortDescription, link != null && !link.isEmpty() ? link : getString(R.string.abp_site)));

        it.setType("text/plain");
        it = Intent.createChooser(it, getString(R.string.news_share_to));
        // Without this check startActivity would throw ActivityNotFoundException when nothing can
        // handle the intent.
        if (it.resolveActivity(getPackageManager()) != null) {
            startActivity(it);
        }
    }
}
