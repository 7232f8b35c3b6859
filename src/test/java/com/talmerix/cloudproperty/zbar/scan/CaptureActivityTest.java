/*
 * Feeds the scanner screen synthetic camera frames under Robolectric, signed in as staff SC001,
 * and checks where each decoded code leads. show() renders a QR code with ZXing into an NV21
 * preview frame and hands it to the shadow camera's preview callback. A pass URL starts
 * ScanresultActivity with its type and num, plays the beep and finishes the screen. A store order
 * URL is checked over the network, and the screen stays open or finishes depending on the answer.
 * A shadow whose Camera.open returns null covers the path for a device without a camera.
 */
package com.talmerix.cloudproperty.zbar.scan;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.SoundPool;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StaffLogin;
import com.talmerix.cloudproperty.scanresult.ScanresultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Before
    public void signIn() {
        StaffLogin.signIn("SC001");
    }

    /** Shows the code to the camera: a landscape preview frame (NV21) of the portrait picture with the code in its middle. */
    private static void show(CaptureActivity activity, String text) throws Exception {
        // The preview is landscape while the picture is portrait, so the picture's width is the
        // preview's height.
        Camera.Size size = activity.camera.getParameters().getPreviewSize();
        int width = size.height;
        // The code is a 200 by 200 module matrix, centred in the picture below.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 has a full-size luminance plane followed by chroma taking half as much again, so
        // width*height*3/2 bytes; a 640x480 preview gives 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Starts with every byte white; the loop below writes only into the luminance plane.
        java.util.Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Rotates the portrait picture into the landscape frame: preview row y becomes
                // portrait column width-1-y, shifted by the centring margin; for width 480 the
                // margin is 140, so y=339 gives column 0.
                int col = width - 1 - y - (width - 200) / 2;
                // Preview column x is the portrait row less the margin (size.width-200)/2; for a
                // width of 640 the margin is 220, so x=220 is row 0.
                int row = x - (size.width - 200) / 2;
                if (col >= 0 && col < 200 && row >= 0 && row < 200 && code.get(col, row)) {
                    // A dark module becomes luminance 0 at index y*size.width+x.
                    frame[y * size.width + x] = 0;
                }
            }
        }
        // Delivers the frame through the preview callback, the same way a camera frame arrives.
        shadowOf(activity.camera).invokePreviewCallback(frame);
    }

    @Test
    public void scanningAPassOpensItsResult() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        show(activity, "http://estate-service.example/pass?type=01&num=9001");
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanresultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("01", result.getStringExtra("type"));
        assertEquals("9001", result.getStringExtra("num"));
        // The scanner closes after handing the pass on to the result screen.
        assertTrue(activity.isFinishing());
        // The private soundPool field is read by reflection to check that the beep resource was
        // played.
        SoundPool sounds = ReflectionHelpers.getField(activity, "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.beep));
    }

    @Test
    public void afterLeavingTheScreenAndComingBackTheCameraScansAgain() throws Exception {
        // Goes through pause and resume first, so the frame shown afterwards must still be decoded
        // and lead to the result screen.
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().pause().resume().get();
        show(activity, "http://estate-service.example/pass?type=01&num=9001");
        assertEquals(ScanresultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A device without a back camera: Camera.open() gives null. */
    @Implements(Camera.class)
    public static class NoCamera {
        /**
         * Takes the place of Camera.open in tests configured with this shadow.
         */
        @Implementation
        protected static Camera open() {
            return null;
        }
    }

    @Test
    @Config(shadows = NoCamera.class)
    public void withoutACameraItSaysSoAndBackCloses() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Without a camera the screen shows a toast and stays usable, so back can still close it.
        assertEquals("照相功能已关闭,请打开", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanningAStoreOrderChecksItWithItsSeller() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        show(activity, "http://store-service.example/store/order/verify?orderId=5001");
        // Order 5001 is refused by the property service with a toast, and the screen stays open
        // for another scan.
        waitFor("the property service's answer", () -> "该订单不是本小区的商家订单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        show(activity, "http://store-service.example/store/order/verify?orderId=5007");
        // Order 5007 gets the store's answer: the screen finishes and the verification toast
        // follows.
        waitFor("the store's answer", activity::isFinishing);
        assertEquals("订单核验成功", ShadowToast.getTextOfLatestToast());
    }
}
