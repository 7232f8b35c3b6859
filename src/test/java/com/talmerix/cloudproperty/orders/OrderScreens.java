/*
 * Test helpers that reach an order screen the way a staff member does. fromList starts the
 * workbench and clicks a tab's radio button. It polls the tab fragment's pull-to-refresh list
 * until the order id appears, clicks that row, and builds the activity the workbench asked to
 * start. fromNotification instead passes a push message in a new intent. Both check that the
 * started intent names the expected screen class before building it.
 */
package com.talmerix.cloudproperty.orders;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.vo.OrderVo;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;
import com.talmerix.cloudproperty.workbench.WorkBenchTestUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Supplier;

/**
 * Opens an order's screen as the signed-in staff member reaches it: tapped in a workbench tab, or from a notification.
 */
public final class OrderScreens {

    private OrderScreens() {
    }

    /** Opens the workbench, the tab of the radio button, then the order tapped in its list. */
    public static <T extends Activity> T fromList(int tabRadio, Supplier<? extends Fragment> tab, String orderId, Class<T> expected)
            throws Exception {
        WorkBenchActivity wb = WorkBenchTestUtil.start(new Intent()).get();
        wb.findViewById(tabRadio).performClick();
        // A one-element array lets the waitFor lambda store the row it found, because a lambda
        // cannot assign a local variable.
        int[] row = {-1};
        // row returns -1 until the fragment's view and adapter hold the order, so the wait ends
        // only when a positive row index is found.
        waitFor("the order in the list", () -> (row[0] = row(tab.get(), orderId)) > 0);
        ((PullToRefreshListView) tab.get().getView().findViewById(R.id.pull_listview)).getRefreshableView()
                .performItemClick(null, row[0], row[0]);
        return open(shadowOf(wb).getNextStartedActivity(), expected);
    }

    /** Opens the workbench, then the screen of the notified order (the push message's fields). */
    public static <T extends Activity> T fromNotification(String message, Class<T> expected) {
        ActivityController<WorkBenchActivity> wb = WorkBenchTestUtil.start(new Intent());
        // ActivityController.newIntent delivers the push payload as the msgObj extra through
        // onNewIntent on the workbench, which is already running.
        wb.newIntent(new Intent().putExtra("msgObj", message));
        return open(shadowOf(wb.get()).getNextStartedActivity(), expected);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static int row(Fragment tab, String orderId) {
        if (tab.getView() == null) {
            return -1;
        }
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.pull_listview)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // Starts at 1 because position 0 of the refreshable ListView is the header, as in
        // OrderListsTest, where a list index is shifted by one to get its row.
        for (int i = 1; adapter != null && i < adapter.getCount(); i++) {
            if (orderId.equals(((OrderVo) adapter.getItem(i)).getOrderId())) {
                return i;
            }
        }
        return -1;
    }
}
