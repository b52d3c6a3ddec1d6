/*
 * Shows a web page in an in-app WebView, set up from intent extras for the URL, the title and
 * whether zooming is allowed.
 */
package br.com.dordazo.abul.view.web;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.view.base.BaseActivity;

import butterknife.ButterKnife;

/**
 * Opens KEY_URL inside the app. KEY_TITLE defaults to the app name and KEY_ZOOM to true.
 */
public class WebActivity extends BaseActivity {

    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_ZOOM = "key_zoom";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        String title = getIntent().getStringExtra(KEY_TITLE);
        setTitle(title != null ? title : getString(R.string.app_name));

        boolean zoom = getIntent().getBooleanExtra(KEY_ZOOM, true);

        WebView webView = ButterKnife.findById(this, R.id.webView);
        // Without a client, links would leave the app for the browser.
        webView.setWebViewClient(new WebViewClient());

        WebSettings settings = webView.getSettings();
        // JavaScript is switched on for every page loaded here.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(zoom);
        // The zoom extra turns zoom support and the built-in zoom gestures on or off together,
        // while setDisplayZoomControls(false) hides the on-screen zoom buttons even when zoom is
        // on.
        settings.setBuiltInZoomControls(zoom);
        settings.setDisplayZoomControls(false);

        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
