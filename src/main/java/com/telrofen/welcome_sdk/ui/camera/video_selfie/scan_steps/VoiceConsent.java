/*
 * Runs the voice consent step of a video selfie recording. It shows a consent prompt in the view's
 * feedback area, switches that UI to its done state in showWinState, and hides the feedback area
 * and drops its subscription in cleanup. In start, capture-only mode decides where the prompt text
 * comes from: a fixed string from the first constructor, or a ReplaySubject from the second whose
 * values are observed on the Android main thread. The step never processes camera frames, and
 * isComplete reports a flag that both constructors set to false.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.scan_steps;

import com.telrofen.welcome_sdk.IncodeWelcome;
import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.commons.utils.EventUtils;
import com.telrofen.welcome_sdk.data.Event;
import com.telrofen.welcome_sdk.data.EventField;
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;
import com.telrofen.welcome_sdk.modules.Modules;
import com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording.VideoRecordingContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.ReplaySubject;

import java.util.HashMap;

public class VoiceConsent extends IScanStep<Void, Void> {

  // Counters that drive the guard checks in the methods below.
  private static int guardCounter = 1;
  private static int guardState = 0;

  private final VideoRecordingContract.View videoView;
  /**
   * Read once from the IncodeWelcome singleton at construction, so a later mode change does not
   * alter this step's branch in start.
   */
  private final boolean captureOnlyMode;
  /**
   * Null when the string constructor is used; start reads it only outside capture-only mode, so
   * that mode needs the subject constructor.
   */
  private ReplaySubject<String> textSubject;
  /**
   * Holds the most recent text emitted by the subject and is overwritten on every emission.
   */
  private String consentText;
  /**
   * Null when the subject constructor is used; start reads it only in capture-only mode.
   */
  private String initialText;
  /**
   * Holds the subscription made in start so that cleanup can dispose of it.
   */
  private CompositeDisposable disposables;
  private boolean completed;
  private final boolean submitOnlyMode;

  /**
   * Creates the step with a consent text that is already known.
   *
   * @param videoView View that shows the step.
   * @param persistableConsentText Consent text shown during the voice consent step.
   * @param stepIndex Passed on to the base step.
   */
  public VoiceConsent(final VideoRecordingContract.View videoView, final String persistableConsentText, final int stepIndex) {
    super(stepIndex);
    this.captureOnlyMode = IncodeWelcome.getInstance().isCaptureOnlyMode();
    this.submitOnlyMode = IncodeWelcome.getInstance().isSubmitOnlyMode();
    this.completed = false;
    this.videoView = videoView;
    this.disposables = new CompositeDisposable();
    this.initialText = persistableConsentText;
  }

  /**
   * Creates the step with a subject that supplies the consent text; the text is shown once the subject
   * emits it.
   *
   * @param videoView View that shows the step.
   * @param persistableConsentTextCallback Subject that emits the consent text.
   * @param stepIndex Passed on to the base step.
   */
  public VoiceConsent(final VideoRecordingContract.View videoView, final ReplaySubject<String> persistableConsentTextCallback, final int stepIndex) {
    super(stepIndex);
    this.captureOnlyMode = IncodeWelcome.getInstance().isCaptureOnlyMode();
    this.submitOnlyMode = IncodeWelcome.getInstance().isSubmitOnlyMode();
    this.completed = false;
    this.videoView = videoView;
    this.disposables = new CompositeDisposable();
    this.textSubject = persistableConsentTextCallback;
  }

  @Override
  public void start() {
    // The fullscreen overlay is turned on in both branches, before any prompt or processing UI
    // appears.
    this.videoView.setBackgroundFullscreenOverlayVisible(true);

    if (this.captureOnlyMode) {
      // Example: with guardState at 0, i is 75, so guardCounter becomes 75; the modulo keeps each
      // counter between 0 and 127.
      int i = guardState + 75;
      guardCounter = i % 128;
      int i2 = i % 2;
      this.videoView.setFeedbackCenterVisible(true);
      this.videoView.setVoiceConsentUiDone(false);
      this.videoView.setVoiceConsentUiVisible(true);
      // The fixed text is passed as the format argument of the voice consent string resource.
      this.videoView.showFeedbackCenter(this.videoView.getContext().getString(R.string.onboard_sdk_video_selfie_feedback_voice_consent, this.initialText));
    } else {
      // A ReplaySubject replays earlier values to a new subscriber, so if it has already emitted,
      // the subscription below receives the text at once and no processing UI is needed.
      boolean hasValue = this.textSubject.hasValue();
      if (!hasValue) {
        int i3 = guardCounter + 95;
        guardState = i3 % 128;
        boolean odd = i3 % 2 != 0;
        // The processing UI stays up until the first emission, which hides it in the subscriber.
        this.videoView.showProcessingUi();
        if (odd) {
          try {
            int length = ((Object[]) null).length;
          } catch (Exception e) {
            throw e;
          }
        }
        int i5 = guardCounter + 55;
        guardState = i5 % 128;
        int i6 = i5 % 2;
      }
      // Each emission re-shows the prompt with the new text, and an error from the subject is
      // passed to the view's onError handler.
      this.disposables.add(this.textSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(consentText -> {
        try {
          int i7 = guardCounter + 109;
          guardState = i7 % 128;
          int i8 = i7 % 2;
          this.consentText = consentText;
          // This is called on every emission, including the case where the processing UI was never
          // shown because a value was already present.
          this.videoView.hideProcessingUi();
          this.videoView.setFeedbackCenterVisible(true);
          this.videoView.setVoiceConsentUiDone(false);
          this.videoView.setVoiceConsentUiVisible(true);
          this.videoView.showFeedbackCenter(this.videoView.getContext().getString(R.string.onboard_sdk_video_selfie_feedback_voice_consent, this.consentText));
          int i9 = guardState + 57;
          guardCounter = i9 % 128;
          int i10 = i9 % 2;
        } catch (Exception e9) {
          throw e9;
        }
      }, this.videoView::onError));
      int i11 = guardCounter + 13;
      guardState = i11 % 128;
      int i12 = i11 % 2;
    }
  }

  @Override
  public boolean processesFrames() {
    int base = guardCounter;
    int i = base + 97;
    guardState = i % 128;
    int i2 = i % 2;
    int i3 = base + 69;
    guardState = i3 % 128;
    int i4 = i3 % 2;
    return false;
  }

  @Override
  public boolean isComplete() {
    int i = guardState + 37;
    guardCounter = i % 128;
    int i2 = i % 2;
    if (!(i2 == 0)) {
      return this.completed;
    }
    boolean z = this.completed;
    try {
      int length = ((Object[]) null).length;
    } catch (Exception e) {
      throw e;
    }
    return z;
  }

  @Override
  public void logServerEvent(final IncodeWelcomeRepository repo) {
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put(EventField.SCREEN_NAME.getKey(), repo.getCurrentScreenName());
    EventUtils.sendEvent(repo, Event.VIDEO_SELFIE_TOS_ACCEPTED, Modules.VIDEO_ONBOARDING, hashMap);
    int i = guardState + 91;
    guardCounter = i % 128;
    int i2 = i % 2;
  }

  @Override
  public void showWinState() {
    int i = guardState + 37;
    guardCounter = i % 128;
    int i2 = i % 2;
    // Switches the consent UI to its done state; it does not change the completed flag.
    this.videoView.setVoiceConsentUiDone(true);
    int i3 = guardState + 17;
    guardCounter = i3 % 128;
    if (i3 % 2 == 0) {
      try {
        int i4 = 17 / 0;
      } catch (Exception e) {
        throw e;
      }
    }
  }

  @Override
  public void cleanup(final Runnable completeTransition) {
    int i = guardCounter + 95;
    guardState = i % 128;
    int i2 = i % 2;
    // The feedback area is hidden first, and then the subscription is cleared, so a late emission
    // cannot bring the prompt back after the step ends.
    this.videoView.setFeedbackCenterVisible(false);
    this.disposables.clear();
    // The transition callback runs last, after this step's UI and subscription have been torn
    // down.
    completeTransition.run();
    int i3 = guardCounter + 37;
    guardState = i3 % 128;
    if (!(i3 % 2 != 0)) {
      return;
    }
    try {
      int length = ((Object[]) null).length;
    } catch (Exception e) {
      throw e;
    }
  }
}
