/*
 * Wires the contact detail activity's view fields to views found by resource id in the given
 * source, and clears those fields again on unbind. bind looks up twelve views, casts each to the
 * type of its field and stores it on the target. unbind sets the same twelve fields to null. The
 * two methods must list the same fields, or a view reference either stays behind or is never set.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.utils.TouchImageView;

/**
 * T is bounded by Tab5_ContactDetailView so the binder can assign that activity's package-visible
 * view fields directly.
 */
public class Tab5_ContactDetailView$$ViewBinder<T extends Tab5_ContactDetailView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying the quoted field description when the id is
    // absent from the layout, so a missing view stops binding at once rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView converts the found view to the field's declared type, here Toolbar, and reports a
    // mismatch using the same description.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.detailedImage, "field 'detailedImage'");
    target.detailedImage = finder.castView(view, R.id.detailedImage, "field 'detailedImage'");
    view = finder.findRequiredView(source, R.id.logoImage, "field 'logoImage'");
    target.logoImage = finder.castView(view, R.id.logoImage, "field 'logoImage'");
    // Several ids differ from their field names (address to addressText, button1 to mapButton,
    // telefono to phoneButton, correo to emailButton, global to webButton), so renaming either
    // side means updating both the id and the description string.
    view = finder.findRequiredView(source, R.id.address, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.address, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.button1, "field 'mapButton'");
    target.mapButton = finder.castView(view, R.id.button1, "field 'mapButton'");
    view = finder.findRequiredView(source, R.id.telefono, "field 'phoneButton'");
    target.phoneButton = finder.castView(view, R.id.telefono, "field 'phoneButton'");
    view = finder.findRequiredView(source, R.id.correo, "field 'emailButton'");
    target.emailButton = finder.castView(view, R.id.correo, "field 'emailButton'");
    view = finder.findRequiredView(source, R.id.global, "field 'webButton'");
    target.webButton = finder.castView(view, R.id.global, "field 'webButton'");
    view = finder.findRequiredView(source, R.id.RadioGroup01, "field 'RadioGroup01'");
    target.RadioGroup01 = finder.castView(view, R.id.RadioGroup01, "field 'RadioGroup01'");
    view = finder.findRequiredView(source, R.id.bottomCardview, "field 'bottomCardview'");
    target.bottomCardview = finder.castView(view, R.id.bottomCardview, "field 'bottomCardview'");
    view = finder.findRequiredView(source, R.id.centralView, "field 'centralView'");
    target.centralView = finder.castView(view, R.id.centralView, "field 'centralView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the activity's references to the layout's views once binding
    // ends.
    target.toolbar = null;
    target.detailedImage = null;
    target.logoImage = null;
    target.addressText = null;
    target.nameText = null;
    target.mapButton = null;
    target.phoneButton = null;
    target.emailButton = null;
    target.webButton = null;
    target.RadioGroup01 = null;
    target.bottomCardview = null;
    target.centralView = null;
  }
}
