/*
 * Checks the more screen: it shows the version, and each row starts its own target. Each click's
 * intent is taken with getNextStartedActivity before the next click, so every check reads the
 * intent of the click just made.
 */
package com.talmerix.cloudproperty.more.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.activity.MyWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void showsTheVersionAndOpensFeedbackAboutAndTheScanList() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("V1.1.5", ((TextView) more.findViewById(R.id.txVersion)).getText().toString());

        more.findViewById(R.id.llSugFeedback).performClick();
        assertEquals(MoreSuggestActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.llAboutUs).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.llScannogram).performClick();
        Intent web = shadowOf(more).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The scan list opens in the general web screen, with a fixed URL passed under url.
        assertEquals("https://app-backend.example/scanRemark/goThreeList", web.getStringExtra("url"));
        more.findViewById(R.id.llContactUs).performClick();
        Intent call = shadowOf(more).getNextStartedActivity();
        // Contact us opens the dialer with the number filled in, so no call is placed without the
        // user.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000-000-000", call.getDataString());
    }
}
