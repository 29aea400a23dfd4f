/*
 * Inflates the library-preparation layout and keeps typed references to its root ConstraintLayout,
 * a retry button, a progress bar and a progress text view. inflate is the only way to get an
 * instance because the constructor is private. It inflates without a parent and looks up the three
 * required children in a fixed order. It returns a binding only when all are found, and otherwise
 * throws naming the first missing id. Callers set getRoot as the content view and drive the
 * progress and retry views through the public fields.
 */
package com.telrofen.welcome_sdk.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.views.IncodeButton;
import com.telrofen.welcome_sdk.views.IncodeTextView;

public final class PrepareLibsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncodeButton btnRetry;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final IncodeTextView tvProgress;

  private PrepareLibsBinding(@NonNull ConstraintLayout rootView, @NonNull IncodeButton btnRetry,
      @NonNull ProgressBar progressBar, @NonNull IncodeTextView tvProgress) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrepareLibsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and its layout attributes are not
    // applied against any container.
    View rootView = inflater.inflate(R.layout.onboard_sdk_activity_prepare_libs, null, false);
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when more than one child is
      // absent: btnRetry is checked first, then progressBar, then tvProgress.
      id = R.id.btnRetry;
      IncodeButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      IncodeTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new PrepareLibsBinding((ConstraintLayout) rootView, btnRetry, progressBar, tvProgress);
    }
    // id holds the last id tried, so if btnRetry exists but progressBar does not, the message
    // names the progressBar resource and tvProgress is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
