/*
 * Checks both order-completion status screens under Robolectric: a click on the
 * waiting-for-evaluation button must start the user evaluation screen and pass on the order id and
 * service code that the status screen was opened with.
 */
package com.talmerix.cloudproperty.complete;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.evaluation.UserEvaluationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompleteStatusTest {

    /** Both completion-status screens: waiting for evaluation opens the order's evaluation. */
    @Test
    public void waitingForEvaluationOpensTheEvaluation() {
        // The same assertions run for each screen class. Both classes must therefore have a view
        // with id btn_waitingforevaluation and read the extras under the exact keys order_id and
        // service_code.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(SalesTypeOrderCompleteStatusActivity.class,
                SuggestionsTypeOrderCompleteStatusActivity.class)) {
            Activity status = Robolectric.buildActivity(screen, new Intent().putExtra("order_id", "5006")
                    .putExtra("service_code", "0001")).setup().get();
            // performClick runs the click listener synchronously, so the started intent can be
            // read straight after it.
            status.findViewById(R.id.btn_waitingforevaluation).performClick();
            Intent next = shadowOf(status).getNextStartedActivity();
            assertEquals(UserEvaluationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("5006", next.getStringExtra("order_id"));
            assertEquals("0001", next.getStringExtra("service_code"));
        }
    }
}
