/*
 * Shows the completed suggestions-type order status screen, and its waiting-for-evaluation button
 * gets a listener built with this activity. It extends plain Activity, so the base class's
 * portrait lock, activity-list registration and onStop request cancellation are absent.
 */
package com.talmerix.cloudproperty.complete;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.talmerix.cloudproperty.R;

public class SuggestionsTypeOrderCompleteStatusActivity extends Activity {

    private Button waitingForEvaluationButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggestionstypeordercompletestatus);

        waitingForEvaluationButton = (Button) findViewById(R.id.btn_waitingforevaluation);
        waitingForEvaluationButton.setOnClickListener(new SuggestionsWaitingForEvaluationClickListener(this));

    }
}
