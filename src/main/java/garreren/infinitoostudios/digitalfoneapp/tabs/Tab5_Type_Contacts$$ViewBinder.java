/*
 * Butter Knife binder for Tab5_Type_Contacts: bind looks up and casts the required toolbar and
 * logo views by id into the target's fields, and unbind nulls both.
 */
package garreren.infinitoostudios.digitalfoneapp.tabs;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

// Generated code from Butter Knife. Do not modify!
public class Tab5_Type_Contacts$$ViewBinder<T extends Tab5_Type_Contacts> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The logImage id is bound to the field named logoImage; the quoted name only appears in the
    // error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.logImage, "field 'logoImage'");
    target.logoImage = finder.castView(view, R.id.logImage, "field 'logoImage'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.logoImage = null;
  }
}
