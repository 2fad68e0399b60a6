/*
 * Links Tab1_Type_Images_with_List's toolbar field to the R.id.toolbar view for ButterKnife. bind
 * looks the view up as required and casts it; unbind nulls the field so the view is no longer
 * held.
 */
package garreren.infinitoostudios.digitalfoneapp.tabs;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

public class Tab1_Type_Images_with_List$$ViewBinder<T extends garreren.infinitoostudios.digitalfoneapp.tabs.Tab1_Type_Images_with_List> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
    }
}
