/*
 * Robolectric tests of the screens that show a completed order's processing record and, from
 * there, its customer rating. Each test signs a staff member in and opens an order, either through
 * the Completed tab with completed or straight from an Intent. It moves on with next, which checks
 * the started Intent's target class before building that screen. Data loads asynchronously, so the
 * tests wait with waitFor until a field has text before asserting on it.
 */
package com.talmerix.cloudproperty.progress;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StaffLogin;
import com.talmerix.cloudproperty.evaluation.UserEvaluationActivity;
import com.talmerix.cloudproperty.orders.CompleteSalesTypeOrdersActivity;
import com.talmerix.cloudproperty.orders.CompleteSuggestTypeOrderActivity;
import com.talmerix.cloudproperty.orders.OrderScreens;
import com.talmerix.cloudproperty.orders.fragment.CompleteOrdersFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompletionViewsTest {

    /**
     * Runs before each test, so every list and detail request is made as this staff code.
     */
    @Before
    public void signIn() {
        StaffLogin.signIn("SC001");
    }

    private static String text(Activity a, int id) {
        // The cast means the id must name a TextView or a subclass such as EditText or Button. An
        // empty result is what the waits below treat as not loaded yet.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the button and opens the screen it starts. */
    private static Activity next(Activity from, int button, Class<? extends Activity> expected) {
        // Robolectric records the Intent passed to startActivity instead of launching anything.
        // getNextStartedActivity removes and returns it, or returns null if the click started
        // nothing.
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong destination fails here with both class names shown, before any activity is
        // built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() drives the new screen through its lifecycle to resumed, using the exact Intent,
        // so it reads the extras the previous screen put there.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The completed order tapped in the Completed tab, its details loaded. */
    private static Activity completed(Class<? extends Activity> screen, String orderId) throws Exception {
        // Opens orderId from the list whose tab radio is radio_comlete, built by the given
        // fragment factory, as the expected screen class.
        Activity a = OrderScreens.fromList(R.id.radio_comlete, CompleteOrdersFragment::getInstance, orderId, screen);
        // tx_type stays empty until the order details arrive, so later taps never act on a screen
        // without its data.
        waitFor("details", () -> !text(a, R.id.tx_type).isEmpty());
        return a;
    }

    @Test
    public void aSuggestionShowsItsProcessingAndTheCustomersRating() throws Exception {
        Activity order = completed(CompleteSuggestTypeOrderActivity.class, "5006");
        Activity processing = next(order, R.id.btn_completionstatus, CompleteProgressSuggestTypeOrderActivity.class);
        // reason_analysis is filled only once the processing record's request answers.
        waitFor("the record", () -> !text(processing, R.id.reason_analysis).isEmpty());
        assertEquals("邻居夜间装修", text(processing, R.id.reason_analysis));
        assertEquals("已停止夜间施工", text(processing, R.id.result));
        // The submit button is hidden because this record is only shown, not edited.
        assertEquals(View.GONE, processing.findViewById(R.id.btn_sumbmit).getVisibility());

        Activity rating = next(processing, R.id.evlue, UserEvaluationActivity.class);
        waitFor("the rating", () -> !text(rating, R.id.tx_opinion).isEmpty());
        // A delta of 0 makes the star values match exactly.
        assertEquals(4f, ((RatingBar) rating.findViewById(R.id.rating_satisfaction)).getRating(), 0f);
        assertEquals(5f, ((RatingBar) rating.findViewById(R.id.rating_serviceefficiency)).getRating(), 0f);
        assertEquals("满意", text(rating, R.id.tx_evaluateType));
        assertEquals("处理及时", text(rating, R.id.tx_opinion));
    }

    @Test
    public void theProcessingOfASuggestionOpensBeforeItsDetailsAreLoaded() {
        // The form code is one the detail request cannot resolve, so the screen never loads its
        // details. The test shows the completion-status button still hands the "orderid" extra on
        // as "order_id".
        Intent intent = new Intent().putExtra("forncode", "F-UNKNOWN").putExtra("orderid", "5006");
        Activity order = Robolectric.buildActivity(CompleteSuggestTypeOrderActivity.class, intent).setup().get();
        Activity processing = next(order, R.id.btn_completionstatus, CompleteProgressSuggestTypeOrderActivity.class);
        assertEquals("5006", processing.getIntent().getStringExtra("order_id"));
    }

    @Test
    public void aSalesOrderShowsItsProcessingAndTellsWhenNotRated() throws Exception {
        Activity order = completed(CompleteSalesTypeOrdersActivity.class, "5007");
        Activity processing = next(order, R.id.btn_completionstatus, ComleteProgressSalesTypeOrderActivity.class);
        waitFor("the record", () -> !text(processing, R.id.start_time).isEmpty());
        assertEquals("银行划帐", text(processing, R.id.paymethod));
        assertEquals("77.40", text(processing, R.id.using_money));
        assertEquals("已送货上门", text(processing, R.id.descripe));

        // The rating screen's activity is not used; opening it is enough to trigger the toast that
        // says no rating exists.
        next(processing, R.id.evlue, UserEvaluationActivity.class);
        // The toast appears only after the rating request answers, hence the wait.
        waitFor("the answer", () -> "用户暂未评价".equals(ShadowToast.getTextOfLatestToast()));
    }
}
