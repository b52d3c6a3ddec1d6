/*
 * Shows a title and an HTML description in a WebView, with a button that passes the stored url to
 * the hosting activity. The host calls setTitle, setUrl and setDescription first;
 * onActivityCreated then takes the activity as the listener and fills the views. Only
 * onActivityCreated calls updateContent, so values set after that point are stored but not shown.
 */
package br.com.dordazo.abul.view.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.util.IntlDateFormat;

import butterknife.ButterKnife;

import java.util.Date;

public class PreWebFragment extends Fragment {

    private PreWebListener listener;

    private TextView txtTitle;
    private WebView txtContent;

    private String title;
    private String url;
    private String description;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_pre_web, container, false);

        txtTitle = ButterKnife.findById(view, R.id.txtTitle);
        txtContent = ButterKnife.findById(view, R.id.txtContent);

        Button btReadMore = ButterKnife.findById(view, R.id.btReadMore);
        btReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener stays null until onActivityCreated runs, so a click before then is
                // ignored.
                if (listener != null) {
                    listener.onReadMoreClick(url);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement PreWebListener.
        listener = (PreWebListener)getActivity();

        // The views are filled only when a url was set, even though url itself is not displayed;
        // title and description without a url leave the views empty.
        if (null != url) {
            updateContent();
        }
    }

    private void updateContent() {
        txtTitle.setText(title);
        // A null base URL with the utf-8 encoding renders description as a standalone HTML page.
        txtContent.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
    }

    /**
     * The pattern comes from a string resource, so the date layout follows the app's locale
     * resources.
     */
    private String formatDate(Date date) {
        String format = AbulApplication.getInstance().getString(R.string.schedule_date_format);
        return IntlDateFormat.format(format, date);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public interface PreWebListener {
        void onReadMoreClick(String url);
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getDescription(){
        return description;
    }

}
