/*
 * Drives the app's links tab end to end under Robolectric through the Host helper. Each test
 * launches the app against the panel's documents and taps steps by their text. It then checks the
 * top activity, the screen text, the intents sent outside the app, toasts and the media players.
 * Before each test, a create listener collects every ShadowMediaPlayer the app makes, and song()
 * and addMediaInfo register durations and preparation delays per data source before the app asks
 * for them. After each test the demo document is served again; one test calls SectionsRest's
 * parsers directly on an inline JSON string.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garreren.infinitoostudios.digitalfoneapp.Activities.AudioSingleMP3;
import garreren.infinitoostudios.digitalfoneapp.Activities.StreamingRadio;
import garreren.infinitoostudios.digitalfoneapp.Activities.Tab3_UrlsInnerListActivity;
import garreren.infinitoostudios.digitalfoneapp.Activities.WebViewActivity;
import garreren.infinitoostudios.digitalfoneapp.models.Tab3UrlsInnerModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The links tab (job 4): grouped and ungrouped lists, web view, radio, phone, e-mail and the audio player. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * Stream address the radio link plays; each radio test registers its media info against this
     * data source before launch, so the shadow player knows how long preparation and playback
     * take.
     */
    private static final String RADIO = "http://radio.example.com:80/directo";
    /** The players the app creates, in order: Robolectric's media player stands for the audio device. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void audioDevice() {
        // Registered before the app starts so each player it creates is recorded in creation
        // order; player() and the release checks further down rely on that order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void demo() throws Exception {
        // Serves the demo panel document again after each test, since launchWith swaps in a test's
        // own document and the refresh test deletes the served one.
        Host.document(Paths.get("stubs/panel/digitalfone.json"));
    }

    /** Serves one of this test's documents, then launches the app. */
    private static Host launchWith(String document) throws Exception {
        // The panel is readied and the test's document from src/test/resources/links is served
        // before launch, so the app's first load reads that document.
        Host.panel();
        Host.document(Paths.get("src/test/resources/links", document));
        return Host.launch();
    }

    /**
     * Walks from a fresh launch to the Música group; it waits for Cerrar to be shown so the tap
     * does not run before that text exists.
     */
    private static Host openMusic() throws Exception {
        Host host = Host.launch();
        host.waitForText("Cerrar");
        host.step("Cerrar");
        host.step("Enlaces");
        host.step("Música");
        return host;
    }

    private static void song(String name, int durationMs) {
        // Builds the same address the app requests for a song, the panel base from the
        // negoapp.panel property plus /media/<name>.mp3, so the MediaInfo matches; e.g. cancion1
        // gives <panel>/media/cancion1.mp3, and the second MediaInfo value 0 means no preparation
        // delay.
        String url = System.getProperty("negoapp.panel") + "/media/" + name + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(durationMs, 0));
    }

    private ShadowMediaPlayer player() {
        // Newest player the app has created; with none created yet, get(-1) throws.
        return players.get(players.size() - 1);
    }

    private static Intent lastOutside(Host host) {
        // Last intent Host recorded as leaving the app; like player(), it throws on an empty list.
        return host.outside.get(host.outside.size() - 1);
    }

    private static String loaded(Activity activity) {
        // Reads the address the web view was last told to load from Robolectric's WebView shadow;
        // no page is actually fetched.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aGroupOpensItsRowsUnderItsTitleAndEachRowOpensItsLink() throws Exception {
        Host host = Host.launch();
        host.waitForText("Cerrar");
        host.step("Cerrar");
        host.step("Enlaces");
        host.step("Contacto");

        // A grouped entry opens a list titled with the group name that holds only that group's
        // rows, so a Música row must not show.
        Tab3_UrlsInnerListActivity list = (Tab3_UrlsInnerListActivity) host.top();
        assertEquals("Contacto", String.valueOf(list.getSupportActionBar().getTitle()));
        String screen = host.screen();
        assertTrue(screen, screen.contains("Nuestra web") && screen.contains("Llámanos") && screen.contains("Escríbenos"));
        assertTrue(screen, !screen.contains("Canción del mes"));

        host.step("Nuestra web");
        WebViewActivity web = (WebViewActivity) host.top();
        assertEquals("Nuestra web", String.valueOf(web.getSupportActionBar().getTitle()));
        assertEquals(System.getProperty("negoapp.panel") + "/web/tienda.html", loaded(web));
        // The page has loaded; the reload menu loads it again.
        WebView view = web.findViewById(R.id.webView);
        View indicator = web.findViewById(R.id.avloadingIndicatorView);
        // Robolectric never finishes a load by itself, so onPageFinished is invoked by hand on the
        // activity's own client to reach the state that hides the indicator.
        shadowOf(view).getWebViewClient().onPageFinished(view, loaded(web));
        assertEquals(View.GONE, indicator.getVisibility());
        host.step("Recargar");
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(System.getProperty("negoapp.panel") + "/web/tienda.html", loaded(web));
        host.step("back");
        // Going back finishes the web view with RESULT_OK and returns to the same list instance,
        // not a new one.
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertSame(list, host.top());

        host.step("Llámanos");
        // The phone row asks first; only after Llamar does an ACTION_DIAL intent go out, which
        // opens the dialer without placing the call.
        host.waitForText("¿Quieres llamar al teléfono +34910123456?");
        host.step("Llamar");
        assertEquals(Intent.ACTION_DIAL, lastOutside(host).getAction());
        assertEquals("tel:+34910123456", String.valueOf(lastOutside(host).getData()));

        host.step("Escríbenos");
        // The mail row sends a chooser, so the ACTION_SEND intent sits nested in the chooser's
        // EXTRA_INTENT extra.
        Intent mail = lastOutside(host).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList("info@digitalfone.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    /** How many links open what from the home: one opens by its type, none says so. */
    @Test
    public void oneLinkOpensStraightFromTheHomeByItsTypeAndNoneSaysThereIsNoData() throws Exception {
        // Registered before launch: a 600000 ms stream with a 500 ms preparation delay, long
        // enough to stay STARTED until Detener is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO), new MediaInfo(600000, 500));
        // Each home entry in one-link-each.json opens its single link directly by the link's type,
        // without a list in between.
        Host host = launchWith("one-link-each.json");

        host.step("Web");
        WebViewActivity web = (WebViewActivity) host.top();
        assertEquals("Web", String.valueOf(web.getSupportActionBar().getTitle()));
        assertEquals(System.getProperty("negoapp.panel") + "/web/tienda.html", loaded(web));
        host.step("back");

        host.step("Radio");
        assertTrue(host.top() instanceof StreamingRadio);
        assertTrue(host.screen(), host.screen().contains(RADIO));
        host.step("Play");
        assertEquals(State.STARTED, player().getState());
        assertTrue(host.screen(), host.screen().contains("Playing"));
        host.step("Detener");
        // The test expects IDLE, a reset player, rather than STOPPED, so the next Play has to set
        // the source and prepare again.
        assertEquals(State.IDLE, player().getState());
        host.step("back");

        host.step("Teléfono");
        host.waitForText("¿Quieres llamar al teléfono +34910123456?");
        host.step("Llamar");
        assertEquals("tel:+34910123456", String.valueOf(lastOutside(host).getData()));

        host.step("Correo");
        Intent mail = lastOutside(host).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList("info@digitalfone.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        // An entry with no links opens nothing and shows a dialog instead.
        host.step("Vacío");
        assertTrue(host.screen(), host.screen().contains("[diálogo] ¡No hay datos!"));
    }

    @Test
    public void severalUngroupedLinksOpenOneListAndItsPdfAndYouTubeRows() throws Exception {
        // The ungrouped links of several-links.json open as one list; the screen check below also
        // proves their document order.
        Host host = launchWith("several-links.json");
        host.step("Varios");

        Tab3_UrlsInnerListActivity list = (Tab3_UrlsInnerListActivity) host.top();
        assertEquals("Varios", String.valueOf(list.getSupportActionBar().getTitle()));
        assertTrue(host.screen(), host.screen().contains("Catálogo en PDF\nVídeo de la tienda"));

        host.step("Catálogo en PDF");
        // A PDF row loads through the Google Docs viewer: the link is appended after url=, with
        // its query characters ? = & encoded as %3F %3D %26 so they stay part of the inner
        // address.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + System.getProperty("negoapp.panel") + "/docs/catalogo.pdf%3Fv%3D2%26lang%3Des",
                loaded(host.top()));
        assertEquals("Espera mientras se carga el PDF", ShadowToast.getTextOfLatestToast());
        host.step("back");

        host.step("Vídeo de la tienda");
        // A YouTube row leaves the app with ACTION_VIEW, and the list remains the top activity.
        assertEquals(Intent.ACTION_VIEW, lastOutside(host).getAction());
        assertEquals("https://www.youtube.com/watch?v=digitalfone", String.valueOf(lastOutside(host).getData()));
        assertSame(list, host.top());
    }

    /** The order and end of a song list, and the timer's pause not counting. */
    @Test
    public void aListPlaysItsSongsInOrderNotCountingThePauseAndThenSaysThereAreNoMore() throws Exception {
        Host host = openMusic();
        song("cancion1", 20000);
        song("cancion2", 20000);

        // uptimeMillis is Robolectric's simulated clock, moved on by Host's rounds, so the
        // differences below count simulated time only.
        long started = SystemClock.uptimeMillis();
        host.step("Lista de éxitos");
        assertTrue(host.top() instanceof AudioSingleMP3);
        assertTrue(host.screen(), host.screen().contains("Song: cancion1"));
        assertEquals(DataSource.toDataSource(System.getProperty("negoapp.panel") + "/media/cancion1.mp3"), player().getDataSource());

        // The gap between this reading and the next is the pause, subtracted from the played time
        // below.
        long paused = SystemClock.uptimeMillis();
        host.step("Pausa");
        assertEquals(State.PAUSED, player().getState());
        long resumed = SystemClock.uptimeMillis();
        host.step("Reproducir");
        assertEquals(State.STARTED, player().getState());
        assertTrue(host.screen(), host.screen().contains("Song: cancion1"));

        host.waitForText("Song: cancion2");
        // The first song's 20 s (+ the timer's 0.1 s), the pause left out; one Host round is 0.1 s.
        long played = SystemClock.uptimeMillis() - started - (resumed - paused);
        // E.g. 20000 ms of song plus the 100 ms timer gives 20100; the upper bound leaves 500 ms,
        // five rounds, for the steps around the change of song.
        assertTrue("played " + played, played >= 20100 && played <= 20600);
        assertEquals(DataSource.toDataSource(System.getProperty("negoapp.panel") + "/media/cancion2.mp3"), player().getDataSource());

        // With no third song, the end is reported by a toast and the button goes back to an
        // enabled Play.
        host.waitFor(() -> "No more songs available".equals(ShadowToast.getTextOfLatestToast()));
        Button play = host.top().findViewById(R.id.action_button);
        assertTrue(play.isEnabled());
        assertEquals("Play", play.getText().toString());

        // Play starts the list over; next moves on at once.
        host.step("Play");
        assertTrue(host.screen(), host.screen().contains("Song: cancion1"));
        host.step("Siguiente");
        assertTrue(host.screen(), host.screen().contains("Song: cancion2"));
        // Each player is released once the next one, or leaving, replaces it.
        assertEquals(State.END, players.get(players.size() - 2).getState());
        host.step("back");
        assertEquals(State.END, player().getState());
    }

    @Test
    public void aSingleSongPlaysStopsAndEndsWithThePlayButtonBack() throws Exception {
        Host host = openMusic();
        song("cancion1", 10000);

        host.step("Canción del mes");
        assertTrue(host.screen(), host.screen().contains("Canción del mes\nDigitalFone\nPlaying...."));
        assertEquals(State.STARTED, player().getState());
        host.step("Detener");
        assertEquals(State.IDLE, player().getState());
        // Leaving and coming back leaves a stopped song stopped.
        host.stack.get(host.stack.size() - 1).pause().stop().restart().resume();
        assertEquals(State.IDLE, player().getState());

        host.step("Play");
        assertEquals(State.STARTED, player().getState());
        // The single song ends after its 10000 ms; five more rounds check that the activity stays
        // open and the button stays Play afterwards.
        host.waitFor(() -> "No more songs available".equals(ShadowToast.getTextOfLatestToast()));
        host.rounds(5);
        Button play = host.top().findViewById(R.id.action_button);
        assertTrue(host.top() instanceof AudioSingleMP3);
        assertTrue(play.isEnabled());
        assertEquals("Play", play.getText().toString());
    }

    @Test
    public void audiolistRowsKeepTheirLinkArraysInOrder() {
        // Row template: the first %s takes the name, %1$s reuses it for lineDetails1, then the
        // link type and the raw navigationLink JSON, a quoted string for audio and an array for
        // audiolist.
        String row = "{\"name\":\"%s\",\"groupType\":\"simple\",\"lineDetails1\":\"%1$s\",\"lineDetails2\":\"\",\"lineDetails3\":\"\","
                + "\"hasPicture\":false,\"pictureUrl\":\"\",\"hasNavigationLink\":true,\"navigationLinkType\":\"%s\",\"navigationLink\":%s}";
        // Section 2 holds group A, with an audio row and a three-song audiolist, and group B, with
        // a one-song audiolist.
        String json = "{\"negoApp\":{\"sections\":[{\"number\":\"2\",\"data\":["
                + "{\"groupName\":\"A\",\"urls\":[" + String.format(row, "uno", "audio", "\"u.mp3\"") + ","
                + String.format(row, "lista", "audiolist", "[\"1.mp3\",\"2.mp3\",\"3.mp3\"]") + "]},"
                + "{\"groupName\":\"B\",\"urls\":[" + String.format(row, "otra", "audiolist", "[\"x.mp3\"]") + "]}]}]}}";

        // Filtering on section 2 and group A keeps A's two rows; a string link fills
        // getNavigationLink and leaves the list null, an array does the reverse.
        List<Tab3UrlsInnerModel> group = SectionsRest.parseSectionsUrlsFeed(json, "2", "A");
        assertEquals(2, group.size());
        assertEquals("u.mp3", group.get(0).getNavigationLink());
        assertNull(group.get(0).getNavigationLinkList());
        assertEquals(Arrays.asList("1.mp3", "2.mp3", "3.mp3"), group.get(1).getNavigationLinkList());
        assertNull(group.get(1).getNavigationLink());

        // Without a group, rows of every group in the section come back in document order, A's two
        // then B's one, so index 2 is B's list.
        List<Tab3UrlsInnerModel> all = SectionsRest.parseSectionsUrlsNoGroupFeed(json, "2");
        assertEquals(3, all.size());
        assertEquals(Arrays.asList("1.mp3", "2.mp3", "3.mp3"), all.get(1).getNavigationLinkList());
        assertEquals(Arrays.asList("x.mp3"), all.get(2).getNavigationLinkList());
    }

    /** The radio after its stream ends, after a failed preparation and after an address it cannot set. */
    @Test
    public void theRadioPlaysAgainAfterItsStreamEndsAndGivesItsButtonsBackWhenItFails() throws Exception {
        // A 20000 ms stream ready after 500 ms, so it ends during the wait below and the player
        // leaves STARTED on its own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO), new MediaInfo(20000, 500));
        Host host = launchWith("one-link-each.json");
        host.step("Radio");
        host.step("Play");
        assertEquals(State.STARTED, player().getState());
        host.waitFor(() -> player().getState() != State.STARTED);
        host.step("Play");
        assertEquals(State.STARTED, player().getState());
        View loading = host.top().findViewById(R.id.loading), buttons = host.top().findViewById(R.id.buttons);
        assertEquals(View.GONE, loading.getVisibility());
        host.step("Detener");

        // Replaces the stream's info with a 600000 ms preparation delay, so the next Play stays
        // preparing with the loading view shown until the error is raised.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO), new MediaInfo(20000, 600000));
        host.step("Play");
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The error is fired by hand while preparing; two rounds let the app hide the loading view
        // and show the buttons again.
        player().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        host.rounds(2);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, buttons.getVisibility());

        // Setting this source now throws the IOException, so Play fails before preparing and
        // reports it by toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RADIO), new IOException("no stream"));
        host.step("Play");
        assertEquals("No se ha podio conectar con el servidor.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, buttons.getVisibility());
    }

    /** A pull that the panel cannot serve, on a group's list and on the links tab. */
    @Test
    public void aRefreshThePanelCannotServeSaysSoAndStopsTheSpinner() throws Exception {
        Host host = Host.launch();
        host.waitForText("Cerrar");
        host.step("Cerrar");
        host.step("Enlaces");
        host.step("Contacto");
        // Host.DATA is the folder the panel serves from; the @After hook serves the demo document
        // again afterwards.
        Files.delete(Host.DATA.resolve("digitalfone.json")); // the panel answers 404 from now on
        // The same failed pull is checked on the group's list and, after going back, on the links
        // tab.
        pullFails(host);
        host.step("back");
        pullFails(host);
    }

    /** A pull asks for the links again. */
    private static void pullFails(Host host) throws Exception {
        // Cleared first so the toast read below can only come from this pull.
        ShadowToast.reset();
        SwipeRefreshLayout pull = host.refresh();
        // Lets the failed request finish before the spinner and the toast are checked.
        host.settle();
        assertFalse(pull.isRefreshing());
        assertEquals("no se ha podido conectar al servidor...", ShadowToast.getTextOfLatestToast());
    }
}
