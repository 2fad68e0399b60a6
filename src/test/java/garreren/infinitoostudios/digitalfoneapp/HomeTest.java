package garreren.infinitoostudios.digitalfoneapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void theHomeShowsOneButtonPerSectionOfTheDocument() throws Exception {
        Host host = Host.launch();
        host.waitForText("Cerrar");
        host.step("Cerrar");

        MainActivity home = (MainActivity) host.top();
        List<String> shown = new ArrayList<>();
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
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host host = Host.launch();

        String screen = host.screen();
        assertTrue(screen, screen.contains("[diálogo] No tienes conexión a internet"));
        assertEquals(View.GONE, ((MainActivity) host.top()).buttonArray.getVisibility());
    }
}
