package com.talmerix.cloudproperty.workbench;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.login.LoginActivity;
import com.talmerix.cloudproperty.orders.fragment.AllOrdersFragment;
import com.talmerix.cloudproperty.orders.fragment.CompleteOrdersFragment;
import com.talmerix.cloudproperty.orders.fragment.NotreceiveOrdersFragment;
import com.talmerix.cloudproperty.orders.fragment.ReceivedOrdersFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the workbench as a user reaches it: the older login screen, then the workbench it starts.
 */
public final class WorkBenchTestUtil {

    private WorkBenchTestUtil() {
    }

    /** Logs in on the older login screen and returns the intent of the workbench it starts. */
    public static Intent login(String account, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so the intent is kept on the first
        // non-null read.
        TestUtil.waitFor("the workbench", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Starts the workbench as a fresh process does: the tabs are process-wide singletons, dropped first.
     */
    public static ActivityController<WorkBenchActivity> start(Intent intent) {
        // The four tab fragments outlive the test that used them. Each is cleared so the new
        // workbench doesn't reuse one tied to an earlier activity.
        AllOrdersFragment.getInstance().clearInstance();
        NotreceiveOrdersFragment.getInstance().clearInstance();
        ReceivedOrdersFragment.getInstance().clearInstance();
        CompleteOrdersFragment.getInstance().clearInstance();
        return Robolectric.buildActivity(WorkBenchActivity.class, intent).setup();
    }

    /** The workbench after zhangsan's login, its first tab's list loaded. */
    public static ActivityController<WorkBenchActivity> open() throws InterruptedException {
        ActivityController<WorkBenchActivity> controller = start(login("zhangsan", "123456"));
        // The list loads over the network. The test waits until the tab has a view and at least
        // one order row.
        TestUtil.waitFor("the orders", () -> AllOrdersFragment.getInstance().getView() != null
                && rows(AllOrdersFragment.getInstance().getView()) > 0);
        return controller;
    }

    /** The order rows of a tab (the list's first row is the pull header). */
    public static int rows(android.view.View tab) {
        // Minus one for the header row, so an empty tab counts 0.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) tab.findViewById(R.id.pull_listview))
                .getRefreshableView().getAdapter().getCount() - 1;
    }
}
