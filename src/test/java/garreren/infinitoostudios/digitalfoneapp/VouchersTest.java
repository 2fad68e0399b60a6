/*
 * Runs the app end to end through Host against the panel whose address is in the negoapp.panel
 * system property, and checks the coupon flow in three scenarios. The first covers the camera
 * permission, one scanned code adding exactly one coupon, and an unknown code being refused. The
 * second posts five accumulations straight to the panel, redeems the resulting full card by QR and
 * follows the info screen before and after. The third removes the panel's document and checks the
 * failure toast on each screen. Each test launches its own host and moves by visible texts, with
 * scan: steps handing a code to the reader.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.Manifest;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import garreren.infinitoostudios.digitalfoneapp.cupones.GarreRenCuponesInfo;
import garreren.infinitoostudios.digitalfoneapp.tabs.Tab4_Cupones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VouchersTest {

    @Test
    public void aScannedCodeAddsOneCouponToTheCardOnceAndAnUnknownCodeIsRefused() throws Exception {
        Host host = Host.launch();
        host.step("Cerrar");
        host.step("Cupones");
        host.waitForText("Número total de CUPONES:  0");
        // Opening the coupons tab requests exactly one permission, the camera, and the next step
        // grants it.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(host.top()).getLastRequestedPermission().requestedPermissions));
        host.step("allow");

        host.step("Añadir cupones");
        host.step("scan:DF-CUPON-2025");
        // The first valid read is counted at once on the reader screen.
        host.waitForText("Procesando QR total: 1");
        // A later read of the same reader (the camera keeps reading) closes it and counts nothing.
        host.step("scan:DF-CUPON-2025");
        host.waitFor(() -> host.top() instanceof Tab4_Cupones);
        // Only one accumulation reached the panel, so two reads still show one coupon.
        host.waitForText("Número total de CUPONES:  1");

        host.step("Añadir cupones");
        host.step("scan:OTRO-CODIGO");
        // A code missing from the document's voucher codes is refused with this message.
        host.waitForText("El QR no es válido");
    }

    @Test
    public void aFullCardIsRedeemedByQrAndTheInfoScreenFollows() throws Exception {
        Host host = Host.launch();
        host.step("Cerrar");
        // The panel keeps counts per slug and deviceId, so the posts must carry this app's stored
        // UUID, upper-cased as here.
        String device = PreferenceManager.getDefaultSharedPreferences(host.app)
                .getString("garreren.infinitoostudios.demonegoapp.PARAM_UUID", null).toUpperCase();
        // Five accumulations make one full card of five without going through the camera.
        for (int i = 0; i < 5; i++) {
            HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("negoapp.panel")
                    + "/client/vouchers/accumulate.ashx?slug=digitalfone&code=DF-CUPON-2025&deviceId=" + device).openConnection();
            post.setRequestMethod("POST");
            // The panel answers 200 even with an error body, so this only proves the request was
            // served.
            assertEquals(200, post.getResponseCode());
        }
        host.step("Cupones");
        host.waitForText("Canjear tarjeta");

        host.step("Información");
        host.waitForText("Tienes 1 tarjeta pendiente de canjear");
        host.waitForText("Tarjeta de cupones");
        String screen = host.screen();
        assertTrue(screen, screen.contains("has canjeado un total de 0 tarjetas"));
        // The info text must reach the screen without raw markup.
        assertFalse(screen, screen.contains("<h2>"));
        // The card picture may arrive later, so this waits for it instead of checking once.
        host.waitFor(() -> ((ImageView) host.top().findViewById(R.id.imageView1)).getDrawable() != null);
        host.step("back");

        host.step("Canjear tarjeta");
        host.step("Canjear");
        host.step("scan:DF-CUPON-2025");
        // After one redemption the panel's total is accumulations minus five per redemption: 5 - 5
        // = 0.
        host.waitForText("Procesando QR total: 0");
        host.step("back");
        host.waitForText("Número total de CUPONES:  0");
        assertFalse(host.screen().contains("Canjear tarjeta"));

        host.step("Información");
        host.waitFor(() -> host.top() instanceof GarreRenCuponesInfo);
        screen = host.screen();
        assertTrue(screen, screen.contains("No tienes tarjetas completas para canjear"));
        assertTrue(screen, screen.contains("has canjeado un total de 1 tarjeta"));
    }

    @Test
    public void theReaderTheCardAndTheInfoSayWhenThePanelCannotAnswer() throws Exception {
        Host host = Host.launch();
        host.step("Cerrar");
        host.step("Cupones");
        host.step("allow");
        host.waitForText("Número total de CUPONES:  0");
        // The panel rereads the file on every request, so deleting it takes effect immediately.
        Files.delete(Host.DATA.resolve("digitalfone.json")); // the panel answers 404 from now on
        try {
            host.step("Añadir cupones");
            host.step("scan:DF-CUPON-2025");
            assertEquals("no se ha podido conectar al servidor...", ShadowToast.getTextOfLatestToast());
            // Toasts are reset between checks so that each assertion sees only the toast of its
            // own screen.
            ShadowToast.reset();
            host.step("back");
            assertEquals("no se ha podido conectar al servidor...", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            host.step("Información");
            assertTrue(host.top() instanceof GarreRenCuponesInfo);
            assertEquals("no se ha podido conectar al servidor...", ShadowToast.getTextOfLatestToast());
        } finally {
            // Puts the document back even when an assertion fails, so later tests see a working
            // panel.
            Host.document(Paths.get("stubs/panel/digitalfone.json"));
        }
    }
}
