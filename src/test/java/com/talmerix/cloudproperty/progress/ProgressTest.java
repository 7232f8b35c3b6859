/*
 * Robolectric tests that record how a received order was handled, then read that record back
 * through the Completed tab. process opens an order from the Received tab, taps its 处理 button and
 * builds the processing screen from the started Intent. The test fills the form, submits and waits
 * for the server's answer. completion then opens the same order through the Completed tab and its
 * 完成情况 button so each stored value can be compared. All tests share the staff member signed in by
 * signIn, and each test uses its own order id.
 */
package com.talmerix.cloudproperty.progress;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Time;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StaffLogin;
import com.talmerix.cloudproperty.orders.CompleteRepairTypeOrderActivity;
import com.talmerix.cloudproperty.orders.CompleteSuggestTypeOrderActivity;
import com.talmerix.cloudproperty.orders.OrderScreens;
import com.talmerix.cloudproperty.orders.ReceivedRepairTypeOrderActivity;
import com.talmerix.cloudproperty.orders.ReceivedSuggestTypeOrderActivity;
import com.talmerix.cloudproperty.orders.fragment.CompleteOrdersFragment;
import com.talmerix.cloudproperty.orders.fragment.ReceivedOrdersFragment;
import com.talmerix.cloudproperty.volley.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    @Before
    public void signIn() {
        StaffLogin.signIn("SC003");
    }

    /** The processing screen that the 处理 button of the order tapped in the Received tab opens. */
    private static <T extends Activity> T process(Class<? extends Activity> order, String orderId, Class<T> screen) throws Exception {
        // radio_order is the Received tab's radio, paired here with the Received list's fragment
        // factory.
        Activity details = OrderScreens.fromList(R.id.radio_order, ReceivedOrdersFragment::getInstance, orderId, order);
        details.findViewById(R.id.btn_process).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        // Checks the destination class before building, so a wrong screen fails with a clear
        // message.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The processing record that the 完成情况 button of the order tapped in the Completed tab opens, once its details show. */
    private static <T extends Activity> T completion(Class<? extends Activity> order, String orderId, Class<T> screen) throws Exception {
        Activity details = OrderScreens.fromList(R.id.radio_comlete, CompleteOrdersFragment::getInstance, orderId, order);
        // Waits until the order's type shows, so the 完成情况 tap acts on a fully loaded details
        // screen.
        waitFor("details", () -> !text(details, R.id.tx_type).isEmpty());
        details.findViewById(R.id.btn_completionstatus).performClick();
        return Robolectric.buildActivity(screen, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a time field and confirms the picker's date (today). */
    private static void pickDate(Activity a, int field) {
        // Tapping a time field opens a PopupWindow date picker, which is the latest popup the
        // application shadow records.
        a.findViewById(field).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // btn_ok confirms the picker's preset date without changing it, which the test below
        // expects to be today.
        picker.getContentView().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void recordingARepairCompletesItWithTheChosenPayMethod() throws Exception {
        ProgressSalesTypeOrderActivity a = process(ReceivedRepairTypeOrderActivity.class, "5102", ProgressSalesTypeOrderActivity.class);
        pickDate(a, R.id.start_time);
        pickDate(a, R.id.end_time);
        Time now = new Time();
        now.setToNow();
        // Builds the expected text as the screen formats it: Time.month is zero-based so 1 is
        // added, there is no zero padding, and a trailing space follows. For example, month 2 and
        // day 5 give year-3-5 followed by a space.
        String today = now.year + "-" + (now.month + 1) + "-" + now.monthDay + " ";
        assertEquals(today, text(a, R.id.start_time));
        a.findViewById(R.id.radio_hassolve).performClick();
        a.findViewById(R.id.radio_customerhasacceptance).performClick();
        // This row opens the activity's spinnerWindow, whose list holds the pay methods.
        a.findViewById(R.id.ll_paymethod).performClick();
        ListView methods = (ListView) a.spinnerWindow.getContentView().findViewById(R.id.lv_spinner_list);
        // performItemClick needs a row view, so one is made from the adapter for position 0, the
        // first method, 现金.
        methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
        assertEquals("现金", text(a, R.id.paymethod));
        type(a, R.id.using_material, "20");
        type(a, R.id.using_money, "50");
        type(a, R.id.descripe, "更换阀芯");
        a.submitButton.performClick();
        // The screen finishes only after the server accepts the record, so isFinishing signals the
        // answer.
        waitFor("the answer", a::isFinishing);

        ComleteProgressSalesTypeOrderActivity done = completion(CompleteRepairTypeOrderActivity.class, "5102",
                ComleteProgressSalesTypeOrderActivity.class);
        waitFor("the record", () -> !text(done, R.id.start_time).isEmpty());
        assertEquals(today, text(done, R.id.end_time));
        assertEquals("现金", text(done, R.id.paymethod));
        assertEquals("20", text(done, R.id.using_material));
        assertEquals("50", text(done, R.id.using_money));
        assertEquals("更换阀芯", text(done, R.id.descripe));
        // rg_1 and rg_2 show, as text, the radio choices made when recording.
        assertEquals("已解决", text(done, R.id.rg_1));
        assertEquals("客户已验收", text(done, R.id.rg_2));
    }

    @Test
    public void recordingNeedsBothTimesAndAnAcceptedOrder() throws Exception {
        // Built directly from an Intent with an order the server reports as not accepted or
        // already handled.
        Intent intent = new Intent().putExtra("orderid", "5104").putExtra("serviceCode", "0002");
        ProgressSalesTypeOrderActivity a = Robolectric.buildActivity(ProgressSalesTypeOrderActivity.class, intent).setup().get();
        // The start time is checked first, then the end time, and both checks happen before any
        // request is sent.
        a.submitButton.performClick();
        assertEquals("请选择开工时间", ShadowToast.getTextOfLatestToast());
        pickDate(a, R.id.start_time);
        a.submitButton.performClick();
        assertEquals("请选择完工时间", ShadowToast.getTextOfLatestToast());
        pickDate(a, R.id.end_time);
        a.submitButton.performClick();
        // Only with both times set is the request sent; the server's refusal comes back as this
        // toast.
        waitFor("the answer", () -> "工单未接单或已处理".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open so the entries can be corrected.
        assertFalse(a.isFinishing());
    }

    @Test
    public void recordingASuggestionCompletesIt() throws Exception {
        ProgressSuggestTypeOrderActivity a = process(ReceivedSuggestTypeOrderActivity.class, "5103", ProgressSuggestTypeOrderActivity.class);
        type(a, R.id.reason_analysis, "清运车辆故障");
        type(a, R.id.measure, "调派备用车辆");
        type(a, R.id.result, "当日清运完毕");
        type(a, R.id.descripe, "已告知业主");
        // A one-element array lets the lambda set a flag, because captured locals must be
        // effectively final.
        boolean[] answered = {false};
        // The finishing of any request on the shared Volley queue marks the answer, rather than
        // the screen finishing.
        RequestManager.getRequestQueue().addRequestFinishedListener(request -> answered[0] = true);
        a.submitButton.performClick();
        waitFor("the answer", () -> answered[0]);

        CompleteProgressSuggestTypeOrderActivity done = completion(CompleteSuggestTypeOrderActivity.class, "5103",
                CompleteProgressSuggestTypeOrderActivity.class);
        waitFor("the record", () -> !text(done, R.id.reason_analysis).isEmpty());
        assertEquals("清运车辆故障", text(done, R.id.reason_analysis));
        assertEquals("调派备用车辆", text(done, R.id.measure));
        assertEquals("当日清运完毕", text(done, R.id.result));
        assertEquals("已告知业主", text(done, R.id.descripe));
    }
}
