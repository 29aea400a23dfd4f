/*
 * Inflates the antifraud layout, with no parent and unattached, and wraps its root. There are no
 * child views to look up, so inflate never reports a missing view, though the cast fails unless
 * the root is a ConstraintLayout.
 */
package com.telrofen.welcome_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telrofen.welcome_sdk.R;

public final class AntifraudBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AntifraudBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AntifraudBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.onboard_sdk_antifraud, null, false);
    return new AntifraudBinding((ConstraintLayout) rootView);
  }
}
