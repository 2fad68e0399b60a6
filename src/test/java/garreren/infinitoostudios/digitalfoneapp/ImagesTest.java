/*
 * Tests of the images sections: the album list that leads to a paged album, the gallery that pages
 * the pictures of every group, redeeming a discount bonus at the panel, sharing a picture through
 * the chooser and the FileProvider, pull to refresh, what the screens do when the panel answers
 * 404, and how the two feed parsers keep pictures and bonuses. Screen tests go through Host, some
 * with src/test/resources/images.json as the panel's document. Bonus redemptions are checked both
 * in PanelServer's list and in the default shared preferences, keyed by the bonus code. Because
 * tests swap or delete the document, the @After method copies the demo back.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garreren.infinitoostudios.digitalfoneapp.Activities.Tab1_InnerImageActivity;
import garreren.infinitoostudios.digitalfoneapp.models.Tab2_or_Tab1_TypeImageModel;
import garreren.infinitoostudios.digitalfoneapp.rest.Tab1InnerRestSection;
import garreren.infinitoostudios.digitalfoneapp.rest.Tab2RestSection;
import garreren.infinitoostudios.digitalfoneapp.tabs.Tab1_Type_Images_with_List;
import garreren.infinitoostudios.digitalfoneapp.tabs.Tab2_Type_Images_no_List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the images tabs, grouped (albums) and ungrouped, with their bonus and share flows. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void demo() throws Exception {
        // Unlike HomeTest this runs without a null check, so it expects the panel to have been
        // started in this JVM.
        Host.document(Paths.get("stubs/panel/digitalfone.json"));
    }

    /** Launches the app with src/test/resources/images.json as the panel's document. */
    private static Host launchWithOwnDocument() throws Exception {
        // panel() first, so the data folder exists before the document is copied into it.
        Host.panel();
        Host.document(Paths.get("src/test/resources/images.json"));
        return Host.launch();
    }

    @Test
    public void anAlbumPagesItsImagesRedeemsItsBonusAtThePanelAndShares() throws Exception {
        Host host = Host.launch();
        host.step("Cerrar");
        host.step("Catálogo");
        assertTrue(host.top() instanceof Tab1_Type_Images_with_List);
        String albums = host.screen();
        // The two album names must show on consecutive lines, in this order.
        assertTrue(albums, albums.contains("Móviles\nOfertas\n"));
        // The albums are asked for with this device's id, as every screen does.
        String uuid = PreferenceManager.getDefaultSharedPreferences(app).getString("garreren.infinitoostudios.demonegoapp.PARAM_UUID", "");
        // sent() reads the address the album screen logged; it must end with this device's id,
        // upper-cased.
        assertTrue(sent("Tab1_Type_Images_with_List"), sent("Tab1_Type_Images_with_List").endsWith("&deviceId=" + uuid.toUpperCase()));

        host.step("Ofertas");
        assertTrue(host.top() instanceof Tab1_InnerImageActivity);
        // The "Ofertas" album has two pictures, so on the first page only the next arrow shows.
        assertEquals(2, pager(host).getAdapter().getCount());
        assertArrows(host, View.GONE, View.VISIBLE);
        assertShown(host, R.id.usarBono);

        // The count before the tap, so the check below looks only at the redemption this test
        // adds.
        int before = Host.panel.bonusRedemptions().size();
        host.step("Usar bono");
        // The first tap opens a confirmation dialog; the second "Usar bono" is the dialog's
        // button, since tap() searches only the dialog while one shows.
        assertTrue(host.screen(), host.screen().contains("¿Confirmas que quieres canjear este bono?"));
        host.step("Usar bono");
        // The redemption reaches the panel only after some rounds of time, so the test waits for
        // it instead of checking at once.
        host.waitFor(() -> Host.panel.bonusRedemptions().size() > before);
        assertEquals("BONO-DF-10", Host.panel.bonusRedemptions().get(before));
        // A redeemed bonus is stored in preferences under its code, with the code as its value.
        assertEquals("BONO-DF-10", PreferenceManager.getDefaultSharedPreferences(app).getString("BONO-DF-10", "missing"));
        assertShown(host, R.id.bonocanjeado);
        assertHidden(host, R.id.usarBono);

        host.step("swipe");
        // The second page is the last, so only the previous arrow shows.
        assertArrows(host, View.VISIBLE, View.GONE);
        assertHidden(host, R.id.bonocanjeado);

        // Opened again, the redeemed bonus shows "canjeado" and no button.
        host.step("back");
        host.step("Ofertas");
        assertShown(host, R.id.bonocanjeado);
        assertHidden(host, R.id.usarBono);

        Intent shared = share(host);
        // The share text is built from the panel's url plus the two download paths.
        assertEquals("¡Mira qué me ha llegado de DigitalFone!\n\n¡Descárgate nuestra App!\n\nDescargate iOS: "
                        + Host.panel.url() + "/descargas/ios\n\nDescargate Android: " + Host.panel.url() + "/descargas/android",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pullingTheAlbumsDownReloadsThem() throws Exception {
        Host host = Host.launch();
        host.step("Cerrar");
        host.step("Catálogo");
        // Swapped before the pull, so the reload can only show the albums of images.json.
        Host.document(Paths.get("src/test/resources/images.json"));

        SwipeRefreshLayout pull = (SwipeRefreshLayout) host.top().findViewById(R.id.swipeContainer);
        // A synthetic drag: down at y=10, a move every 30 px down to y=600 with event times
        // following y, and up at 700 ms, long enough for the widget to start refreshing.
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));

        assertTrue(pull.isRefreshing());
        // The spinner's animation is the host's part: at its end the screen's listener asks for
        // the albums again.
        host.refresh();
        // Albums of images.json, which shows the reload happened after the swap.
        host.waitForText("Catálogo\nNovedades\nBonos\n");
        // The screen's reload stops the spinner again when it ends.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void theGalleryPagesThePicturesOfEveryGroupRedeemsItsBonusAndShares() throws Exception {
        Host host = launchWithOwnDocument();
        host.step("Cerrar");
        host.step("Galería");
        assertTrue(host.top() instanceof Tab2_Type_Images_no_List);
        // Fachada, Bono galería, Escaparate: two groups, the picture-less image left out.
        assertEquals(3, pager(host).getAdapter().getCount());
        assertArrows(host, View.GONE, View.VISIBLE);
        assertHidden(host, R.id.usarBono);

        host.step("swipe");
        // The middle of three pages shows both arrows.
        assertArrows(host, View.VISIBLE, View.VISIBLE);
        assertShown(host, R.id.usarBono);
        int before = Host.panel.bonusRedemptions().size();
        host.step("Usar bono");
        host.step("Usar bono");
        host.waitFor(() -> Host.panel.bonusRedemptions().size() > before);
        // The gallery's bonus lives on its second page, and that page's code is the one redeemed.
        assertEquals("BONO-GAL-5", Host.panel.bonusRedemptions().get(before));
        assertShown(host, R.id.bonocanjeado);
        assertHidden(host, R.id.usarBono);

        host.step("swipe");
        assertArrows(host, View.VISIBLE, View.GONE);

        Intent shared = share(host);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "¡Mira qué me ha llegado de DigitalFone!\n\n¡Descárgate nuestra App!\n\nDescargate iOS: " + Host.panel.url() + "/descargas/ios"));
    }

    @Test
    public void anImagesSectionWithNoPicturesClosesWithItsToast() throws Exception {
        Host host = launchWithOwnDocument();
        host.step("Cerrar");
        host.step("Vacía");

        // An images section with no pictures shows its toast and closes, leaving MainActivity on
        // top.
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("¡no hay contenido en esta lista!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSinglePictureHasNoArrowsAndTheBonusButtonWaitsForTheStartDay() throws Exception {
        Host host = launchWithOwnDocument();
        host.step("Cerrar");
        host.step("Catálogo");
        host.step("Novedades");
        // One picture: neither arrow shows.
        assertEquals(1, pager(host).getAdapter().getCount());
        assertArrows(host, View.GONE, View.GONE);
        host.step("back");

        host.step("Bonos");
        // Starts in 2099: no button yet.
        assertHidden(host, R.id.usarBono);
        assertHidden(host, R.id.bonocaducado);
        // Started and ended in 2020: the button, and the bonus marked as expired.
        host.step("swipe");
        assertShown(host, R.id.usarBono);
        assertShown(host, R.id.bonocaducado);
    }

    @Test
    public void theFeedKeepsPicturesAndOnlyBonusesStartingOnOrAfterTheInstallDay() throws Exception {
        // Sets the package's install time, which the parsers compare bonus start days against.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = java.sql.Timestamp.valueOf("2025-06-10 20:00:00").getTime();
        // Section "2" must be ignored. Section "1" has group A with six images and group B with
        // one, using bonus start times before, during and after the install day.
        String feed = "{\"negoApp\": {\"sections\": ["
                + "{\"number\": \"2\", \"data\": [{\"groupName\": \"A\", \"images\": [" + image("Otra sección", true, null) + "]}]},"
                + "{\"number\": \"1\", \"data\": ["
                + "{\"groupName\": \"A\", \"images\": [" + image("Foto", true, null) + "," + image("Sin foto", false, null) + ","
                + image("Bono sin foto", false, "2025-07-01T00:00:00") + "," + image("Antes de instalar", true, "2025-06-09T23:59:59") + ","
                + image("El día de instalar", true, "2025-06-10T08:00:00") + "," + image("Después", true, "2025-06-11T00:00:00") + "]},"
                + "{\"groupName\": \"B\", \"images\": [" + image("Otro grupo", true, null) + "]}]}]}}";
        // "Sin foto" and "Bono sin foto" have no picture, and "Antes de instalar" starts the day
        // before install, so all three are dropped. "El día de instalar" starts earlier that day
        // than the install time yet is kept, which shows the rule compares days, not instants.
        List<String> kept = Arrays.asList("Foto", "El día de instalar", "Después");

        // The inner parser keeps only group A of section "1".
        assertEquals(kept, names(new Tab1InnerRestSection(app).parseTab1InnerImageFeed(feed, "A", "1")));
        List<String> everyGroup = new ArrayList<>(kept);
        everyGroup.add("Otro grupo");
        // The gallery parser keeps every group of section "1", so group B's image comes after
        // group A's kept ones.
        List<Tab2_or_Tab1_TypeImageModel> all = new Tab2RestSection(app).parseTab2Feed(feed, "1");
        assertEquals(everyGroup, names(all));
        // Index 2 is "Después". Its trade URL comes back exactly as given in the feed, "{panel}"
        // placeholder included.
        assertEquals("{panel}/trade?code=Después", all.get(2).getDiscountBonusTradeUrl());
    }

    @Test
    public void aFeedThePanelCannotServeSaysSoStopsTheSpinnerAndLeavesNothingToShare() throws Exception {
        Host host = Host.launch();
        host.step("Cerrar");
        host.step("Galería");
        // The gallery's intent is kept so the screen can be opened again once the panel fails.
        Intent gallery = host.top().getIntent();
        host.step("back");
        host.step("Catálogo");
        Files.delete(Host.DATA.resolve("digitalfone.json")); // the panel answers 404 from now on

        // Simulates a pull that ends, so the album screen asks again and meets the 404.
        SwipeRefreshLayout pull = host.refresh();
        host.settle();
        assertFalse(pull.isRefreshing());
        assertEquals("no se ha podido conectar al servidor...", ShadowToast.getTextOfLatestToast());

        host.step("back");
        // Cleared so that the toast checked below comes from reopening the gallery.
        ShadowToast.reset();
        // Started from the top activity; settle() lets Host pick up the intent and host the
        // screen.
        host.top().startActivity(gallery);
        host.settle();
        assertEquals("no se ha podido conectar al servidor...", ShadowToast.getTextOfLatestToast());
        host.step("Compartir");
        // With nothing loaded, sharing must not even ask for the storage permission.
        assertFalse(host.screen(), host.screen().contains("[permiso]"));
    }

    @Test
    public void aBonusThePanelDidNotTakeStaysOnOfferUntilItDoes() throws Exception {
        Host host = launchWithOwnDocument();
        host.step("Cerrar");
        host.step("Galería");
        host.step("swipe");
        // Deleted on the bonus page, so the trade request fails while the screen still shows.
        Files.delete(Host.DATA.resolve("digitalfone.json"));
        host.step("Usar bono");
        host.step("Usar bono");
        // The failed redemption stores nothing, and the button stays on offer.
        assertEquals("missing", PreferenceManager.getDefaultSharedPreferences(app).getString("BONO-GAL-5", "missing"));
        assertShown(host, R.id.usarBono);
        assertHidden(host, R.id.bonocanjeado);
        assertEquals("no se ha podido conectar al servidor...", ShadowToast.getTextOfLatestToast());

        // With the document back, the same two taps redeem the bonus.
        Host.document(Paths.get("src/test/resources/images.json"));
        host.step("Usar bono");
        host.step("Usar bono");
        assertEquals("BONO-GAL-5", PreferenceManager.getDefaultSharedPreferences(app).getString("BONO-GAL-5", "missing"));
        assertShown(host, R.id.bonocanjeado);
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the share item, allows the storage permission and returns the shared intent from the chooser. */
    private Intent share(Host host) throws Exception {
        // Cleared so that last() can only return what this share produced.
        host.outside.clear();
        host.step("Compartir");
        // Sharing asks for the storage permission first; allowing it lets the download and the
        // chooser go ahead.
        host.step("allow");
        host.waitFor(() -> !host.outside.isEmpty() && Intent.ACTION_CHOOSER.equals(last(host).getAction()));
        // The chooser wraps the SEND intent in its EXTRA_INTENT.
        Intent shared = last(host).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("image/jpeg", shared.getType());

        // The picture, downloaded into external storage, is handed out through the FileProvider.
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("negoapp.infinitoostudios.digitalfone.fileprovider", stream.getAuthority());
        // Exactly one file may be in the download folder, so it must be the picture just shared.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "InfinitooFolder").listFiles();
        assertEquals(1, saved.length);
        // Querying the provider's Uri gives the file's display name and size, which must match the
        // saved file.
        try (Cursor provided = app.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(provided.moveToFirst());
            assertEquals(saved[0].getName(), provided.getString(provided.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved[0].length(), provided.getLong(provided.getColumnIndex(OpenableColumns.SIZE)));
        }
        byte[] png = Arrays.copyOf(Files.readAllBytes(saved[0].toPath()), 4);
        // The saved file starts with the PNG signature bytes.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, png);
        return shared;
    }

    private static Intent last(Host host) {
        return host.outside.get(host.outside.size() - 1);
    }

    /** The feed address a screen logged before posting to it. */
    private static String sent(String screen) {
        // The screen logs this prefix under the "UUID" tag before posting; the first match wins.
        String prefix = "the device UUID From Preference in " + screen + " is: ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UUID")) {
            if (item.msg.startsWith(prefix)) {
                return item.msg.substring(prefix.length());
            }
        }
        // A text that cannot end with a device id, so the caller's assertion fails and shows it.
        return "nothing logged";
    }

    private static ViewPager pager(Host host) {
        return (ViewPager) host.top().findViewById(R.id.pager);
    }

    private static void assertArrows(Host host, int previous, int next) {
        // imageView1 is checked as the previous arrow and imageView2 as the next.
        assertEquals("previous arrow", previous, host.top().findViewById(R.id.imageView1).getVisibility());
        assertEquals("next arrow", next, host.top().findViewById(R.id.imageView2).getVisibility());
    }

    private static void assertShown(Host host, int id) {
        assertEquals(host.screen(), View.VISIBLE, host.top().findViewById(id).getVisibility());
    }

    private static void assertHidden(Host host, int id) {
        assertEquals(host.screen(), View.GONE, host.top().findViewById(id).getVisibility());
    }

    /**
     * One image of a feed. A null bonusStart makes it no bonus, with an empty start date. Every
     * bonus ends far in the future, and the name doubles as the bonus code and the trade URL's
     * code.
     */
    private static String image(String name, boolean picture, String bonusStart) {
        return "{\"name\": \"" + name + "\", \"hasPicture\": " + picture + ", \"pictureUrl\": \"{panel}/pictures/x.jpg\","
                + " \"hasNavigationLink\": false, \"navigationLinkType\": \"normal\", \"navigationLink\": \"\","
                + " \"isDiscountBonus\": " + (bonusStart != null) + ", \"discountBonusUniqueCode\": \"" + name + "\","
                + " \"discountBonusStartDate\": \"" + (bonusStart != null ? bonusStart : "") + "\","
                + " \"discountBonusEndDate\": \"2099-12-31T23:59:59\", \"discountBonusTradeUrl\": \"{panel}/trade?code=" + name + "\"}";
    }

    private static List<String> names(List<Tab2_or_Tab1_TypeImageModel> models) {
        List<String> names = new ArrayList<>();
        for (Tab2_or_Tab1_TypeImageModel model : models) {
            names.add(model.getName());
        }
        return names;
    }

    @Test
    public void theOffersSayWhenThePanelFailsShareNothingWithoutPagesAndGiveBackABonusItDidNotTake() throws Exception {
        Host host = Host.launch();
        host.step("Cerrar");
        host.step("Catálogo");
        // Without the app's document the panel answers 404 to the feed and to the trade URL.
        Files.delete(Host.DATA.resolve("digitalfone.json"));
        // The album is opened after the deletion, so its feed request fails.
        host.step("Ofertas");
        assertEquals("no se ha podido conectar al servidor...", ShadowToast.getTextOfLatestToast());
        host.step("Compartir");
        assertFalse(host.screen(), host.screen().contains("[permiso]"));

        // Restores the demo in the middle of the test, so the album loads again before the trade
        // URL is made to fail.
        demo();
        host.step("back");
        host.step("Ofertas");
        Files.delete(Host.DATA.resolve("digitalfone.json"));
        host.step("Usar bono");
        host.step("Usar bono");
        assertEquals("no se ha podido conectar al servidor...", ShadowToast.getTextOfLatestToast());
        // The untaken bonus is neither stored nor shown as redeemed; it stays on offer.
        assertEquals("missing", PreferenceManager.getDefaultSharedPreferences(app).getString("BONO-DF-10", "missing"));
        assertShown(host, R.id.usarBono);
        assertHidden(host, R.id.bonocanjeado);
    }
}
