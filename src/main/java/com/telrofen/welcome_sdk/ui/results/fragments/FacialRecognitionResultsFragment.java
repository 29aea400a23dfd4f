/*
 * Fills a screen that compares a face image with a document image from a facial recognition
 * results object. The static factory stores the two image files and the results on fields, and
 * onCreateView reads them once to fill the inflated binding. When an overall score is present, it
 * sets the status icon, score colour and text, and the match label, then loads both images with
 * Glide. The existing-user row is filled whether or not a score exists.
 */
package com.telrofen.welcome_sdk.ui.results.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.databinding.FacialRecognitionResultsBinding;
import com.telrofen.welcome_sdk.data.remote.beans.FacialRecognitionResults;
import com.telrofen.welcome_sdk.data.remote.beans.ResultsStatus;

import java.io.File;

public class FacialRecognitionResultsFragment extends Fragment {

    public static FacialRecognitionResultsFragment newInstance(File faceImage, File documentImage, FacialRecognitionResults results) {
        FacialRecognitionResultsFragment fragment = new FacialRecognitionResultsFragment();
        fragment.faceImage = faceImage;
        fragment.documentImage = documentImage;
        fragment.results = results;
        return fragment;
    }

    private File faceImage, documentImage;
    private FacialRecognitionResults results;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FacialRecognitionResultsBinding binding = FacialRecognitionResultsBinding.inflate(inflater, container);
        // With null results the inflated layout is returned with none of its views filled.
        if (results != null) {
            Pair<String, ResultsStatus> overallBadge = results.getOverallScoreAndResultStatus();
            // The pair only gates this block; the icon, colour, score and label each come from
            // their own getter on the results.
            if (overallBadge != null) {
                binding.statusIcon.setImageResource(results.getOverallStatusIconResId());
                binding.scoreText.setTextColor(ContextCompat.getColor(inflater.getContext(), results.getOverallStatusColorResId()));
                binding.scoreText.setText(results.getOverallScore());
                binding.matchText.setText(results.getOverallStatusIsPositive() ? R.string.onboard_sdk_facial_recognition_match :
                        R.string.onboard_sdk_facial_recognition_mismatch);

                // Memory and disk caching are off, so each load decodes the file as it is now
                // rather than a cached copy of an earlier image at the same path.
                Glide.with(this)
                        .load(faceImage)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.onboard_sdk_placeholder_face)
                        .into(binding.faceView);

                Glide.with(this)
                        .load(documentImage)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .addListener(new RequestListener<Drawable>() {
                            // Only a successful document load hides the progress indicator; the
                            // face load has no listener.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                binding.progress.setVisibility(View.INVISIBLE);
                                // Returning false lets Glide go on to set the drawable on the
                                // document view.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide, and the
                                // progress indicator stays visible.
                                return false;
                            }
                        })
                        .into(binding.documentView);
            }

            boolean isExisting = results.isExistingUser();
            String isExistingText = getString(isExisting ? R.string.onboard_sdk_results_yes : R.string.onboard_sdk_results_no);
            // An already existing user is reported as a failed check
            ResultsStatus status = isExisting ? ResultsStatus.FAIL : ResultsStatus.OK;
            // The row gets the yes or no text with its status, for example an existing user shows
            // the yes string with FAIL.
            binding.resultsView.setValue(new Pair<>(isExistingText, status));
        }
        return binding.getRoot();
    }
}
