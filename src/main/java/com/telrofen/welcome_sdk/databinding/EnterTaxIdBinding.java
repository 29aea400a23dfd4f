/*
 * Inflates the tax-ID entry layout and exposes its root, the text input and the continue button,
 * both of which are required. Callers go through inflate, which may take a parent so the root
 * receives that container's layout params. The root is never attached to that parent, so the
 * caller must add getRoot() to the hierarchy itself.
 */
package com.telrofen.welcome_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.views.IncodeButton;

public final class EnterTaxIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText taxIdInput;

  @NonNull
  public final IncodeButton continueButton;

  private EnterTaxIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText taxIdInput,
      @NonNull IncodeButton continueButton) {
    this.rootView = rootView;
    this.taxIdInput = taxIdInput;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterTaxIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Passing parent with attachToRoot false only sizes the root for that container; a null parent
    // is allowed.
    View rootView = inflater.inflate(R.layout.onboard_sdk_enter_tax_id, parent, false);
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.taxIdInput;
      EditText taxIdInput = ViewBindings.findChildViewById(rootView, id);
      if (taxIdInput == null) {
        break missingId;
      }

      // Checked only after taxIdInput is found, so if both views are missing the exception names
      // taxIdInput.
      id = R.id.continueButton;
      IncodeButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      return new EnterTaxIdBinding((ConstraintLayout) rootView, taxIdInput, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
