/*
 * Tests the all-orders screen, which keeps one OrdersFragment WebView per tab in a ViewPager. The
 * first test goes from the home screen's orders tile to this screen. It checks each tab's signed
 * list URL against StubServer and then sets the title through the page's JavaScript bridge. The
 * second test checks that the tab position survives two things: a reload that a page asks for, and
 * a new intent delivered to the running screen.
 */
package com.talmerix.cloudproperty.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StubServer;
import com.talmerix.cloudproperty.common.utils.CommonJsInterface;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.home.fragment.OrdersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AllOrdersActivityTest {

    /**
     * Finds a tab's fragment by the tag that FragmentPagerAdapter gives its fragments, built from
     * the ViewPager id and the position. It works only after setup has attached the pages.
     * Positions 0, 1 and 2 are the undealt, dealing and finished lists.
     */
    private static WebView tab(AllOrdersActivity orders, int position) {
        return ((OrdersFragment) orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)).getWebView();
    }

    /**
     * Returns the object the page registered under the JavaScript name cloudproperty; calling its
     * methods here plays the part of the page's script.
     */
    private static CommonJsInterface bridge(WebView page) {
        return (CommonJsInterface) shadowOf(page).getJavascriptInterface("cloudproperty");
    }

    @Test
    public void theOrdersTileOpensThreeTabsWithTheirSignedLists() throws Exception {
        ActivityController<MainActivity> main = MainActivityTest.openHome("zhangsan", "123456");
        MainActivity home = main.get();
        home.findViewById(R.id.ordersLayout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AllOrdersActivity.class.getName(), next.getComponent().getClassName());

        AllOrdersActivity orders = Robolectric.buildActivity(AllOrdersActivity.class, next).setup().get();
        // The token stored at login is the one each tab URL must carry.
        String token = PreferencesUtils.getString(orders, "token");
        String[] lists = {"goUndealList", "goDealingList", "goFinishList"};
        for (int i = 0; i < lists.length; i++) {
            String url = shadowOf(tab(orders, i)).getLastLoadedUrl();
            // Each URL must name its list and carry the stored token, source=0, a deers value that
            // starts with thirteen digits and a machineCode. The token is placed in the pattern
            // unescaped, so it must contain no regex metacharacters.
            assertTrue(url, url.matches("https://web\\.example/orderInfo/" + lists[i] + "\\?token=" + token
                    + "&source=0&deers=\\d{13}\\S+&machineCode=.*"));
            // StubServer must accept the signed URL and answer with a status line beginning with
            // 200.
            assertTrue(StubServer.call(url, null).startsWith("200 "));
        }
        // Without a position extra, the screen starts on the first tab.
        assertEquals(0, orders.getNowPosition());

        // A title sent from the first tab's page must appear in the screen's own title bar.
        bridge(tab(orders, 0)).updateViewTitleBarNewActivity("未处理工单", 0, "", "", "");
        assertEquals("未处理工单", orders.getTvTitle().getText().toString());
        // This test tears down the home controller itself because the class has no @After.
        main.pause().stop().destroy();
    }

    @Test
    public void aPageReopensTheListsOnTheTabItWasOn() {
        ActivityController<AllOrdersActivity> controller = Robolectric.buildActivity(AllOrdersActivity.class,
                new Intent().putExtra("position", 2)).setup();
        AllOrdersActivity orders = controller.get();
        assertEquals(2, orders.getNowPosition());

        // When a page on the third tab asks to reload, the screen must restart itself on that same
        // tab with FLAG_ACTIVITY_CLEAR_TOP set.
        bridge(tab(orders, 2)).ifFinishDistribute();
        Intent again = shadowOf(orders).getNextStartedActivity();
        assertEquals(AllOrdersActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2, again.getIntExtra("position", -1));
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // newIntent delivers a second intent to the live activity, and the same instance must
        // switch to the tab that intent names.
        controller.newIntent(new Intent().putExtra("position", 1));
        assertEquals(1, orders.getNowPosition());
    }
}
