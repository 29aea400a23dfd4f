/*
 * Runs the question step of a video selfie, which shows questions one per continue click. Outside
 * capture-only mode the questions come from a ReplaySubject, and clicks are ignored until it
 * emits. In capture-only mode a local list is read instead. Each click alternates between showing
 * the question at questionIndex and finishing it. Finishing starts a 500 ms processing delay, then
 * the done UI, then 1000 ms later either shows the next question with no click or sets
 * captureComplete, which isComplete() reports. cleanup() cancels pending timers and closes the
 * screen.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.scan_steps;

import com.telrofen.welcome_sdk.IncodeWelcome;
import com.telrofen.welcome_sdk.ScreenName;
import com.telrofen.welcome_sdk.commons.utils.EventUtils;
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;
import com.telrofen.welcome_sdk.data.local.LocalQuestion;
import com.telrofen.welcome_sdk.data.remote.beans.RemoteQuestion;
import com.telrofen.welcome_sdk.modules.Modules;
import com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording.VideoRecordingContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.ReplaySubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Scan step that shows the video selfie questions one after another.
 */
public class Questions extends IScanStep<Void, Void> {
    private final VideoRecordingContract.View view;
    private final IncodeWelcomeRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A replay subject hands its latest list to a late subscriber, so questions fetched before
     * start() still arrive.
     */
    private ReplaySubject<List<RemoteQuestion>> questionsSubject;

    /**
     * Stays null until the subject emits, and in capture-only mode it stays null throughout.
     */
    private List<RemoteQuestion> questions;

    private List<LocalQuestion> recognitionQuestions;

    /**
     * Points at the question to show next. It advances as each shown question is finished, so
     * after the last answer it equals the list size.
     */
    private int questionIndex = 0;
    /**
     * False means the next click shows a question; true means the next click finishes the one on
     * screen.
     */
    private boolean questionShown = false;
    /**
     * Set from an answer until its timer moves on; continue clicks are ignored meanwhile.
     */
    private boolean answerPending = false;
    /**
     * Set only in the timer callback, once the index has passed the last question.
     */
    private boolean captureComplete = false;

    public Questions(VideoRecordingContract.View view,
                     IncodeWelcomeRepository repository,
                     ReplaySubject<List<RemoteQuestion>> questionsSubject,
                     int stepIndex) {
        super(stepIndex);
        this.view = view;
        this.repository = repository;
        this.questionsSubject = questionsSubject;
    }

    /**
     * start() reads questionsSubject only outside capture-only mode, and onContinueClicked reads
     * recognitionQuestions only inside it.
     */
    public Questions(VideoRecordingContract.View view,
                     IncodeWelcomeRepository repository,
                     List<LocalQuestion> questions,
                     int stepIndex) {
        super(stepIndex);
        this.view = view;
        this.repository = repository;
        this.recognitionQuestions = questions;
    }

    @Override
    public void start() {
        EventUtils.sendScreenOpened(repository, ScreenName.VIDEO_SELFIE_VOICE_QUESTION_X, Modules.VIDEO_ONBOARDING);
        view.setBackgroundFullscreenOverlayVisible(true);

        // No subscription is made in this mode, so the first click shows a local question at once.
        if (IncodeWelcome.getInstance().isCaptureOnlyMode()) {
            view.setQuestionsInstructionsVisible(true);
            return;
        }

        // The processing UI shows only while nothing has been emitted; a replayed value hides it
        // straight away in the subscriber.
        if (!questionsSubject.hasValue()) {
            view.showProcessingUi();
        }

        disposables.add(
                questionsSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(questions -> {
                    this.questions = questions;
                    view.hideProcessingUi();
                    view.setQuestionsInstructionsVisible(true);
                }, view::onError)
        );
    }

