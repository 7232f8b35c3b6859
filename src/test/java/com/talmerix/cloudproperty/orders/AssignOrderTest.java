/*
 * Tests for handing an order to a department and a staff member while signed in as SC003. The
 * notified unassigned repair order opens a details screen whose assign button starts the confirm
 * screen with the order id. On the confirm screen the two drop-downs and the finish-time wheels
 * are filled, and confirming closes the screen. The order then shows the chosen values in the
 * not-received tab. Other tests cover the confirm screen's checks, a server refusal that keeps the
 * screen open, and the assign button on suggestion orders.
 */
package com.talmerix.cloudproperty.orders;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static com.talmerix.cloudproperty.orders.OrderDetailsTest.open;
import static com.talmerix.cloudproperty.orders.OrderDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StaffLogin;
import com.talmerix.cloudproperty.orders.fragment.NotreceiveOrdersFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssignOrderTest {

    /**
     * Runs before each test, so every screen here is opened as staff SC003.
     */
    @Before
    public void signIn() {
        StaffLogin.signIn("SC003");
    }

    /**
     * Builds the confirm screen with the extras the details screen sends. It waits for the
     * department list because pickFirst reads row 0 of the drop-down's adapter.
     */
    private static AssignOrderConfirmActivity assignScreen(String orderId) throws Exception {
        Intent intent = new Intent().putExtra("serviceId", orderId).putExtra("serviceCode", "0002");
        AssignOrderConfirmActivity a = Robolectric.buildActivity(AssignOrderConfirmActivity.class, intent).setup().get();
        waitFor("departments", () -> a.departments != null);
        return a;
    }

    /** Opens the drop-down under the view and picks its first row. */
    private static void pickFirst(AssignOrderConfirmActivity a, int dropDown) {
        // The click fills and shows the shared spinnerPopup. The row view is built from the
        // adapter and passed to performItemClick, so the listener sees position 0 as a real tap.
        a.findViewById(dropDown).performClick();
        ListView list = (ListView) a.spinnerPopup.getContentView().findViewById(R.id.lv_spinner_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void assigningGivesTheOrderItsDepartmentStaffAndFinishTime() throws Exception {
        NotAssignRepairTypeOrderActivity details = OrderScreens.fromNotification("{\"ServiceStatus\":\"0\",\"ServiceCode\":\"0002\","
                + "\"FormCode\":\"F20261209104\",\"orderId\":\"5104\"}", NotAssignRepairTypeOrderActivity.class);
        assertEquals(View.VISIBLE, details.assignButton.getVisibility());
        details.assignButton.performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // back here and its serviceId is passed to assignScreen.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(AssignOrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5104", next.getStringExtra("serviceId"));
        AssignOrderConfirmActivity a = assignScreen(next.getStringExtra("serviceId"));

        pickFirst(a, R.id.ll_service_department);
        assertEquals("综合维修部", a.departmentText.getText().toString());
        // The staff list loads after a department is picked, so the test waits for it before
        // opening the second drop-down.
        waitFor("staff", () -> a.persons != null);
        pickFirst(a, R.id.ll_service_pserson);
        assertEquals("李四", a.personText.getText().toString());

        a.finishTimeText.performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View wheels = picker.getContentView();
        // Each wheel is found by its tag and set to a calendar value; the month is 12 as
        // displayed, which produces the text 2026-12-20 15:30 asserted below.
        int[] values = {2026, 12, 20, 15, 30};
        String[] tags = {"year", "month", "day", "hour", "minute"};
        for (int i = 0; i < tags.length; i++) {
            ((NumberPicker) wheels.findViewWithTag(tags[i])).setValue(values[i]);
        }
        wheels.findViewById(R.id.btn_ok).performClick();
        assertEquals("2026-12-20 15:30", a.finishTimeText.getText().toString());
        assertFalse(picker.isShowing());
        // After the picker closes, the window alpha must be 1 again, so no dimming is left on the
        // screen.
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0f);

        a.confirmButton.performClick();
        waitFor("the answer", a::isFinishing);
        assertEquals("派单成功", ShadowToast.getTextOfLatestToast());

        NotreceiveRepairTypeOrderActivity assigned = OrderScreens.fromList(R.id.radio_notorder, NotreceiveOrdersFragment::getInstance,
                "5104", NotreceiveRepairTypeOrderActivity.class);
        waitFor("details", () -> assigned.orderBean != null);
        assertEquals("综合维修部", text(assigned, R.id.tx_department));
        assertEquals("李四", text(assigned, R.id.tx_personnel));
        assertEquals("2026-12-20 15:30", text(assigned, R.id.tx_completetime));
    }

    @Test
    public void assigningNeedsADepartmentAndAPersonAndAnUnassignedOrder() throws Exception {
        // Order 5101 gets the refusal answer asserted below instead of a success.
        AssignOrderConfirmActivity a = assignScreen("5101");
        // Checks run in order: the department is checked first, then the person, and each has its
        // own toast.
        a.confirmButton.performClick();
        assertEquals("请选择处理部门", ShadowToast.getTextOfLatestToast());
        pickFirst(a, R.id.ll_service_department);
        a.confirmButton.performClick();
        assertEquals("请选择服务人员", ShadowToast.getTextOfLatestToast());

        waitFor("staff", () -> a.persons != null);
        pickFirst(a, R.id.ll_service_pserson);
        a.confirmButton.performClick();
        // The button stays disabled while the request is pending, which prevents a second tap, and
        // is enabled again once the answer arrives.
        assertFalse(a.confirmButton.isEnabled());
        waitFor("the answer", () -> "工单已派单".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.confirmButton.isEnabled());
        // A refused assignment leaves the confirm screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void suggestionOrdersOfferAssigning() {
        NotAssignSuggestTypeOrderActivity a = open(NotAssignSuggestTypeOrderActivity.class, "联系物业", "0001", "F20261202001", "5002");
        assertEquals(View.VISIBLE, a.assignButton.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_process).getVisibility());
    }
}
