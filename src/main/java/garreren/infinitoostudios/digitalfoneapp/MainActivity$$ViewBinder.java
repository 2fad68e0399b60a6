/*
 * Binds and unbinds the activity's view fields for ButterKnife. bind looks up each view by its
 * layout id and casts it into the matching field of the target. unbind sets the same sixteen
 * fields back to null. A field added to or removed from one method belongs in the other as well,
 * or it is left half-bound.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

/**
 * The bound T extends MainActivity so this binder can assign the activity's fields directly. That
 * only compiles while those fields are not private and this class stays in the activity's package.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls works the same way. findRequiredView fetches the view with that id from
   * source, and castView turns it into the field's declared type. The quoted text names the field
   * in the failure message when the id is absent or the type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view into the cast that
    // follows.
    View view;
    view = finder.findRequiredView(source, R.id.boton_ofertas, "field 'b1'");
    target.b1 = finder.castView(view, R.id.boton_ofertas, "field 'b1'");
    view = finder.findRequiredView(source, R.id.boton_eventos, "field 'b2'");
    target.b2 = finder.castView(view, R.id.boton_eventos, "field 'b2'");
    view = finder.findRequiredView(source, R.id.boton_lector_qr, "field 'b3'");
    target.b3 = finder.castView(view, R.id.boton_lector_qr, "field 'b3'");
    view = finder.findRequiredView(source, R.id.boton_tiendas, "field 'b4'");
    target.b4 = finder.castView(view, R.id.boton_tiendas, "field 'b4'");
    view = finder.findRequiredView(source, R.id.boton_rss, "field 'b5'");
    target.b5 = finder.castView(view, R.id.boton_rss, "field 'b5'");
    view = finder.findRequiredView(source, R.id.closePromociones, "field 'closePromociones'");
    target.closePromociones = finder.castView(view, R.id.closePromociones, "field 'closePromociones'");
    // The field name differs from the id here, and in the next few pairs; the message text uses
    // the field name, not the id.
    view = finder.findRequiredView(source, R.id.milineagrisinitialview, "field 'lowerSeparationImage'");
    target.lowerSeparationImage = finder.castView(view, R.id.milineagrisinitialview, "field 'lowerSeparationImage'");
    view = finder.findRequiredView(source, R.id.ofertas_click_image, "field 'logo_image'");
    target.logo_image = finder.castView(view, R.id.ofertas_click_image, "field 'logo_image'");
    view = finder.findRequiredView(source, R.id.my_image_url, "field 'image_central'");
    target.image_central = finder.castView(view, R.id.my_image_url, "field 'image_central'");
    view = finder.findRequiredView(source, R.id.promocionesPicture, "field 'promocionesPicture'");
    target.promocionesPicture = finder.castView(view, R.id.promocionesPicture, "field 'promocionesPicture'");
    view = finder.findRequiredView(source, R.id.homeFullScreenPicture, "field 'homeFullScreenPicture'");
    target.homeFullScreenPicture = finder.castView(view, R.id.homeFullScreenPicture, "field 'homeFullScreenPicture'");
    view = finder.findRequiredView(source, R.id.buttonArray, "field 'buttonArray'");
    target.buttonArray = finder.castView(view, R.id.buttonArray, "field 'buttonArray'");
    view = finder.findRequiredView(source, R.id.mainViewAll, "field 'mainViewAll'");
    target.mainViewAll = finder.castView(view, R.id.mainViewAll, "field 'mainViewAll'");
    view = finder.findRequiredView(source, R.id.loadingSplash, "field 'loadingSplash'");
    target.loadingSplash = finder.castView(view, R.id.loadingSplash, "field 'loadingSplash'");
    view = finder.findRequiredView(source, R.id.promocionesLayout, "field 'promocionesLayout'");
    target.promocionesLayout = finder.castView(view, R.id.promocionesLayout, "field 'promocionesLayout'");
    // The id is splashimage while the field is splash_image; both must stay in step with the
    // layout and the activity.
    view = finder.findRequiredView(source, R.id.splashimage, "field 'splash_image'");
    target.splash_image = finder.castView(view, R.id.splashimage, "field 'splash_image'");
  }

  /**
   * Clears all sixteen fields that bind set, so the target no longer holds the views; code that
   * reads these fields after unbinding sees null.
   */
  @Override public void unbind(T target) {
    target.b1 = null;
    target.b2 = null;
    target.b3 = null;
    target.b4 = null;
    target.b5 = null;
    target.closePromociones = null;
    target.lowerSeparationImage = null;
    target.logo_image = null;
    target.image_central = null;
    target.promocionesPicture = null;
    target.homeFullScreenPicture = null;
    target.buttonArray = null;
    target.mainViewAll = null;
    target.loadingSplash = null;
    target.promocionesLayout = null;
    target.splash_image = null;
  }
}
