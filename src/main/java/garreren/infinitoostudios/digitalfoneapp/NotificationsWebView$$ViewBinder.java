/*
 * ButterKnife binder for NotificationsWebView. bind looks up R.id.toolbar in source and stores it
 * in the target's toolbar field, and the finder fails with the given field text if the view is
 * missing. unbind clears the field again.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class NotificationsWebView$$ViewBinder<T extends NotificationsWebView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
