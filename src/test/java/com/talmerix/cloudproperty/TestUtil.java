package com.talmerix.cloudproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: the app's requests go to stubs/server on other threads and come back through the paused main looper.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /** Runs the main looper until the condition holds, or fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // This polls rather than blocks. Each round runs the queued main-thread tasks, so answers
        // from other threads get delivered.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out waiting for " + what);
            }
            // The pause leaves the server threads 50 ms between rounds.
            Thread.sleep(50);
        }
    }

    /**
     * Logs in on the login screen (started as after a logout: no update check) and returns the intent of the
     * MainActivity it starts; the user is then stored in the preferences.
     */
    public static Intent loginAs(String account, String password) throws InterruptedException {
        String login = "com.talmerix.cloudproperty.login.activity.LoginActivity";
        Activity screen;
        try {
            // isShow false opens the screen as after a logout, so no update check runs before the
            // login.
            screen = Robolectric.buildActivity(Class.forName(login).asSubclass(Activity.class),
                    new Intent().setClassName(RuntimeEnvironment.getApplication(), login).putExtra("isShow", false)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ((EditText) screen.findViewById(R.id.login_user_name_edt)).setText(account);
        ((EditText) screen.findViewById(R.id.login_user_pwd_edt)).setText(password);
        screen.findViewById(R.id.btnLogin).performClick();
        Intent[] next = new Intent[1];
        // The login answer arrives asynchronously, and the first activity started is taken as its
        // result.
        waitFor("the login of " + account, () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals("com.talmerix.cloudproperty.home.activity.MainActivity", next[0].getComponent().getClassName());
        return next[0];
    }
}
