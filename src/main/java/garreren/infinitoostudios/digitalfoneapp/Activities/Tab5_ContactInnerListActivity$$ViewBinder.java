/*
 * Wires the activity's toolbar and logo image fields to views found by id in the source, and
 * clears both on unbind. findRequiredView fails with the quoted field description when an id is
 * absent, and castView converts each view to its field's type.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

public class Tab5_ContactInnerListActivity$$ViewBinder<T extends Tab5_ContactInnerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.logImage, "field 'logoImage'");
    target.logoImage = finder.castView(view, R.id.logImage, "field 'logoImage'");
  }

  /**
   * Nulling both fields drops the view references so they do not outlive the layout.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.logoImage = null;
  }
}
