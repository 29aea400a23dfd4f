/*
 * Inflates the facial-recognition results layout and holds its seven required views: a status
 * icon, score and match texts, face and document images, a progress bar and a row of results.
 * inflate looks each one up in a fixed order and builds the binding only when every lookup
 * succeeds. The first lookup that fails stops the search, and that view is the one named in the
 * thrown NullPointerException. The fields are final and set once, so the binding refers to the
 * views present at inflation.
 */
package com.telrofen.welcome_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.ui.results.common.ResultRowView;
import com.telrofen.welcome_sdk.views.IncodeTextView;

public final class FacialRecognitionResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final IncodeTextView scoreText;

  @NonNull
  public final IncodeTextView matchText;

  @NonNull
  public final ImageView faceView;

  @NonNull
  public final ImageView documentView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ResultRowView resultsView;

  private FacialRecognitionResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView statusIcon,
      @NonNull IncodeTextView scoreText,
      @NonNull IncodeTextView matchText,
      @NonNull ImageView faceView,
      @NonNull ImageView documentView,
      @NonNull ProgressBar progress,
      @NonNull ResultRowView resultsView) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.scoreText = scoreText;
    this.matchText = matchText;
    this.faceView = faceView;
    this.documentView = documentView;
    this.progress = progress;
    this.resultsView = resultsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacialRecognitionResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The root is sized for parent when one is given but never attached to it; the caller adds
    // getRoot() to the hierarchy.
    View rootView = inflater.inflate(R.layout.onboard_sdk_facial_recognition_results, parent, false);
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // Lookups run top to bottom in this order, which decides which id a failed inflation
      // reports; for example, a layout lacking both scoreText and progress reports scoreText.
      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.scoreText;
      IncodeTextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.matchText;
      IncodeTextView matchText = ViewBindings.findChildViewById(rootView, id);
      if (matchText == null) {
        break missingId;
      }

      id = R.id.faceView;
      ImageView faceView = ViewBindings.findChildViewById(rootView, id);
      if (faceView == null) {
        break missingId;
      }

      id = R.id.documentView;
      ImageView documentView = ViewBindings.findChildViewById(rootView, id);
      if (documentView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.resultsView;
      ResultRowView resultsView = ViewBindings.findChildViewById(rootView, id);
      if (resultsView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view; the cast throws ClassCastException if
      // the layout's root is another type.
      return new FacialRecognitionResultsBinding((ConstraintLayout) rootView, statusIcon, scoreText, matchText, faceView, documentView, progress, resultsView);
    }
    // id still holds the last lookup tried, which is the missing one; getResourceName turns it
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
