/*
 * Takes its text from the pair's first value and its colour from the second. OK uses the result-ok
 * colour; any other status, null included, uses the fail colour.
 */
package com.telrofen.welcome_sdk.ui.results.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.data.remote.beans.ResultsStatus;

/** One row of the results: a value shown in the colour of its status. */
public class ResultRowView extends AppCompatTextView {

    /**
     * This two-argument constructor is the one layout inflation calls, so the view can be declared
     * in XML.
     */
    public ResultRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(Pair<String, ResultsStatus> value) {
        setText(value.first);
        setTextColor(ContextCompat.getColor(getContext(),
                value.second == ResultsStatus.OK ? R.color.onboard_sdk_result_ok : R.color.onboard_sdk_result_fail));
    }
}
