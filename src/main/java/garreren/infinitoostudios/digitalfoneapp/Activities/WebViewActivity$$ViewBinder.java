/*
 * Binds the toolbar view into WebViewActivity. bind finds the view with R.id.toolbar through the
 * finder, which requires it to exist, casts it and stores it in the activity's toolbar field.
 * unbind sets that field back to null.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
