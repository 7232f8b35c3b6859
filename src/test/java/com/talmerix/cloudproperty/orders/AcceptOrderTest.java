/*
 * Checks that a staff member signed in as SC003 can accept a waiting sales order only once. Order
 * 5101 is opened from the not-received tab, and accepting it shows a toast and closes the screen.
 * The same order then opens from the received tab with a new status and a filled confirm time. A
 * second accept, on a screen opened directly by intent, is refused with an error dialog and the
 * screen stays open.
 */
package com.talmerix.cloudproperty.orders;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static com.talmerix.cloudproperty.orders.OrderDetailsTest.open;
import static com.talmerix.cloudproperty.orders.OrderDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StaffLogin;
import com.talmerix.cloudproperty.orders.fragment.NotreceiveOrdersFragment;
import com.talmerix.cloudproperty.orders.fragment.ReceivedOrdersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AcceptOrderTest {

    @Test
    public void acceptingMovesTheOrderToTheReceivedTabOnce() throws Exception {
        StaffLogin.signIn("SC003");
        NotreceiveSalesTypeOrderActivity a = OrderScreens.fromList(R.id.radio_notorder, NotreceiveOrdersFragment::getInstance, "5101",
                NotreceiveSalesTypeOrderActivity.class);
        // Details load asynchronously and orderBean becomes non-null only after they arrive, so
        // every text assertion below must wait for it.
        waitFor("details", () -> a.orderBean != null);
        assertEquals("待抢单", text(a, R.id.tx_status));
        // Before acceptance the confirm time is empty; the received screen below checks that
        // acceptance fills it.
        assertEquals("", text(a, R.id.tx_confirmTime));
        assertEquals(View.VISIBLE, a.confirmButton.getVisibility());
        a.confirmButton.performClick();
        waitFor("the answer", a::isFinishing);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());

        ReceivedSalesTypeOrdersActivity received = OrderScreens.fromList(R.id.radio_order, ReceivedOrdersFragment::getInstance, "5101",
                ReceivedSalesTypeOrdersActivity.class);
        waitFor("details", () -> received.orderBean != null);
        assertEquals("处理中", text(received, R.id.tx_status));
        assertFalse(text(received, R.id.tx_confirmTime).isEmpty());

        // Opens order 5101 again with the same intent extras the workbench sends, so it can be
        // accepted a second time.
        NotreceiveSalesTypeOrderActivity again = open(NotreceiveSalesTypeOrderActivity.class, "家政服务", "0003", "F20261209101", "5101");
        waitFor("details", () -> again.orderBean != null);
        again.confirmButton.performClick();
        waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog's message is the server's error code as text.
        assertEquals("102", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(again.isFinishing());
    }
}
