/*
 * Inflates the ID-type chooser layout and keeps typed references to its root ConstraintLayout, two
 * buttons and a title text view. The constructor is private, so instances come only from inflate.
 * inflate looks up each required child in turn. It returns a binding holding all of them, or
 * throws naming the first child it could not find. Callers use getRoot as the content view and the
 * public button fields to reach the buttons.
 */
package com.telrofen.welcome_sdk.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.views.IncodeButton;
import com.telrofen.welcome_sdk.views.IncodeTextView;

public final class ActivityIdtypeChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncodeButton btnID;

  @NonNull
  public final IncodeButton btnPassport;

  @NonNull
  private IncodeTextView tvTitle;

  private ActivityIdtypeChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncodeButton btnID, @NonNull IncodeButton btnPassport,
      @NonNull IncodeTextView tvTitle) {
    this.rootView = rootView;
    this.btnID = btnID;
    this.btnPassport = btnPassport;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdtypeChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated tree is not attached anywhere and the root's layout
    // attributes are not resolved against a container; the caller must place getRoot itself.
    View rootView = inflater.inflate(R.layout.onboard_sdk_activity_idtype_chooser, null, false);
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.btnID;
      // findChildViewById searches the descendants of rootView and yields null when no view has
      // this id, which is what sends control out of the block.
      IncodeButton btnID = ViewBindings.findChildViewById(rootView, id);
      if (btnID == null) {
        break missingId;
      }

      id = R.id.btnPassport;
      IncodeButton btnPassport = ViewBindings.findChildViewById(rootView, id);
      if (btnPassport == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      IncodeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a ConstraintLayout,
      // even when all three children were found.
      return new ActivityIdtypeChooserBinding((ConstraintLayout) rootView, btnID, btnPassport,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
