/*
 * Shows one news message: its image loaded through Picasso, its title, its formatted publish date,
 * its HTML description, and a share button that hands the message back to the host activity.
 * onCreateView binds the view fields, and onActivityCreated takes the listener from the activity.
 * updateMessageContent fills the views from the stored message whenever both a message and an
 * activity are present.
 */
package br.com.dordazo.abul.view.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPMessage;
import br.com.dordazo.abul.util.IntlDateFormat;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

/**
 * Shows one message. The message can be set before or after the fragment is attached.
 */
public class NewsDetailFragment extends Fragment {

    /**
     * Stored so that onActivityCreated can render a message set earlier and the share button can
     * pass it on.
     */
    private ABPMessage message;
    private NewsDetailListener listener;

    private ImageView imgNews;
    private TextView txtTitle;
    private TextView txtDate;
    private TextView txtDescription;
    private Button btShare;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);

        this.imgNews = ButterKnife.findById(view, R.id.imgNews);
        this.txtTitle = ButterKnife.findById(view, R.id.txtTitle);
        this.txtDate = ButterKnife.findById(view, R.id.txtDate);
        this.txtDescription = ButterKnife.findById(view, R.id.txtDescription);
        this.btShare = ButterKnife.findById(view, R.id.btShare);

        this.btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNewsShareClick(message);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The hosting activity must implement NewsDetailListener.
        this.listener = (NewsDetailListener) getActivity();

        if(this.message != null) {
            updateMessageContent();
        }
    }

    public void setMessage(ABPMessage message) {
        this.message = message;
        if(this.getActivity() != null) {
            updateMessageContent();
        }
    }

    /**
     * Reads every field from the stored message, so it needs a non-null message and the views
     * created in onCreateView.
     */
    private void updateMessageContent() {
        // Resizing to the screen width with a height of 0 keeps the image's aspect ratio, and
        // onlyScaleDown leaves images narrower than the screen at their own size; the placeholder
        // shows until the load finishes.
        Picasso.with(this.imgNews.getContext())
                .load(this.message.getImageUrl())
                .placeholder(R.drawable.ic_placeholder)
                .resize(AbulApplication.getInstance().getScreenWidth(), 0)
                .onlyScaleDown()
                .into(this.imgNews);
        this.txtTitle.setText(this.message.getTitle());
        this.txtDate.setText(IntlDateFormat.format(getString(R.string.news_date_format), this.message.getPublishDate()));
        // A missing description clears the text rather than going through Html.fromHtml.
        this.txtDescription.setText(this.message.getDescription() != null ? Html.fromHtml(this.message.getDescription()) : "");
    }

    public interface NewsDetailListener {
        void onNewsShareClick(ABPMessage message);
    }
}
