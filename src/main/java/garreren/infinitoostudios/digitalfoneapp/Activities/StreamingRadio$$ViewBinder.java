/*
 * Generated ButterKnife binder that assigns the toolbar view to StreamingRadio's toolbar field and
 * clears it on unbind.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

public class StreamingRadio$$ViewBinder<T extends StreamingRadio> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
