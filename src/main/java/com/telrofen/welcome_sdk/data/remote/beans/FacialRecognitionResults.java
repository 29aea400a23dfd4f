/*
 * Holds the back-end's face-match score, match flag and existing-user flag, and turns them into
 * display text, a status, and icon and colour resources; the match flag alone picks OK or FAIL.
 */
package com.telrofen.welcome_sdk.data.remote.beans;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.telrofen.welcome_sdk.R;

import java.util.Locale;

/** The back-end's face match of the selfie against the document photo. */
public class FacialRecognitionResults {
    @Nullable
    private final Double score;
    private final boolean match;
    /**
     * Read only through isExistingUser; it plays no part in the status.
     */
    private final boolean existingUser;

    public FacialRecognitionResults(@Nullable Double score, boolean match, boolean existingUser) {
        this.score = score;
        this.match = match;
        this.existingUser = existingUser;
    }

    /** Null when the back-end gave no score (no face to compare). */
    @Nullable
    public Pair<String, ResultsStatus> getOverallScoreAndResultStatus() {
        // A missing score returns null before the score is formatted.
        if (score == null) {
            return null;
        }
        return new Pair<>(getOverallScore(), match ? ResultsStatus.OK : ResultsStatus.FAIL);
    }

    public String getOverallScore() {
        // Formats with one decimal and a percent sign, with Locale.US keeping a dot as separator,
        // e.g. 87.46 gives 87.5%.
        return String.format(Locale.US, "%.1f%%", score);
    }

    public boolean getOverallStatusIsPositive() {
        return match;
    }

    public int getOverallStatusIconResId() {
        return match ? R.drawable.onboard_sdk_result_ok : R.drawable.onboard_sdk_result_fail;
    }

    public int getOverallStatusColorResId() {
        return match ? R.color.onboard_sdk_result_ok : R.color.onboard_sdk_result_fail;
    }

    public boolean isExistingUser() {
        return existingUser;
    }
}
