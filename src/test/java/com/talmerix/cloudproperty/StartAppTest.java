/*
 * Checks a cold start with nobody logged in: the application class and its image cache, the
 * launcher activity's timed hand-off to LoginActivity, and the texts the login screen shows.
 */
package com.talmerix.cloudproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmerix.cloudproperty.application.MyApplication;
import com.talmerix.cloudproperty.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the manifest's Application, then its launcher activity; prints the screen shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startsOnTheLoginScreenWhenNobodyIsLoggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The image loader's disk cache must already be set up by the application, under that
        // folder name.
        assertEquals("vicityCache", ImageLoader.getInstance().getDiskCache().getDirectory().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long start = System.currentTimeMillis();
        // The launcher class is read from the manifest's launch intent, so whichever activity the
        // manifest marks as launcher is the one tested.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Intent[] next = new Intent[1];
        // The splash starts its successor from a timer, so the main looper is run repeatedly until
        // a started activity appears.
        TestUtil.waitFor("the splash timer", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // The hand-off must take at least one second of wall time.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("[" + screen.getClass().getSimpleName() + "]" + texts);
        assertTrue(texts.toString().contains("登录"));
    }

    /**
     * Appends each visible text, or its hint when the text is empty, depth first. An invisible
     * view hides its whole subtree, and an empty field with a hint contributes the hint.
     */
    private static void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                texts.append("\n  ").append(s);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
