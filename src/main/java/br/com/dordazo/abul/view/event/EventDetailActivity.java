/*
 * Looks up one event in the inherited realm and fills the detail layout's date, title, place and
 * description views from it.
 */
package br.com.dordazo.abul.view.event;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPEvent;
import br.com.dordazo.abul.util.IntlDateFormat;
import br.com.dordazo.abul.view.base.BaseActivity;

import butterknife.ButterKnife;

/**
 * Shows one event, looked up by the guid extra. It finishes if the event is not found.
 */
public class EventDetailActivity extends BaseActivity {
    public static final String KEY_EVENT_GUID = "key_event_guid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        // Without the extra the guid is 0, which is looked up like any other value.
        long guid = getIntent().getLongExtra(KEY_EVENT_GUID, 0);
        ABPEvent event = realm.where(ABPEvent.class)
                .equalTo("guid", guid)
                .findFirst();

        if (event == null) {
            finish();
        } else {
            setTitle(getString(R.string.events));

            TextView txtDate = ButterKnife.findById(this, R.id.txtDate);
            TextView txtTitle = ButterKnife.findById(this, R.id.txtTitle);
            TextView txtLocation = ButterKnife.findById(this, R.id.txtLocation);
            TextView txtDescription = ButterKnife.findById(this, R.id.txtDescription);

            // Same date pattern as the event list, so both screens show dates alike; a null date
            // shows as empty.
            txtDate.setText(IntlDateFormat.format(getString(R.string.schedule_date_format), event.getDate()));
            txtTitle.setText(event.getTitle());
            txtLocation.setText(event.getPlace());
            // The description is rendered as HTML; it is checked first so that null clears the
            // view instead of being passed to Html.fromHtml.
            txtDescription.setText(event.getDescription() != null ? Html.fromHtml(event.getDescription()) : null);
        }
    }
}
