/*
 * Looks up one notification by the guid extra in the activity's Realm and shows its text under the
 * notifications title, finishing at once when no notification matches.
 */
package br.com.dordazo.abul.view.notification;

import android.os.Bundle;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPNotification;
import br.com.dordazo.abul.view.base.BaseActivity;

import butterknife.ButterKnife;

public class NotificationDetailActivity extends BaseActivity {

    public static final String KEY_NOTIFICATION_GUID = "key_notification_guid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        // A missing extra reads as guid 0, which must then match a stored notification or the
        // screen closes.
        long guid = getIntent().getLongExtra(KEY_NOTIFICATION_GUID, 0);
        ABPNotification notification = realm.where(ABPNotification.class)
                .equalTo("guid", guid)
                .findFirst();

        if(notification != null) {
            setTitle(getString(R.string.notifications));
            TextView txtText = ButterKnife.findById(this, R.id.txtText);
            txtText.setText(notification.getText());
        }
        else {
            finish();
        }
    }
}
