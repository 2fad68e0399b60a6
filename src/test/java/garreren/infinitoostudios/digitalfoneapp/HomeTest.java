/*
 * Robolectric tests of the home screen the app reaches after its splash: the section buttons built
 * from the panel's document, the dialog shown without network, a failed main request, a promotion
 * whose picture does not load, and how two feed parsers read the group entries. Each screen test
 * goes through Host, which serves the demo document from its data folder. Tests that delete or
 * rewrite that document rely on the @After method to copy the demo back, so that the next test
 * starts from it again.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garreren.infinitoostudios.digitalfoneapp.models.HasGroupModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void theHomeShowsOneButtonPerSectionOfTheDocument() throws Exception {
        Host host = Host.launch();
        // The launch ends on the promotion dialog; waiting for its "Cerrar" text and tapping it
        // leaves MainActivity on top.
        host.waitForText("Cerrar");
        host.step("Cerrar");

        MainActivity home = (MainActivity) host.top();
        List<String> shown = new ArrayList<>();
        // Only the five fixed buttons are read, in the order b1 to b5, and only the shown ones
        // count, so the list follows the order of the document's sections.
        for (Button button : new Button[]{home.b1, home.b2, home.b3, home.b4, home.b5}) {
            if (button.isShown()) {
                shown.add(button.getText().toString());
            }
        }
        assertEquals(Arrays.asList("Catálogo", "Enlaces", "Cupones", "Tiendas", "Galería"), shown);
    }

    @Test
    public void withoutNetworkTheNoConnectionDialogShows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set before the launch, the app finds no connection from its first
        // screen on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host host = Host.launch();

        String screen = host.screen();
        // Host.screen prefixes every text of an open dialog with "[diálogo] ".
        assertTrue(screen, screen.contains("[diálogo] No tienes conexión a internet"));
        assertEquals(View.GONE, ((MainActivity) host.top()).buttonArray.getVisibility());
    }

    @After
    public void demo() throws Exception {
        // Host.panel is set only when this JVM started the panel itself, so with -Dnegoapp.panel
        // naming another panel there is no folder here to restore.
        if (Host.panel != null) {
            Host.document(Paths.get("stubs/panel/digitalfone.json"));
        }
    }

    /**
     * The demo document as text, for tests that parse it directly or write a changed copy for the
     * panel.
     */
    private static String demoText() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/panel/digitalfone.json")), StandardCharsets.UTF_8);
    }

    @Test
    public void aFailedMainRequestShowsItsToastAndStopsTheLoading() throws Exception {
        // Called first so that the data folder and its document exist before one of them is
        // deleted.
        Host.panel();
        Files.delete(Host.DATA.resolve("digitalfone.json")); // the panel answers 404 for the slug
        Host host = Host.launch();

        // The toast shows as an "[aviso]" line because print() has not marked it as seen.
        assertTrue(host.screen(), host.screen().contains("[aviso] no se ha podido conectar al servidor..."));
        assertEquals(View.GONE, host.top().findViewById(R.id.avloadingIndicatorView).getVisibility());
    }

    @Test
    public void aPromotionWhosePictureFailsCanStillBeClosed() throws Exception {
        Host.panel();
        // Moving the promotion's picture path breaks only its picture URL; the rest of the
        // document stays as in the demo.
        Files.write(Host.DATA.resolve("digitalfone.json"), demoText().replace("pictures/promocion", "nada/promocion").getBytes(StandardCharsets.UTF_8));
        Host host = Host.launch();

        // No dialog may show. The "Cerrar" tap then goes to the activity's own views, so a closing
        // control must be there even without the picture.
        assertNull(host.screen(), host.dialog());
        host.step("Cerrar");
        assertTrue(((MainActivity) host.top()).b1.isShown());
    }

    @Test
    public void theGroupEntriesKeepEachContactsNameAndEachLink() throws Exception {
        List<String> entries = new ArrayList<>();
        // Section "4" gives the contact entries and section "2" the link entries. Both lists go
        // into one list, so a single assertion checks their order.
        for (HasGroupModel entry : SectionsRest.parseSectionsContactsHasGroupFeed(demoText(), "4")) {
            entries.add(entry.getName());
        }
        for (HasGroupModel entry : SectionsRest.parseSectionsURlssHasGroupFeed(demoText(), "2")) {
            entries.add(entry.getNavigationLinkType());
        }
        // The nulls sit where the parsers return an entry with no name or no link type, and the
        // assertion fixes where they fall among the real entries.
        assertEquals(Arrays.asList(null, "DigitalFone Sol", "DigitalFone Gran Vía", null, "DigitalFone Chamartín", "DigitalFone Tetuán",
                null, "normal", "phone", "email", null, "audio", "audiolist"), entries);
    }
}
