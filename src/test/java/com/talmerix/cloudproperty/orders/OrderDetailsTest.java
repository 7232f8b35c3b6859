package com.talmerix.cloudproperty.orders;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StaffLogin;
import com.talmerix.cloudproperty.image.ShowNetWorkImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Before
    public void signIn() {
        StaffLogin.signIn("SC001");
    }

    /** The intent the workbench sends for an order of the list or a notification. */
    static <T extends Activity> T open(Class<T> screen, String title, String type, String formCode, String orderId) {
        Intent intent = new Intent().putExtra("title", title).putExtra("type", type).putExtra("forncode", formCode)
                .putExtra("orderid", orderId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void repairOrderShowsItsFieldsVoicesAndPictures() throws Exception {
        NotreceiveRepairTypeOrderActivity a = open(NotreceiveRepairTypeOrderActivity.class, "维修服务", "0002", "F20261201001", "5001");
        waitFor("details", () -> a.orderBean != null);
        assertEquals("维修服务", text(a, R.id.tx_title));
        assertEquals("厨房水管漏水", text(a, R.id.tx_content));
        assertEquals("F20261201001", text(a, R.id.order_number));
        assertEquals("2026-12-01 09:30", text(a, R.id.creat_time));
        assertEquals("2026-12-02", text(a, R.id.time));
        assertEquals("待抢单", text(a, R.id.order_statios));
        assertEquals("13900000001", text(a, R.id.tx_phone));
        assertEquals("阳光花园 1栋101 89㎡", text(a, R.id.tx_address));
        GridView voices = (GridView) a.findViewById(R.id.gv_radio);
        GridView pictures = (GridView) a.findViewById(R.id.gv_img);
        assertEquals(1, voices.getAdapter().getCount());
        assertEquals(2, pictures.getAdapter().getCount());

        pictures.getAdapter().getView(1, null, pictures).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowNetWorkImageActivity.class.getName(), viewer.getComponent().getClassName());
        String[] urls = viewer.getStringArrayExtra("urls");
        assertArrayEquals(new String[]{"http://estate-service.example/upload/5001-1.png", "http://estate-service.example/upload/5001-2.png"}, urls);
        assertEquals(urls[1], viewer.getStringExtra("nowImage"));
    }
}
