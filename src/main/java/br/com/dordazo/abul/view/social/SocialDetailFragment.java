/*
 * Displays a single feed post's author, date and text. The post may arrive before or after the
 * fragment is attached: setFeed fills the views at once when an activity is present, and
 * onActivityCreated fills them otherwise. The text is cleaned the same way as in the list rows, by
 * removing img tags and literal "<br/>".
 */
package br.com.dordazo.abul.view.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPFeed;
import br.com.dordazo.abul.util.IntlDateFormat;

import butterknife.ButterKnife;

import java.util.Date;

public class SocialDetailFragment extends Fragment {

    private TextView txtDate;
    private TextView txtTitle;
    private TextView txtContent;
    private ABPFeed feed;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_detail, container, false);
        txtDate = ButterKnife.findById(view, R.id.txtDate);
        txtTitle = ButterKnife.findById(view, R.id.txtTitle);
        txtContent = ButterKnife.findById(view, R.id.txtContent);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Covers the case where setFeed ran before attachment, when the views could not be filled
        // yet.
        if (feed != null) {
            updateFeedContent();
        }

    }

    public void setFeed(ABPFeed feed) {
        this.feed = feed;
        // Without an activity the views may not exist yet, so only the field is stored.
        if (getActivity() != null) {
            updateFeedContent();
        }
    }

    private void updateFeedContent() {
        txtTitle.setText(feed.getAuthor());
        txtDate.setText(formatDate(feed.getDate()));
        try {
            // A null text throws here, and the catch leaves the content view unchanged.
            txtContent.setText(feed.getText().replaceAll("[<](/)?img[^>]*[>]", "").replaceAll("<br/>", ""));
        } catch (Exception ex) {

        }
    }


    private String formatDate(Date date) {
        // Uses the schedule_date_format pattern, not the day/month/time pattern of the list rows.
        return IntlDateFormat.format(AbulApplication.getInstance().getString(R.string.schedule_date_format), date);
    }
}
