/*
 * Checks that the about screen shows the version string and that its back image finishes the
 * screen.
 */
package com.talmerix.cloudproperty.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talmerix.cloudproperty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheVersionAndBackCloses() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.1.5", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        about.findViewById(R.id.imgBack).performClick();
        // The click calls finish, so isFinishing is already true before any destroy.
        assertTrue(about.isFinishing());
    }
}
