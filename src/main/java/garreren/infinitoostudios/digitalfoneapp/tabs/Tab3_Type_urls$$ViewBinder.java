/*
 * Butter Knife binder for Tab3_Type_urls: bind finds the required toolbar view in the source by
 * id, casts it and stores it in the target's toolbar field, and unbind clears that field again.
 */
package garreren.infinitoostudios.digitalfoneapp.tabs;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

// Generated code from Butter Knife. Do not modify!
public class Tab3_Type_urls$$ViewBinder<T extends Tab3_Type_urls> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
