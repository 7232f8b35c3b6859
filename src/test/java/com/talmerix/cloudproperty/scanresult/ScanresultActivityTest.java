/*
 * Drives the pass result screen under Robolectric, signed in as staff SC001 before every test.
 * Each test builds the screen from an intent carrying a pass type and number and waits for the
 * asynchronous load to fill the visitor field. It then checks the shown fields, whether the
 * release button is visible and what a release click yields. A successful release finishes the
 * screen, and for visitor pass 9001 the released state is read back on the visit record detail
 * screen. A second release of the same goods pass leaves the screen open with a toast.
 */
package com.talmerix.cloudproperty.scanresult;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StaffLogin;
import com.talmerix.cloudproperty.visitrecord.activity.VisitRecordDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanresultActivityTest {

    /**
     * Runs before every test so that the screen's requests carry a signed-in staff account.
     */
    @Before
    public void signIn() {
        StaffLogin.signIn("SC001");
    }

    /** The screen the scanner opens for a pass's code. */
    private static ScanresultActivity scanned(String type, String num) throws Exception {
        // The extras use the keys "type" and "num"; leaving out num gives the error case tested
        // below.
        Intent intent = new Intent().putExtra("type", type).putExtra("num", num);
        ScanresultActivity a = Robolectric.buildActivity(ScanresultActivity.class, intent).setup().get();
        // The pass arrives asynchronously, so the screen is returned once the visitor field is
        // non-empty.
        waitFor("the pass", () -> !a.laifangren.getText().toString().isEmpty());
        return a;
    }

    @Test
    public void aVisitorPassToAllPlacesIsReleased() throws Exception {
        ScanresultActivity a = scanned("01", "9001");
        assertEquals("来访人：刘一", a.laifangren.getText().toString());
        assertEquals("通行场所：全部", a.tongxingchangsuo.getText().toString());
        // Pass 9001 is a pass to all places, so release is offered; compare pass 9002 in the last
        // test, where the button is gone.
        assertEquals(View.VISIBLE, a.btn.getVisibility());
        a.btn.performClick();
        // A successful release closes the screen; waiting on isFinishing puts the toast check
        // after the answer has arrived.
        waitFor("the answer", a::isFinishing);
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());

        // Type 0 as an int extra selects the visitor-pass record; the goods case in
        // VisitRecordTest passes 1.
        Intent record = new Intent().putExtra("id", "9001").putExtra("infoId", "I9001").putExtra("type", 0);
        TextView state = Robolectric.buildActivity(VisitRecordDetailActivity.class, record).setup().get().findViewById(R.id.tx_10);
        waitFor("the record", () -> state.getText().length() > 0);
        assertEquals("状态：已放行", state.getText().toString());
    }

    @Test
    public void aCodeWithoutAPassNumberGetsTheServersError() throws Exception {
        // With no num extra the request goes out without a pass number; scanned() is not used
        // because it waits for a filled visitor field, and the test waits for the server-error
        // toast instead.
        Robolectric.buildActivity(ScanresultActivity.class, new Intent().putExtra("type", "01")).setup();
        waitFor("the error", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void releaseIsOfferedForPassesToAllPlacesAndOnlyOnce() throws Exception {
        // Pass 9002 is a visitor pass that is not to all places, so the release button is hidden.
        assertEquals(View.GONE, scanned("01", "9002").btn.getVisibility());

        ScanresultActivity goods = scanned("02", "9101");
        assertEquals("来访人：顺达搬家", goods.laifangren.getText().toString());
        goods.btn.performClick();
        waitFor("the answer", goods::isFinishing);
        // Reopens the same goods pass after its release; the second click is answered with the
        // already-released toast instead of a confirmation.
        ScanresultActivity again = scanned("02", "9101");
        again.btn.performClick();
        waitFor("the answer", () -> "已放行".equals(ShadowToast.getTextOfLatestToast()));
        // This is checked after the toast arrived, so the screen had its answer and still did not
        // finish.
        assertFalse(again.isFinishing());
    }
}
