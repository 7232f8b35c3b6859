/*
 * Checks that a stored login makes the splash screen finish during setup and start
 * WorkBenchActivity without waiting for its timer.
 */
package com.talmerix.cloudproperty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void afterALoginTheNextStartOpensTheWorkbenchAtOnce() throws Exception {
        // Logging in leaves the user stored in the preferences that the splash screen then checks.
        TestUtil.loginAs("zhangsan", "123456");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The screen is already finishing right after setup, so no delay applies.
        assertTrue(splash.isFinishing());
        assertEquals(WorkBenchActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
