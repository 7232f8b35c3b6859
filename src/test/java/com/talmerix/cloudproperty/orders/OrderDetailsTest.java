/*
 * Checks what order details screens show for staff SC001. It covers a received repair order's
 * fields, its voice and picture grids and the image viewer intent, a sales order's goods rows, the
 * colour of the suggestion progress label, and the error dialog for an unknown order. The accept
 * and assign tests in this package reuse the static helpers open and text. open builds the intent
 * extras the workbench sends, and text reads a TextView's string.
 */
package com.talmerix.cloudproperty.orders;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StaffLogin;
import com.talmerix.cloudproperty.image.ShowNetWorkImageActivity;
import com.talmerix.cloudproperty.orders.fragment.ReceivedOrdersFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Before
    public void signIn() {
        StaffLogin.signIn("SC001");
    }

    /** The intent the workbench sends for an order of the list or a notification. */
    static <T extends Activity> T open(Class<T> screen, String title, String type, String formCode, String orderId) {
        // The keys title, type, forncode and orderid match the extras that OrderListsTest sees on
        // the workbench's intent for a tapped order, so screens opened here get the same input.
        Intent intent = new Intent().putExtra("title", title).putExtra("type", type).putExtra("forncode", formCode)
                .putExtra("orderid", orderId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void receivedRepairOrderShowsItsFieldsVoicesAndPictures() throws Exception {
        ReceivedRepairTypeOrderActivity a = OrderScreens.fromList(R.id.radio_order, ReceivedOrdersFragment::getInstance, "5004",
                ReceivedRepairTypeOrderActivity.class);
        // The screen fetches the order asynchronously and sets orderBean when it arrives, so the
        // field assertions wait for that.
        waitFor("details", () -> a.orderBean != null);
        assertEquals("维修服务", text(a, R.id.tx_title));
        assertEquals("门锁损坏", text(a, R.id.tx_content));
        assertEquals("F20261204001", text(a, R.id.order_number));
        // The creation time is shown to the minute, while R.id.time below shows only the date.
        assertEquals("2026-12-04 08:45", text(a, R.id.creat_time));
        assertEquals("2026-12-04", text(a, R.id.time));
        assertEquals("处理中", text(a, R.id.order_statios));
        assertEquals("13900000004", text(a, R.id.tx_phone));
        assertEquals("工程部", text(a, R.id.tx_department));
        assertEquals("张三", text(a, R.id.tx_personnel));
        // The address joins the community, the building and room, and the area with spaces.
        assertEquals("阳光花园 1栋502 120㎡", text(a, R.id.tx_address));
        GridView voices = (GridView) a.findViewById(R.id.gv_radio);
        GridView pictures = (GridView) a.findViewById(R.id.gv_img);
        assertEquals(1, voices.getAdapter().getCount());
        assertEquals(2, pictures.getAdapter().getCount());

        // Taps the second picture. The viewer must get every URL of the order as "urls" and the
        // tapped one as "nowImage", which here is urls[1].
        pictures.getAdapter().getView(1, null, pictures).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowNetWorkImageActivity.class.getName(), viewer.getComponent().getClassName());
        String[] urls = viewer.getStringArrayExtra("urls");
        assertArrayEquals(new String[]{"http://estate-service.example/upload/5004-1.png", "http://estate-service.example/upload/5004-2.png"}, urls);
        assertEquals(urls[1], viewer.getStringExtra("nowImage"));
    }

    @Test
    public void salesOrderShowsItsGoods() throws Exception {
        NotreceiveSalesTypeOrderActivity a = open(NotreceiveSalesTypeOrderActivity.class, "家政服务", "0003", "F20261203001", "5003");
        waitFor("details", () -> a.orderBean != null);
        assertEquals("待抢单", text(a, R.id.tx_status));
        assertEquals("在线支付", text(a, R.id.tx_order_payment_type));
        assertEquals("2026-12-03 14:20:00", text(a, R.id.tx_ordertime));
        assertEquals("孙七", text(a, R.id.tx_username));
        assertEquals("张三", text(a, R.id.tx_personnel));
        // The sales screen hides the order status and images rows.
        assertEquals(View.GONE, a.findViewById(R.id.tx_order_status).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tx_orderimages).getVisibility());
        LinearLayout goods = (LinearLayout) a.findViewById(R.id.ll_goodsparent);
        // This order has one goods item, so one row is added, showing the name, a count of 2 and a
        // price with two decimals.
        assertEquals(1, goods.getChildCount());
        View row = goods.getChildAt(0);
        assertEquals("家庭保洁", ((TextView) row.findViewById(R.id.tx_goods_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.txt_goods_count)).getText().toString());
        assertEquals("80.00", ((TextView) row.findViewById(R.id.tx_goods_price)).getText().toString());
    }

    @Test
    public void suggestionProgressIsGreenWhenProcessedElseRed() throws Exception {
        CompleteSuggestTypeOrderActivity done = open(CompleteSuggestTypeOrderActivity.class, "联系物业", "0001", "F20261206001", "5006");
        CompleteSuggestTypeOrderActivity processing = open(CompleteSuggestTypeOrderActivity.class, "联系物业", "0001", "F20261202001", "5002");
        // Both screens load at the same time, so one wait covers both before the colours are
        // compared.
        waitFor("details", () -> done.orderBean != null && processing.orderBean != null);
        assertEquals("已处理", text(done, R.id.tx_treatmentprogress));
        // The background is cast to ColorDrawable and compared with the resolved colour resource,
        // so the label must have a plain colour background.
        assertEquals(done.getResources().getColor(R.color.complete_green), ((ColorDrawable) done.treatmentProgressText.getBackground()).getColor());
        assertEquals("处理中", text(processing, R.id.tx_treatmentprogress));
        assertEquals(processing.getResources().getColor(R.color.red), ((ColorDrawable) processing.treatmentProgressText.getBackground()).getColor());
    }

    @Test
    public void anUnknownOrderShowsTheErrorDialog() throws Exception {
        // Form code F-NONE and order id 0 match no order. The dialog shows the code 101 as its
        // message and ERROR as its title.
        open(ReceivedSuggestTypeOrderActivity.class, "联系物业", "0001", "F-NONE", "0");
        waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("101", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("ERROR", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Clears the recorded dialog so the next wait does not end at once on the first dialog.
        ShadowAlertDialog.reset();

        open(CompleteSalesTypeOrdersActivity.class, "家政服务", "0003", "F-NONE", "0");
        waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("101", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
