/*
 * Puts a parsed status feed straight into Tab4_Cupones and checks how totals from 0 to 15 are
 * displayed. For each total it checks the card number, how many of the five images are active,
 * which buttons show and how many full cards the info screen receives. The before-method builds
 * the activity for each test. show then renders a total on that activity and reads everything back
 * as one compact line, so each assertion covers the whole card.
 */
package garreren.infinitoostudios.digitalfoneapp.tabs;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The card of five for a total from the panel: its label, images, buttons and completed cards. */
@RunWith(RobolectricTestRunner.class)
public class VouchersCardTest {

    private Tab4_Cupones card;

    @Before
    public void openTheCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tab4_Cupones.class)
                .putExtra("tabName", "Cupones").putExtra("logoImage", "logo").putExtra("numberLocation", "3");
        card = Robolectric.buildActivity(Tab4_Cupones.class, intent).setup().get();
    }

    /** "label images buttons cards": x an active image, o an inactive one; A add, a small add, C redeem. */
    private String show(int total) {
        // The same status JSON the panel sends, with no redemptions, so total and accumulations
        // are equal.
        card.cuponesModels = SectionsRest.parseCuponesFeed("{\"total\": " + total + ", \"stats\": {\"accumulations\": "
                + total + ", \"redemptions\": 0}}");
        card.updateDisplay();
        StringBuilder out = new StringBuilder(card.textoTarjetaCupones.getText() + " ");
        for (ImageView image : new ImageView[]{card.cupon1, card.cupon2, card.cupon3, card.cupon4, card.cupon5}) {
            // Images are told apart by the resource they were made from; any other resource gives
            // '?'.
            int id = shadowOf(image.getDrawable()).getCreatedFromResId();
            out.append(id == R.mipmap.cuponactiveimage ? "x" : id == R.mipmap.cuponnotactiveimage ? "o" : "?");
        }
        out.append(' ');
        out.append(card.myAnadirCuponesButton.getVisibility() == View.VISIBLE ? "A" : "");
        out.append(card.myAnadirCuponesButtonSmall.getVisibility() == View.VISIBLE ? "a" : "");
        out.append(card.canjearTarjetaButtonSmall.getVisibility() == View.VISIBLE ? "C" : "");
        // The about item starts the info screen; its "tarjetas" extra, -1 when absent, is the
        // number of full cards.
        card.onOptionsItemSelected(new RoboMenuItem(R.id.about_action));
        return out.append(' ').append(shadowOf(card).getNextStartedActivity().getIntExtra("tarjetas", -1)).toString();
    }

    @Test
    public void upToFiveTheFirstCardFillsAndOnlyAFullCardCanBeRedeemed() {
        assertEquals("Tarjeta 1 ooooo A 0", show(0));
        assertEquals("Tarjeta 1 xoooo A 0", show(1));
        assertEquals("Tarjeta 1 xxooo A 0", show(2));
        assertEquals("Tarjeta 1 xxxoo A 0", show(3));
        assertEquals("Tarjeta 1 xxxxo A 0", show(4));
        // At exactly five the card is full: the large add button gives way to the small one, and
        // redeem appears.
        assertEquals("Tarjeta 1 xxxxx aC 1", show(5));
    }

    @Test
    public void aboveFiveTheCardNumberAndImagesFollowTheCompletedCards() {
        // Six is one full card plus one coupon on card 2; at ten, card 2 shows full rather than an
        // empty card 3.
        assertEquals("Tarjeta 2 xoooo aC 1", show(6));
        assertEquals("Tarjeta 2 xxxxo aC 1", show(9));
        assertEquals("Tarjeta 2 xxxxx aC 2", show(10));
        // Twelve is two full cards plus two coupons, so card 3 has two active images.
        assertEquals("Tarjeta 3 xxooo aC 2", show(12));
        assertEquals("Tarjeta 3 xxxxx aC 3", show(15));
    }
}
