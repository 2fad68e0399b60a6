/*
 * Connects the coupon screen's fields to views in its inflated layout. bind looks up each of
 * eleven ids in source through the finder, casts each view to its field's type and stores it on
 * the target. unbind clears the same eleven fields so the target no longer holds the views.
 * ButterKnife.bind(this) in the coupon activity's onCreate reaches this binder, and it can assign
 * those fields only because they are not private.
 */
package garreren.infinitoostudios.digitalfoneapp.tabs;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

public class Tab4_Cupones$$ViewBinder<T extends Tab4_Cupones> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a required view and casts it. The quoted string only labels the error raised
    // when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.myAnadirCupones, "field 'myAnadirCuponesButton'");
    target.myAnadirCuponesButton = finder.castView(view, R.id.myAnadirCupones, "field 'myAnadirCuponesButton'");
    view = finder.findRequiredView(source, R.id.canjearTarjetaSmall, "field 'canjearTarjetaButtonSmall'");
    target.canjearTarjetaButtonSmall = finder.castView(view, R.id.canjearTarjetaSmall, "field 'canjearTarjetaButtonSmall'");
    view = finder.findRequiredView(source, R.id.myAnadirCuponesSmall, "field 'myAnadirCuponesButtonSmall'");
    target.myAnadirCuponesButtonSmall = finder.castView(view, R.id.myAnadirCuponesSmall, "field 'myAnadirCuponesButtonSmall'");
    view = finder.findRequiredView(source, R.id.textViewNumeroTarjeta, "field 'textoTarjetaCupones'");
    target.textoTarjetaCupones = finder.castView(view, R.id.textViewNumeroTarjeta, "field 'textoTarjetaCupones'");
    view = finder.findRequiredView(source, R.id.numerodecupones, "field 'textoNumeroDeCupones'");
    target.textoNumeroDeCupones = finder.castView(view, R.id.numerodecupones, "field 'textoNumeroDeCupones'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'cupon1'");
    target.cupon1 = finder.castView(view, R.id.imageView1, "field 'cupon1'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'cupon2'");
    target.cupon2 = finder.castView(view, R.id.imageView2, "field 'cupon2'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'cupon3'");
    target.cupon3 = finder.castView(view, R.id.imageView3, "field 'cupon3'");
    view = finder.findRequiredView(source, R.id.imageView4, "field 'cupon4'");
    target.cupon4 = finder.castView(view, R.id.imageView4, "field 'cupon4'");
    view = finder.findRequiredView(source, R.id.imageView5, "field 'cupon5'");
    target.cupon5 = finder.castView(view, R.id.imageView5, "field 'cupon5'");
  }

  @Override public void unbind(T target) {
    // Clears the fields that bind set, in the same order. After this, any use of the views through
    // the target sees null.
    target.toolbar = null;
    target.myAnadirCuponesButton = null;
    target.canjearTarjetaButtonSmall = null;
    target.myAnadirCuponesButtonSmall = null;
    target.textoTarjetaCupones = null;
    target.textoNumeroDeCupones = null;
    target.cupon1 = null;
    target.cupon2 = null;
    target.cupon3 = null;
    target.cupon4 = null;
    target.cupon5 = null;
  }
}
