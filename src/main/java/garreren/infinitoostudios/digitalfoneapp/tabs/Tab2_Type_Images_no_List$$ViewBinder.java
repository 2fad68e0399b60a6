/*
 * Looks up the activity's toolbar, redeem button and two bonus status texts by id in the source
 * view, and assigns them to the target's fields; unbind clears those same fields.
 */
package garreren.infinitoostudios.digitalfoneapp.tabs;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

public class Tab2_Type_Images_no_List$$ViewBinder<T extends garreren.infinitoostudios.digitalfoneapp.tabs.Tab2_Type_Images_no_List> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is fetched as a required view and then cast to the field's type, so a layout missing
     * any of these four ids fails binding.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.usarBono, "field 'usarBono'");
        target.usarBono = finder.castView(view, R.id.usarBono, "field 'usarBono'");
        view = finder.findRequiredView(source, R.id.bonocanjeado, "field 'bonocanjeado'");
        target.bonocanjeado = finder.castView(view, R.id.bonocanjeado, "field 'bonocanjeado'");
        view = finder.findRequiredView(source, R.id.bonocaducado, "field 'bonocaducado'");
        target.bonocaducado = finder.castView(view, R.id.bonocaducado, "field 'bonocaducado'");
    }

    /**
     * Nulls exactly the four fields bind set, so the target holds no view references afterwards.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.usarBono = null;
        target.bonocanjeado = null;
        target.bonocaducado = null;
    }
}
