/*
 * Inflates the accept-video-selfie layout and hands back its root ConstraintLayout and its one
 * required button. The constructor is private, so inflate is the only way to build the binding.
 * inflate returns a binding only when the button is found; otherwise it throws a
 * NullPointerException naming the missing view's resource.
 */
package com.telrofen.welcome_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.views.IncodeButton;

public final class ActivityAcceptVideoSelfieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncodeButton button;

  private ActivityAcceptVideoSelfieBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncodeButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAcceptVideoSelfieBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout params from a container and is not
    // attached. The cast below fails if the layout's root is not a ConstraintLayout.
    View rootView = inflater.inflate(R.layout.onboard_sdk_activity_accept_video_selfie, null, false);
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      IncodeButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new ActivityAcceptVideoSelfieBinding((ConstraintLayout) rootView, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
