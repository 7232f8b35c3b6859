/*
 * Tests for ScanActivity. Each test builds a camera preview frame with a QR code drawn in it and
 * passes it to the screen's camera through the private "camera" field. A code of one of the user's
 * communities is stored as "scanResult", and the screen opens the scan-result page and finishes.
 * Any other code shows a refusal toast and scanning goes on. The first test also follows the More
 * screen's scan-record page on StubServer; the last covers back and a refused camera permission.
 */
package com.talmerix.cloudproperty.common.zxing;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StubServer;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.common.activity.MyWebViewActivity;
import com.talmerix.cloudproperty.common.activity.MyWebViewActivityTest;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.home.activity.MainActivity;
import com.talmerix.cloudproperty.home.activity.MainActivityTest;
import com.talmerix.cloudproperty.more.activity.MoreActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /** A camera preview frame (NV21, 640x480 as the host's camera gives) showing a QR code of the text. */
    private static byte[] frame(String text) throws Exception {
        // NV21 holds a 640*480 luminance plane and then interleaved chroma at a quarter of that
        // resolution, 640*480*3/2 = 460800 bytes in all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // Luminance 255 makes the frame white; chroma 128 leaves it without colour.
        Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
        Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                if (qr.get(x, y)) {
                    // Dark modules get luminance 0; offsets 200 and 120 centre the 240-pixel code,
                    // since (640-240)/2 = 200 and (480-240)/2 = 120.
                    nv21[(y + 120) * 640 + x + 200] = 0;
                }
            }
        }
        return nv21;
    }

    private static void show(ScanActivity scan, byte[] frame) throws Exception {
        // The screen's camera is held in a private field named "camera"; reflection fails if that
        // name changes.
        Field field = ScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        // Delivers the frame as if the camera's preview callback had produced it.
        shadowOf((Camera) field.get(scan)).invokePreviewCallback(frame);
    }

    private static ScanActivity open(Intent intent) {
        // Granted before the build, so the screen opens the camera instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
    }

    @Test
    public void aScannedCommunityCodeIsKeptForThePageAndTheResultPageOpens() throws Exception {
        ActivityController<MainActivity> main = MainActivityTest.openHome("zhangsan", "123456");
        main.get().findViewById(R.id.imgScan).performClick();
        ScanActivity scan = open(shadowOf(main.get()).getNextStartedActivity());
        show(scan, frame("SC001"));

        Intent[] next = new Intent[1];
        // Decoding and the community check are asynchronous; polling keeps the first started
        // intent.
        waitFor("the scan result page", () -> (next[0] = shadowOf(scan).getNextStartedActivity()) != null);
        assertEquals(MyWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        // The result page's URL carries the stored token.
        assertEquals("https://estate-service.example/scanRemark/goScanRemark?token="
                + PreferencesUtils.getString(scan, "token"), next[0].getStringExtra("url"));
        assertTrue(scan.isFinishing());
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, next[0]).setup().get();
        // The scanned code is read back through a new page's bridge, so it persists beyond the
        // scan screen.
        assertEquals("SC001", MyWebViewActivityTest.bridge(page).getScanResult());

        // More screen, 扫描记录: the page has no token and loads itself with the app's
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.llScannogram).performClick();
        MyWebViewActivity list = Robolectric.buildActivity(MyWebViewActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        String url = MyWebViewActivityTest.page(list).getLastLoadedUrl();
        // Without a token the record page only loads a script that asks the bridge for the user's
        // data.
        assertTrue(StubServer.call(url, null).contains("cloudproperty.getUserInfo()"));
        String token = new JSONObject(MyWebViewActivityTest.bridge(list).getUserInfo()).getString("token");
        String scans = StubServer.call(url + "?token=" + token, null);
        // (?s) lets . span lines; each entry is a yyyy-MM-dd HH:mm:ss time, the code and the
        // community name.
        assertTrue(scans, scans.matches("(?s)200 .*<li>\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d SC001 阳光花园</li>.*"));
        // An ended token gets a 401 from the record page.
        assertTrue(StubServer.call(url + "?token=ended", null).startsWith("401 "));
        main.pause().stop().destroy();
    }

    @Test
    public void framesWithoutACodeOfTheUsersCommunitiesDoNotGoOn() throws Exception {
        TestUtil.loginAs("zhangsan", "123456");
        ScanActivity scan = open(new Intent());
        // An all-zero frame holds no code, so nothing is stored.
        show(scan, new byte[640 * 480 * 3 / 2]);
        assertNull(PreferencesUtils.getString(scan, "scanResult"));

        show(scan, frame("SC002"));
        waitFor("the refusal", () -> "该二维码不是您管理的小区".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open and starts nothing.
        assertFalse(scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());

        // The same screen keeps scanning, so a valid code after the refusal still opens the result
        // page.
        show(scan, frame("SC001"));
        waitFor("the scan result page", () -> shadowOf(scan).getNextStartedActivity() != null);
    }

    @Test
    public void backOrARefusedCameraClosesTheScreen() {
        ScanActivity scan = open(new Intent());
        scan.findViewById(R.id.imgBack).performClick();
        assertTrue(scan.isFinishing());

        // With the permission denied, a new screen asks for CAMERA on creation.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ScanActivity refused = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        // Answering that request with a denial must close the screen.
        refused.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
    }
}
