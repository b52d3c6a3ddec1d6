/*
 * Lists stored social feed posts, newest first, and refreshes them from the Facebook Graph API.
 * showPosts first shows what Realm already holds, then starts TokenAsyncTask to fetch an app
 * access token. Its onPostExecute opens a Facebook session with that token. Once the session is
 * open, HttpAsyncTask downloads the page feed and upserts each entry into Realm. If any entry was
 * written, it reloads the adapter's list. Row clicks go to the hosting activity, which must
 * implement SocialListener.
 */
package br.com.dordazo.abul.view.social;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPFeed;
import br.com.dordazo.abul.service.facebook.EntryFacebookResponse;
import br.com.dordazo.abul.service.facebook.FacebookResponse;

import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SocialFragment extends Fragment implements SocialAdapter.SocialListener {

    /**
     * The host activity, cast in onActivityCreated; a host without SocialListener causes a
     * ClassCastException there.
     */
    private SocialListener listener;
    private RecyclerView recyclerPosts;
    private SocialAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener = (SocialListener) getActivity();

        // Runs after onCreateView, so recyclerPosts is already set.
        showPosts();
    }

    private void showPosts() {
        if (getActivity() != null) {
            final Realm realm = Realm.getDefaultInstance();
            RealmResults<ABPFeed> posts = realm.allObjectsSorted(ABPFeed.class, "date", Sort.DESCENDING);
            // A null or empty result becomes an empty ArrayList, which makes the adapter show its
            // placeholder.
            adapter = new SocialAdapter(this, posts != null && posts.size() > 0 ? posts.subList(0, posts.size()) : new ArrayList<ABPFeed>());
            recyclerPosts.setAdapter(adapter);
            realm.close();

            // Faz a requisição para a internet
            new TokenAsyncTask().execute();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_social, container, false);
        recyclerPosts = ButterKnife.findById(view, R.id.recyclerPosts);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        recyclerPosts.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onFeedClick(String guid) {
        listener.onFeedClick(guid);
    }

    private class TokenAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Any exception during the request leaves the returned token empty.
            String strToken = "";
            try {
                // Client-credentials grant: the app id and secret come from string resources.
                String url = String.format("https://graph.facebook.com/oauth/access_token?client_id=%s&client_secret=%s&grant_type=client_credentials",
                        getActivity().getString(R.string.facebook_client_id),
                        getActivity().getString(R.string.facebook_client_credentials));

                OkHttpClient httpclient = new OkHttpClient();
                com.squareup.okhttp.Request req = new com.squareup.okhttp.Request.Builder().url(url).build();
                // Only the connect timeout is set, to 10 seconds.
                httpclient.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
                httpclient.newCall(req).execute().body().string();

                strToken = httpclient.newCall(req).execute().body().string();
                // Keeps only the token value, for a body of the form access_token=value.
                strToken = strToken.replaceAll("access_token=", "");

            } catch (Exception er) {
                strToken = "";
            }
            return strToken;
        }

        @Override
        protected void onPostExecute(String strToken) {
            // The session is opened only if the fragment is still attached when the task finishes.
            if (getActivity() != null) {
                // Only the token string is supplied; expiry, refresh time, source and permissions
                // are null.
                AccessToken token = AccessToken.createFromExistingAccessToken(strToken, null, null, null, null);
                Session.openActiveSessionWithAccessToken(getActivity(), token, new Session.StatusCallback() {
                    @Override
                    public void call(final Session session, SessionState state, Exception exception) {
                        // The status callback also reports the opening and closing states: the
                        // feed is requested once, when the session is open.
                        if (state == SessionState.OPENED)
                            new HttpAsyncTask().execute(session);
                    }
                });
            }
        }
    }

    private class HttpAsyncTask extends AsyncTask<Session, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Session... session) {
            // A blocking GET of the page feed, made on the background thread.
            Response resp = new Request(session[0], "/abpbrasil/feed", null, HttpMethod.GET, null).executeAndWait();

            boolean hasChange = false;
            String json = "";

            // Without a graph object the json stays empty, readValue throws, and the transaction
            // is cancelled, so nothing is written.
            if (resp.getGraphObject() != null)
                json = resp.getGraphObject().getInnerJSONObject().toString();

            ObjectMapper mapper = new ObjectMapper();
            // Fields the response classes do not declare are ignored rather than failing the
            // parse.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            Realm realm = Realm.getDefaultInstance();

            // All entries go into one transaction, so an exception on any entry cancels all of
            // them. hasChange may already be true, which only reloads the stored posts.
            realm.beginTransaction();
            try {
                FacebookResponse response = mapper.readValue(json, FacebookResponse.class);
                for (EntryFacebookResponse entry : response.getData()) {
                    ABPFeed feed = new ABPFeed();
                    feed.setText(entry.getMessage());
                    feed.setDate(entry.getUpdatedTime());
                    feed.setRemoteGuid(entry.getId());
                    feed.setAuthor(entry.getFrom().getName());
                    feed.setUrl(entry.getLink());
                    // Inserts the post, or replaces the stored post with the same primary key, so
                    // fetching again does not add duplicates.
                    realm.copyToRealmOrUpdate(feed);
                    // Set for every copied entry, even when the stored post is unchanged.
                    hasChange = true;
                }
                realm.commitTransaction();
            } catch (Exception ex) {
                realm.cancelTransaction();
            }
            realm.close();

            return hasChange;
        }

        @Override
        protected void onPostExecute(Boolean hasChange) {

            // Reloads only when at least one entry was copied and the fragment is still attached.
            if (getActivity() != null && hasChange) {
                final Realm realm = Realm.getDefaultInstance();
                RealmResults<ABPFeed> posts = realm.allObjectsSorted(ABPFeed.class, "date", Sort.DESCENDING);
                adapter.setDataset(posts != null && posts.size() > 0 ? posts.subList(0, posts.size()) : new ArrayList<ABPFeed>());
                // Needed because setDataset does not notify the RecyclerView.
                adapter.notifyDataSetChanged();
                realm.close();
            }
        }
    }

    public interface SocialListener {
        void onFeedClick(String guid);
    }

    /**
     * Plain holder of a begin and end date, with month and year as text.
     */
    public static class EventDate {
        public Date beginDate;
        public Date endDate;
        public String month;
        public String year;
    }


}
