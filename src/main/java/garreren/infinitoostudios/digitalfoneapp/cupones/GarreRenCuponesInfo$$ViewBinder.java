/*
 * Connects five views of a GarreRenCuponesInfo activity to its fields by resource id, and detaches
 * them again. bind finds each id in the source, then casts it to the field's type. The field name
 * is passed along with each lookup for error messages. unbind sets the same five fields to null.
 */
package garreren.infinitoostudios.digitalfoneapp.cupones;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

public class GarreRenCuponesInfo$$ViewBinder<T extends GarreRenCuponesInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids makes bind fail instead of
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.novedades_info, "field 'infoFromJson'");
    target.infoFromJson = finder.castView(view, R.id.novedades_info, "field 'infoFromJson'");
    view = finder.findRequiredView(source, R.id.numberOfTarjetas, "field 'textoNumeroDeTarjetas'");
    target.textoNumeroDeTarjetas = finder.castView(view, R.id.numberOfTarjetas, "field 'textoNumeroDeTarjetas'");
    view = finder.findRequiredView(source, R.id.numberOfTarjetasPorCanjear, "field 'textoNumeroDeTarjetasPorCanjear'");
    target.textoNumeroDeTarjetasPorCanjear = finder.castView(view, R.id.numberOfTarjetasPorCanjear, "field 'textoNumeroDeTarjetasPorCanjear'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'logoImage'");
    target.logoImage = finder.castView(view, R.id.imageView1, "field 'logoImage'");
  }

  /**
   * Clearing the fields drops the target's references to its views, so after this call they must
   * not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.infoFromJson = null;
    target.textoNumeroDeTarjetas = null;
    target.textoNumeroDeTarjetasPorCanjear = null;
    target.logoImage = null;
  }
}
