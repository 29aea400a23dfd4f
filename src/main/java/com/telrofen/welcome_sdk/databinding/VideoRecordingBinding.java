/*
 * Inflates the video recording layout and holds every view that screen uses, each one required.
 * These include the camera preview and overlays, the record button and timer, and the feedback,
 * processing, exit and auto-capture frames, plus two included parts wrapped in nested classes.
 * Unlike the other bindings, it does its lookups in the constructor through a shared find helper,
 * which throws as soon as one view is missing, so a half-built binding is never returned. Lookups
 * follow field assignment order. The ids that IdScan.IdType uses, idAutoCaptureFrame and
 * closeButton, are among the required views.
 */
package com.telrofen.welcome_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.commons.ui.OverlayWithHoleImageView;
import com.telrofen.welcome_sdk.views.IncodeTextView;

/** The views of the video selfie recording screen (layout video_recording). */
public final class VideoRecordingBinding implements ViewBinding {

  /** The screen's toolbar (an included layout). */
  public static final class Toolbar {
    /**
     * Found by the id backButton anywhere under the screen's root, not looked up inside the
     * toolbar layout specifically.
     */
    @NonNull
    public final ImageButton backButton;

    /**
     * Package-private, so only this binding creates a Toolbar, once the back button is found.
     */
    Toolbar(@NonNull ImageButton backButton) {
      this.backButton = backButton;
    }
  }

  /** The language picker (an included layout). */
  public static final class LocalizationLanguageView {
    /**
     * Kept private and reached through getRoot(), since the wrapper exposes only the picker's
     * container.
     */
    @NonNull
    private final FrameLayout root;

    /**
     * Receives the FrameLayout found by the id localizationLanguageView; a view of another type
     * there fails the cast in the outer constructor.
     */
    LocalizationLanguageView(@NonNull FrameLayout root) {
      this.root = root;
    }

    @NonNull
    public FrameLayout getRoot() {
      return root;
    }
  }

  /**
   * Public, unlike the private rootView of the other bindings; getRoot() returns the same object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Holds the toolbar's back button, built from the id backButton rather than from a toolbar root.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Wraps the included picker's container; the picker's own children are not bound here.
   */
  @NonNull
  public final LocalizationLanguageView localizationLanguageView;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView messageText;
  @NonNull
  public final TextView hintText;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final TextView footerText;
  @NonNull
  public final Button actionButton;
  @NonNull
  public final TextView linkText;
  @NonNull
  public final FrameLayout retryContainer;
  @NonNull
  public final FrameLayout progressContainer;
  @NonNull
  public final ImageView progressImage;
  @NonNull
  public final TextView reconfigurationText;
  @NonNull
  public final ImageView reconfigurationIcon;
  @NonNull
  public final TextView reconfigurationHint;
  @NonNull
  public final TextView recordingTimerText;
  @NonNull
  public final View processingView;
  @NonNull
  public final FrameLayout processingContainer;
  @NonNull
  public final FrameLayout cameraPreview;
  @NonNull
  public final Button recordButton;
  @NonNull
  public final TextView idBlurLabel;
  @NonNull
  public final TextView spoofLabel;
  @NonNull
  public final IncodeTextView exitConfirmTitle;
  @NonNull
  public final IncodeTextView exitConfirmMessage;
  @NonNull
  public final FrameLayout idBlurFrame;
  @NonNull
  public final FrameLayout spoofFrame;
  @NonNull
  public final ImageView recognitionIcon;
  @NonNull
  public final ImageView idAutoCaptureIcon;
  @NonNull
  public final ImageView selfieAutoCaptureIcon;
  @NonNull
  public final ImageView idBlurImage;
  @NonNull
  public final ImageView themeIcon;
  @NonNull
  public final ImageView exitConfirmIcon;
  @NonNull
  public final View cameraFrame;
  @NonNull
  public final OverlayWithHoleImageView overlay;
  @NonNull
  public final ImageView localizationIcon;
  @NonNull
  public final FrameLayout glareFrame;
  @NonNull
  public final View showExitFrame;
  @NonNull
  public final View idAutoCaptureFrame;
  @NonNull
  public final View closeButton;
  @NonNull
  public final FrameLayout feedbackHolder;
  @NonNull
  public final TextView feedbackText;
  @NonNull
  public final TextView feedbackHint;
  @NonNull
  public final FrameLayout feedbackPanel;
  @NonNull
  public final TextView feedbackLabel;
  @NonNull
  public final View feedbackBackground;
  @NonNull
  public final FrameLayout feedbackCenter;
  @NonNull
  public final TextView feedbackBottom;
  @NonNull
  public final FrameLayout lensesFeedback;
  @NonNull
  public final TextView lensesFeedbackText;
  @NonNull
  public final FrameLayout maskFeedback;
  @NonNull
  public final TextView maskFeedbackText;
  @NonNull
  public final OverlayWithHoleImageView backgroundOverlay;
  @NonNull
  public final TextView showDocumentLabel;
  @NonNull
  public final View cameraOverlay;
  @NonNull
  public final TextView questionsInstructions;
  @NonNull
  public final TextView bottomInstruction;
  @NonNull
  public final ImageView voiceIcon;
  @NonNull
  public final ImageView circleCameraOutline;
  @NonNull
  public final TextView feedbackCenterText;
  @NonNull
  public final FrameLayout processingOverlay;
  @NonNull
  public final FrameLayout selfieAutoCaptureTimeoutView;

