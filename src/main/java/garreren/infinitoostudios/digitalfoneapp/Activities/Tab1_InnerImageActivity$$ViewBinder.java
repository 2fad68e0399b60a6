/*
 * Binds the five views of Tab1_InnerImageActivity by id. Each view is looked up in the given
 * source, cast to its field's type and stored in the activity's matching field. findRequiredView
 * fails, reporting the given field description, when an id is not found, so the layout must
 * contain all five views.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

public class Tab1_InnerImageActivity$$ViewBinder<T extends Tab1_InnerImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.bonocanjeado, "field 'bonocanjeado'");
    target.bonocanjeado = finder.castView(view, R.id.bonocanjeado, "field 'bonocanjeado'");
    view = finder.findRequiredView(source, R.id.usarBono, "field 'usarBono'");
    target.usarBono = finder.castView(view, R.id.usarBono, "field 'usarBono'");
    view = finder.findRequiredView(source, R.id.bonocaducado, "field 'bonocaducado'");
    target.bonocaducado = finder.castView(view, R.id.bonocaducado, "field 'bonocaducado'");
    view = finder.findRequiredView(source, R.id.noHayContenido, "field 'noHayContenido'");
    target.noHayContenido = finder.castView(view, R.id.noHayContenido, "field 'noHayContenido'");
  }

  /**
   * Clears the same five fields that bind sets, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.bonocanjeado = null;
    target.usarBono = null;
    target.bonocaducado = null;
    target.noHayContenido = null;
  }
}
