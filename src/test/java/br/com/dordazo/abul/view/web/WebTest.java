/*
 * Checks that WebActivity loads the URL from its intent, shows the given title and turns zoom off
 * when asked, and that with only a URL the title falls back to the app name and zoom stays on.
 */
package br.com.dordazo.abul.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.dordazo.abul.R;
import br.com.dordazo.http.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    private static WebActivity open(Intent it) {
        // setClass gives the bare intent WebActivity as its component, as an explicit intent from
        // the app would have.
        return Robolectric.buildActivity(WebActivity.class, it.setClass(RuntimeEnvironment.getApplication(), WebActivity.class)).setup().get();
    }

    @Test
    public void loadsTheUrlTitledAndZoomedAsTheIntentSays() {
        WebActivity web = open(new Intent().putExtra(WebActivity.KEY_URL, "http://revista.abul.example/2027.pdf")
                .putExtra(WebActivity.KEY_TITLE, "Revista 2027").putExtra(WebActivity.KEY_ZOOM, false));
        WebView view = web.findViewById(R.id.webView);
        // The shadow records the last URL passed to loadUrl.
        assertEquals("http://revista.abul.example/2027.pdf", shadowOf(view).getLastLoadedUrl());
        assertEquals("Revista 2027", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertFalse(view.getSettings().supportZoom());
        assertFalse(view.getSettings().getBuiltInZoomControls());

        // Only the URL this time: the missing title and zoom extras must give the defaults.
        web = open(new Intent().putExtra(WebActivity.KEY_URL, "http://www.abul.example"));
        view = web.findViewById(R.id.webView);
        assertEquals(web.getString(R.string.app_name), ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertTrue(view.getSettings().supportZoom());
        assertTrue(view.getSettings().getBuiltInZoomControls());
    }
}