    @Override
    public void onContinueClicked() {
        // && binds tighter than ||, so the click is ignored while an answer is pending, or when
        // there are no questions outside capture-only mode.
        if (answerPending || questions == null && !IncodeWelcome.getInstance().isCaptureOnlyMode()) {
            return;
        }
        // With 3 remote questions, this fires when index 2 is about to be shown.
        if (questions != null && !questionShown && questionIndex == questions.size() - 1) {
            EventUtils.sendScreenOpened(repository, ScreenName.VIDEO_SELFIE_VOICE_FINAL_QUESTION, Modules.VIDEO_ONBOARDING);
        }

        // Hide the instructions before showing a question
        view.setQuestionsInstructionsVisible(false);

        if (!questionShown) {
            // Show the next question
            if (IncodeWelcome.getInstance().isCaptureOnlyMode()) {
                LocalQuestion question = recognitionQuestions.get(questionIndex);
                view.showQuestion(question.text());
            } else {
                // Outside capture-only mode, clicks are ignored until the subject has emitted.
                RemoteQuestion question = questions.get(questionIndex);
                view.showQuestion(question.text());
            }
            questionShown = true;
            // The index is still inside the list at this point, so no event is sent here. The
            // close event comes from the timer callback after the last answer.
            trackFinalQuestionClosed();
        } else {
            // Done with this question, mark it as done and
            // move on to the next questions or finish.
            if (questionShown) {
                questionShown = false;

                view.showProcessingUi();

                // The index advances before the delays, so sendQuestionAnswered reports the count
                // answered so far, e.g. 1 after the first question.
                questionIndex++;
                // Blocks clicks for the whole 1.5 s sequence until the callback clears it.
                answerPending = true;
                disposables.add(Observable.timer(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(l -> {
                            view.hideProcessingUi();
                            view.showQuestionUiDone();
                        })
                        .delay(1000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> {
                                    answerPending = false;
                                    trackFinalQuestionClosed();
                                    sendQuestionAnswered(questionIndex);
                                    // With 3 remote questions, after the third answer the index is
                                    // 3 and 3 >= 3, so the step completes. Otherwise
                                    // onContinueClicked runs with questionShown false and shows
                                    // the next question without a click.
                                    if (IncodeWelcome.getInstance().isCaptureOnlyMode()
                                            || questionIndex >= questions.size()) {
                                        if (IncodeWelcome.getInstance().isCaptureOnlyMode()) {
                                            if (questionIndex < recognitionQuestions.size()) {
                                                onContinueClicked();
                                            } else {
                                                captureComplete = true;
                                            }
                                        } else {
                                            captureComplete = true;
                                        }
                                    } else {
                                        onContinueClicked();
                                    }
                                },
                                e -> Timber.e(e)
                        ));
            }
        }
    }

    /**
     * The event fires only once the index has passed the last remote question. Because questions
     * is null in capture-only mode, nothing is sent there.
     */
    private void trackFinalQuestionClosed() {
        if (questions != null && questionIndex >= questions.size()) {
            EventUtils.sendScreenClosed(repository, ScreenName.VIDEO_SELFIE_VOICE_FINAL_QUESTION, Modules.VIDEO_ONBOARDING);
        }
    }

    @Override
    public boolean processesFrames() {
        // The step is driven by clicks and timers rather than by camera frames.
        return false;
    }

    @Override
    public boolean isComplete() {
        return captureComplete;
    }

    private void sendQuestionAnswered(int position) {
        EventUtils.sendVideoSelfieQuestionAnsweredEvent(repository, position);
    }

    @Override
    public void showWinState() {
        view.showQuestionUiDone();
    }

    @Override
    public void cleanup(Runnable onCompleteListener) {
        EventUtils.sendScreenClosed(repository, ScreenName.VIDEO_SELFIE_VOICE_QUESTION_X, Modules.VIDEO_ONBOARDING);
        view.setBackgroundFullscreenOverlayVisible(false);
        // Clearing the disposables cancels any pending timer, so no callback updates the view or
        // the state after cleanup.
        disposables.clear();
        onCompleteListener.run();
    }

    @Override
    public void logServerEvent(IncodeWelcomeRepository repository) {
    }
}