  /**
   * Every required view is looked up here, one assignment after another. The first missing id
   * throws, so the fields below it are never assigned and the half-built object is discarded along
   * with the exception.
   */
  private VideoRecordingBinding(@NonNull View root) {
    // Cast first, so a layout whose root is not a ConstraintLayout fails with ClassCastException
    // before any child lookup.
    rootLayout = (ConstraintLayout) root;
    // backButton is the first child looked up, so if every required view is missing, the error
    // names backButton.
    toolbar = new Toolbar(find(root, R.id.backButton));
    localizationLanguageView = new LocalizationLanguageView(find(root, R.id.localizationLanguageView));
    titleText = find(root, R.id.titleText);
    subtitleText = find(root, R.id.subtitleText);
    messageText = find(root, R.id.messageText);
    hintText = find(root, R.id.hintText);
    statusText = find(root, R.id.statusText);
    footerText = find(root, R.id.footerText);
    actionButton = find(root, R.id.actionButton);
    linkText = find(root, R.id.linkText);
    retryContainer = find(root, R.id.retryContainer);
    progressContainer = find(root, R.id.progressContainer);
    progressImage = find(root, R.id.progressImage);
    reconfigurationText = find(root, R.id.reconfigurationText);
    reconfigurationIcon = find(root, R.id.reconfigurationIcon);
    reconfigurationHint = find(root, R.id.reconfigurationHint);
    recordingTimerText = find(root, R.id.recordingTimerText);
    processingView = find(root, R.id.processingView);
    processingContainer = find(root, R.id.processingContainer);
    cameraPreview = find(root, R.id.cameraPreview);
    recordButton = find(root, R.id.recordButton);
    idBlurLabel = find(root, R.id.idBlurLabel);
    spoofLabel = find(root, R.id.spoofLabel);
    exitConfirmTitle = find(root, R.id.exitConfirmTitle);
    exitConfirmMessage = find(root, R.id.exitConfirmMessage);
    idBlurFrame = find(root, R.id.idBlurFrame);
    spoofFrame = find(root, R.id.spoofFrame);
    recognitionIcon = find(root, R.id.recognitionIcon);
    idAutoCaptureIcon = find(root, R.id.idAutoCaptureIcon);
    selfieAutoCaptureIcon = find(root, R.id.selfieAutoCaptureIcon);
    idBlurImage = find(root, R.id.idBlurImage);
    themeIcon = find(root, R.id.themeIcon);
    exitConfirmIcon = find(root, R.id.exitConfirmIcon);
    cameraFrame = find(root, R.id.cameraFrame);
    overlay = find(root, R.id.overlay);
    localizationIcon = find(root, R.id.localizationIcon);
    glareFrame = find(root, R.id.glareFrame);
    showExitFrame = find(root, R.id.showExitFrame);
    idAutoCaptureFrame = find(root, R.id.idAutoCaptureFrame);
    closeButton = find(root, R.id.closeButton);
    feedbackHolder = find(root, R.id.feedbackHolder);
    feedbackText = find(root, R.id.feedbackText);
    feedbackHint = find(root, R.id.feedbackHint);
    feedbackPanel = find(root, R.id.feedbackPanel);
    feedbackLabel = find(root, R.id.feedbackLabel);
    feedbackBackground = find(root, R.id.feedbackBackground);
    feedbackCenter = find(root, R.id.feedbackCenter);
    feedbackBottom = find(root, R.id.feedbackBottom);
    lensesFeedback = find(root, R.id.lensesFeedback);
    lensesFeedbackText = find(root, R.id.lensesFeedbackText);
    maskFeedback = find(root, R.id.maskFeedback);
    maskFeedbackText = find(root, R.id.maskFeedbackText);
    backgroundOverlay = find(root, R.id.backgroundOverlay);
    showDocumentLabel = find(root, R.id.showDocumentLabel);
    cameraOverlay = find(root, R.id.cameraOverlay);
    questionsInstructions = find(root, R.id.questionsInstructions);
    bottomInstruction = find(root, R.id.bottomInstruction);
    voiceIcon = find(root, R.id.voiceIcon);
    circleCameraOutline = find(root, R.id.circleCameraOutline);
    feedbackCenterText = find(root, R.id.feedbackCenterText);
    processingOverlay = find(root, R.id.processingOverlay);
    // This is the last lookup; reaching the end of the constructor means all required views were
    // found.
    selfieAutoCaptureTimeoutView = find(root, R.id.selfieAutoCaptureTimeoutView);
  }

  /**
   * T is inferred from the field or parameter receiving the result. So a view of a different class
   * under this id fails with ClassCastException at that assignment, not here.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    // A null means no view with this id exists below root. The message carries the id's full
    // resource name, for example one ending in :id/recordButton.
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  /**
   * Returns rootLayout, the same object the public field holds.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * The only public way to build the binding. parent only supplies layout params, since
   * attachToRoot is false, and null is allowed.
   */
  @NonNull
  public static VideoRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // Inflation happens before the constructor runs the lookups, so a missing view surfaces as a
    // NullPointerException from this call.
    return new VideoRecordingBinding(inflater.inflate(R.layout.video_recording, parent, false));
  }
}
