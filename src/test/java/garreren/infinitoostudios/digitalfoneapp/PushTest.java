/*
 * Checks push messages under Robolectric: the splash's registration, a message shown as a
 * notification that opens its text and then the home, and a message with a web address that opens
 * NotificationsWebView with its error dialog. The first two tests drive the app through Host
 * steps, one of which, push:, delivers a message. The last builds MainActivity directly with
 * crafted extras, reads the next started activity from the application's shadow and checks which
 * webURL values open the page and what address it loads.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void theSplashRegistersAndAMessageOpensItsTextThenTheHome() throws Exception {
        Host host = Host.launch();
        boolean registered = false;
        // Registration shows only as a log line under the GCMTest tag, so those logs are scanned
        // for it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCMTest")) {
            registered |= item.msg.startsWith("registered, registration id: ");
        }
        assertTrue("the registration did not reach GCMIntentService", registered);

        host.step("push:Nuevas ofertas en móviles");
        assertTrue(host.screen(), host.screen().contains("[notificación] Nuevas ofertas en móviles"));

        host.step("Nuevas ofertas en móviles");
        assertTrue(host.top() instanceof NotificationCustomLayOut);
        assertTrue(host.screen(), host.screen().contains("Nuevas ofertas en móviles"));

        // Tapping the text on the message screen goes on to the home, which must again reach its
        // Cerrar step.
        host.step("Nuevas ofertas en móviles");
        assertTrue(host.top() instanceof MainActivity);
        host.waitForText("Cerrar");
    }

    @Test
    public void aMessageWithAWebUrlOpensItsPageWithItsErrorDialogAndBack() throws Exception {
        Host host = Host.launch();
        // In the push step, a | separates the message text from its web address.
        host.step("push:Ver la oferta|https://example.com/ofertas");
        host.step("Ver la oferta");
        assertTrue(host.top() instanceof NotificationsWebView);
        assertTrue(host.screen(), host.screen().contains("[web] https://example.com/ofertas"));

        final WebView web = (WebView) host.top().findViewById(R.id.webView);
        // A picture of the page that fails shows nothing; the page itself failing shows the dialog.
        for (final String url : new String[]{"https://example.com/logo.png", "https://example.com/ofertas"}) {
            // Each error goes straight to the page's WebViewClient; the two requests differ only
            // in isForMainFrame, true just for the page's own address.
            shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse(url); }
                public boolean isForMainFrame() { return url.endsWith("ofertas"); }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
            }, new WebResourceError() {
                // -2 is WebViewClient.ERROR_HOST_LOOKUP, matching the description below.
                public int getErrorCode() { return -2; }
                public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
            });
            // A dialog exists only after the main-frame error, so the picture's error, sent first,
            // must leave none.
            assertEquals(url.endsWith("ofertas"), host.dialog() != null);
        }
        assertTrue(host.screen(), host.screen().contains("[diálogo] Error\n[diálogo] net::ERR_NAME_NOT_RESOLVED"));
        host.step("OK");
        assertNull(host.dialog());

        host.step("back");
        assertTrue(host.top() instanceof MainActivity);
    }

    /**
     * MainActivity opened with a message's extras opens NotificationsWebView only for a web URL.
     * Offline, so that no home loads outlive the test (the rule comes before the connection check).
     */
    @Test
    public void onlyAWebUrlOpensTheNotificationsWebView() throws Exception {
        Host.panel();
        Application app = RuntimeEnvironment.getApplication();
        // Null network info is how the connectivity shadow reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Each case pairs the webURL extra, null for none, with the address the opened page must
        // load, null when nothing opens; e.g. an upper-case HTTPS .pdf goes through the docs
        // viewer with its address appended unencoded.
        String[][] cases = {
                {"example.com/pagina", "example.com/pagina"},
                {"http://example.com/a", "http://example.com/a"},
                {"HTTPS://example.com/catalogo.pdf", "http://docs.google.com/gview?embedded=true&url=HTTPS://example.com/catalogo.pdf"},
                {"tel:5551234", null},
                {"mailto:info@example.com", null},
                {null, null},
        };
        for (String[] c : cases) {
            Intent message = new Intent(app, MainActivity.class).putExtra("message", "Hola");
            if (c[0] != null) {
                message.putExtra("webURL", c[0]);
            }
            // setup() runs create, start and resume, so the rule that opens the page has run
            // before the started activity is read.
            Robolectric.buildActivity(MainActivity.class, message).setup();
            // getNextStartedActivity also consumes the intent, so each case sees only the one its
            // own MainActivity started.
            Intent opened = shadowOf(app).getNextStartedActivity();
            if (c[1] == null) {
                assertNull(c[0], opened);
                continue;
            }
            assertEquals(NotificationsWebView.class.getName(), opened.getComponent().getClassName());
            assertEquals(c[0], opened.getStringExtra("webURL"));
            // The started intent is fed to a fresh NotificationsWebView to read the address it
            // loads; c[0] labels the failure message.
            NotificationsWebView page = Robolectric.buildActivity(NotificationsWebView.class, opened).setup().get();
            assertEquals(c[0], c[1], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }
}
