/*
 * Assigns the view with id toolbar from the bound layout to the activity's toolbar field when
 * ButterKnife binds, and clears that field on unbind.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

public class Tab3_UrlsInnerListActivity$$ViewBinder<T extends garreren.infinitoostudios.digitalfoneapp.Activities.Tab3_UrlsInnerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, when the layout lacks this id,
    // rather than returning null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the toolbar view be released along with the activity.
    target.toolbar = null;
  }
}
