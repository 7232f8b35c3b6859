/*
 * Robolectric tests of the workbench's order tabs: All, Not received, Received and Completed. Each
 * fragment is reached through getInstance and keeps its last loaded list in orders. The tests
 * click the workbench's radio buttons and search icon and drive the spinner popup, the phone
 * fields and the date range dialogs. They then wait until orders is replaced by a new list. The
 * private helpers pick spinner rows and dates, wait for the next list, and turn a list into a
 * sorted id string, so results can be compared regardless of their order.
 */
package com.talmerix.cloudproperty.orders.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.activity.SplashActivity;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.orders.CompleteSalesTypeOrdersActivity;
import com.talmerix.cloudproperty.vo.OrderVo;
import com.talmerix.cloudproperty.volley.RequestManager;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;
import com.talmerix.cloudproperty.workbench.WorkBenchTestUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {

    /** Each tab lists the orders of its status; the badges count the unassigned and the not received ones. */
    @Test
    public void eachTabListsItsStatus() throws Exception {
        WorkBenchActivity wb = WorkBenchTestUtil.open().get();
        // Read at once, without a wait, so the All tab's list must already be loaded when open
        // returns.
        List<OrderVo> all = AllOrdersFragment.getInstance().orders;
        NotreceiveOrdersFragment notReceived = NotreceiveOrdersFragment.getInstance();
        TestUtil.waitFor("the not received orders", () -> notReceived.orders != null);
        // The unassigned count is the number of orders with ServiceStatus "0" in the full list and
        // must match the first badge. The second badge must equal the size of the not-received
        // list.
        int unassigned = 0;
        for (OrderVo o : all) {
            unassigned += "0".equals(o.getServiceStatus()) ? 1 : 0;
        }
        assertEquals(String.valueOf(unassigned), ((TextView) wb.findViewById(R.id.tv_red1)).getText().toString());
        assertEquals(String.valueOf(notReceived.orders.size()), ((TextView) wb.findViewById(R.id.tv_red2)).getText().toString());
        for (OrderVo o : notReceived.orders) {
            assertEquals("0", o.getAccepectStatus());
            assertEquals("1", o.getServiceStatus());
        }
        wb.findViewById(R.id.radio_order).performClick();
        ReceivedOrdersFragment received = ReceivedOrdersFragment.getInstance();
        TestUtil.waitFor("the received orders", () -> received.orders != null);
        wb.findViewById(R.id.radio_comlete).performClick();
        CompleteOrdersFragment complete = CompleteOrdersFragment.getInstance();
        TestUtil.waitFor("the completed orders", () -> complete.orders != null);
        // Received orders have AccepectStatus 1 and ServiceStatus 1, not-received orders have
        // AccepectStatus 0, and completed orders have ServiceStatus 2.
        for (OrderVo o : received.orders) {
            assertEquals("1", o.getAccepectStatus());
            assertEquals("1", o.getServiceStatus());
        }
        assertFalse(complete.orders.isEmpty());
        for (OrderVo o : complete.orders) {
            assertEquals("2", o.getServiceStatus());
        }
        // The four groups together must account for the whole list: every order is unassigned, not
        // received, received or completed, and none is counted twice.
        assertEquals(all.size(), notReceived.orders.size() + received.orders.size() + complete.orders.size() + unassigned);
    }

    /** After the current login (it stores no community) the lists hold the orders of the user's own communities. */
    @Test
    public void afterTheCurrentLoginTheListsHoldTheUsersCommunities() throws Exception {
        // This login stores no community. The splash screen's next intent is replayed to start the
        // workbench as that user would reach it.
        TestUtil.loginAs("lisi", "654321");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WorkBenchTestUtil.start(shadowOf(splash).getNextStartedActivity());
        AllOrdersFragment all = AllOrdersFragment.getInstance();
        TestUtil.waitFor("the orders", () -> all.orders != null && !all.orders.isEmpty());
        // The TreeSet sorts the ids and drops duplicates, so the check below does not depend on
        // list order.
        Set<String> ids = new TreeSet<>();
        for (OrderVo o : all.orders) {
            ids.add(o.getOrderId());
        }
        // 李四's SC001 and SC002, not SC003 (5101-5104)
        assertEquals("[5001, 5002, 5003, 5004, 5005, 5006, 5007, 5008]", ids.toString());
    }

    @Test
    public void pullReloadsTheList() throws Exception {
        WorkBenchTestUtil.open();
        NotreceiveOrdersFragment tab = NotreceiveOrdersFragment.getInstance();
        TestUtil.waitFor("the not received orders", () -> tab.orders != null);
        List<OrderVo> before = tab.orders;
        // Pulling from the start sets the list to refreshing at once. The reload puts a new list
        // object into orders, which is why the wait compares references, and after that refreshing
        // stops.
        tab.listView.pull(PullToRefreshBase.Mode.PULL_FROM_START);
        assertTrue(tab.listView.isRefreshing());
        TestUtil.waitFor("the reloaded orders", () -> tab.orders != before);
        assertFalse(tab.listView.isRefreshing());
    }

    /** A tapped order opens the screen of its status and type, as a pushed order does. */
    @Test
    public void tapOpensTheOrderScreen() throws Exception {
        WorkBenchActivity wb = WorkBenchTestUtil.open().get();
        AllOrdersFragment all = AllOrdersFragment.getInstance();
        // The list index plus one gives the row, because row 0 of the refreshable ListView is the
        // header.
        int row = indexOf(all.orders, "5007") + 1;
        all.listView.getRefreshableView().performItemClick(null, row, row);
        Intent screen = shadowOf(wb).getNextStartedActivity();
        assertEquals(CompleteSalesTypeOrdersActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("F20261207001", screen.getStringExtra("forncode"));
        assertEquals("5007", screen.getStringExtra("orderid"));
        // The type extra carries the order's service code. Together with the status, it decides
        // which screen class opens, here the completed sales screen.
        assertEquals("0032", screen.getStringExtra("type"));
        NotreceiveOrdersFragment tab = NotreceiveOrdersFragment.getInstance();
        TestUtil.waitFor("the not received orders", () -> tab.orders != null && !tab.orders.isEmpty());
        tab.listView.getRefreshableView().performItemClick(null, 1, 1);
        screen = shadowOf(wb).getNextStartedActivity();
        // Only the class name prefix is checked, because the type of the first not-received order
        // decides which Notreceive screen opens.
        assertTrue(screen.getComponent().getClassName().contains(".orders.Notreceive"));
        assertEquals(tab.orders.get(0).getOrderId(), screen.getStringExtra("orderid"));
    }

    /** Search on the All tab: by order type, then by phone. */
    @Test
    public void searchByTypeAndPhone() throws Exception {
        WorkBenchActivity wb = WorkBenchTestUtil.open().get();
        AllOrdersFragment tab = AllOrdersFragment.getInstance();
        // The search icon shows the tab's search bar. The order type spinner then limits the All
        // tab to orders with service code 0002.
        wb.findViewById(R.id.img_search).performClick();
        tab.orderTypeView.performClick();
        choose(tab.spinnerPopup, "维修服务");
        // Waits on the size because the filtered list replaces orders asynchronously.
        TestUtil.waitFor("the repair orders", () -> tab.orders.size() == 2);
        for (OrderVo o : tab.orders) {
            assertEquals("0002", o.getServiceCode());
        }
        tab.searchTypeView.performClick();
        choose(tab.spinnerPopup, "手机号码");
        assertEquals(View.VISIBLE, tab.searchPhoneEdit.getVisibility());
        tab.searchPhoneEdit.setText("13900000004");
        tab.getView().findViewById(R.id.ibtn_search_phone).performClick();
        TestUtil.waitFor("the order of the phone", () -> tab.orders.size() == 1);
        assertEquals("F20261204001", tab.orders.get(0).getFormCode());
    }

    /** Search on the Not received tab: by the phone typed (keyboard search key), by a date range. */
    @Test
    public void searchByPhoneKeyAndDateRange() throws Exception {
        WorkBenchActivity wb = WorkBenchTestUtil.open().get();
        wb.findViewById(R.id.radio_notorder).performClick();
        NotreceiveOrdersFragment tab = NotreceiveOrdersFragment.getInstance();
        TestUtil.waitFor("the not received orders", () -> tab.orders != null);
        List<OrderVo> unfiltered = tab.orders;
        wb.findViewById(R.id.img_search).performClick();
        tab.searchTypeView.performClick();
        choose(tab.spinnerPopup, "手机号码");
        tab.phoneEditText.setText("13900000002");
        // Sends the keyboard's search action to the phone field instead of clicking a button.
        tab.phoneEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestUtil.waitFor("the phone's orders", () -> tab.orders != unfiltered);
        // The expected count depends on whether order 5002 is in the unfiltered list: one match if
        // it is there, none if not.
        assertEquals(indexOf(unfiltered, "5002") < 0 ? 0 : 1, tab.orders.size());

        List<OrderVo> byPhone = tab.orders;
        // Clears the stored searchPhone along with the field, so the date search below runs
        // without the earlier phone.
        tab.phoneEditText.setText("");
        tab.searchPhone = "";
        tab.timeLayout.performClick();
        AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
        pickDate(range, R.id.tv_start_time, 2026, 12, 2);
        pickDate(range, R.id.tv_end_time, 2026, 12, 3);
        range.findViewById(R.id.btn_ok).performClick();
        assertFalse(range.isShowing());
        assertEquals("2026-12-02", ((TextView) tab.timeLayout.findViewById(R.id.tv_start_time)).getText().toString());
        TestUtil.waitFor("the orders of the dates", () -> tab.orders != byPhone);
        List<String> expected = new ArrayList<>();
        for (OrderVo o : unfiltered) {
            // Expected ids come from comparing receive times as strings. "2026-12-02 09:00" sorts
            // after "2026-12-02" because it is longer with the same prefix, so the start day is
            // included. The end bound 23:59:59 includes the whole end day.
            if (o.getReceiveTime().compareTo("2026-12-02") >= 0 && o.getReceiveTime().compareTo("2026-12-03 23:59:59") <= 0) {
                expected.add(o.getOrderId());
            }
        }
        List<String> found = new ArrayList<>();
        for (OrderVo o : tab.orders) {
            found.add(o.getOrderId());
        }
        // Compared as ordered lists, so the search must return the same order as the unfiltered
        // list, not just the same members.
        assertEquals(expected, found);
    }

    /** All tab: dates, then a phone by the button; the dates stay in the search and a pull repeats it. */
    @Test
    public void aPhoneSearchKeepsTheDatesAndAPullRepeatsTheSearch() throws Exception {
        WorkBenchActivity wb = WorkBenchTestUtil.open().get();
        AllOrdersFragment tab = AllOrdersFragment.getInstance();
        wb.findViewById(R.id.img_search).performClick();
        tab.searchTypeView.performClick();
        // The label of the time option has full-width spaces around it and must match exactly.
        choose(tab.spinnerPopup, "　时间　");
        // Days 2 to 3 of December 2026 give orders 5002 and 5003. The phone prefix 139 below must
        // keep both, which shows that the dates stay part of the search.
        searchDates(tab.timeLayout, 2, 3, () -> tab.orders, "[5002, 5003]");
        tab.searchPhoneEdit.setText("139");
        tab.getView().findViewById(R.id.ibtn_search_phone).performClick();
        // next waits for a new list object, so even an unchanged result needs a fresh load to
        // pass.
        assertEquals("[5002, 5003]", next(() -> tab.orders));
        tab.listView.pull(PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals("[5002, 5003]", next(() -> tab.orders));
    }

    /** Completed tab: the same by the keyboard's search key. */
    @Test
    public void completedTabPhoneSearchKeepsTheDatesAndAPullRepeatsTheSearch() throws Exception {
        WorkBenchActivity wb = WorkBenchTestUtil.open().get();
        wb.findViewById(R.id.radio_comlete).performClick();
        CompleteOrdersFragment tab = CompleteOrdersFragment.getInstance();
        TestUtil.waitFor("the completed orders", () -> tab.orders != null);
        wb.findViewById(R.id.img_search).performClick();
        tab.searchTypeView.performClick();
        choose(tab.spinnerPopup, "　时间　");
        // Day 7 alone gives order 5007. The phone search and the pull below must keep it.
        searchDates(tab.timeLayout, 7, 7, () -> tab.orders, "[5007]");
        tab.searchPhoneEdit.setText("139");
        tab.searchPhoneEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[5007]", next(() -> tab.orders));
        tab.listView.pull(PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals("[5007]", next(() -> tab.orders));
    }

    /** Picks the days of December 2026 in the tab's date range dialog and waits for the orders of those days. */
    private static void searchDates(View timeLayout, int from, int to, Supplier<List<OrderVo>> orders, String found)
            throws Exception {
        timeLayout.performClick();
        AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
        pickDate(range, R.id.tv_start_time, 2026, 12, from);
        pickDate(range, R.id.tv_end_time, 2026, 12, to);
        range.findViewById(R.id.btn_ok).performClick();
        // Waits until the tab's ids equal the expected string, so any lists loaded in between are
        // skipped.
        TestUtil.waitFor("the orders of the dates", () -> found.equals(ids(orders.get())));
    }

    /** Waits for the next list the tab gets and returns its order ids. */
    private static String next(Supplier<List<OrderVo>> orders) throws Exception {
        List<OrderVo> before = orders.get();
        // Compares references, so any new list object ends the wait, even one with the same
        // contents.
        TestUtil.waitFor("the orders", () -> orders.get() != before);
        return ids(orders.get());
    }

    private static String ids(List<OrderVo> orders) {
        Set<String> ids = new TreeSet<>();
        // A null list gives "[]" instead of an exception, so waits can poll before the first load.
        for (OrderVo o : orders == null ? new ArrayList<OrderVo>() : orders) {
            ids.add(o.getOrderId());
        }
        return ids.toString();
    }

    @Test
    public void errorAnswerShowsItsMessage() throws Exception {
        Intent intent = WorkBenchTestUtil.login("zhangsan", "123456");
        // Replaces the stored userId after login with an id the server rejects. The orders request
        // then fails, and its message must appear as the toast.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "userId", "9999");
        WorkBenchTestUtil.start(intent);
        TestUtil.waitFor("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("用户不存在，请重新登录", ShadowToast.getTextOfLatestToast());
        // Cancels every queued Volley request so none of them outlives this test.
        RequestManager.getRequestQueue().cancelAll(request -> true);
    }

    /** Badge counts above 99 show "99+"; none hides the badge. */
    @Test
    public void badgeRules() throws Exception {
        WorkBenchActivity wb = WorkBenchTestUtil.open().get();
        // Sends a response straight to the listener: 120 unassigned orders and 0 not received.
        new NotreceiveOrdersResponseListener(NotreceiveOrdersFragment.getInstance()).onResponse(new JSONObject(
                "{\"status\":1,\"data\":{\"noDistributeNum\":\"120\",\"noReceiveNum\":\"0\",\"list\":[]}}"));
        // 120 is above 99, so the first badge shows 99+. The count of 0 hides the second badge's
        // frame.
        assertEquals("99+", ((TextView) wb.findViewById(R.id.tv_red1)).getText().toString());
        assertEquals(View.VISIBLE, wb.findViewById(R.id.fl_red_1).getVisibility());
        assertEquals(View.GONE, ((FrameLayout) wb.findViewById(R.id.fl_red_2)).getVisibility());
    }

    /**
     * Returns the list index of the order, or -1; callers add one to get the ListView row or check
     * for -1.
     */
    private static int indexOf(List<OrderVo> orders, String orderId) {
        for (int i = 0; i < orders.size(); i++) {
            if (orderId.equals(orders.get(i).getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    private static void choose(PopupWindow spinner, String text) {
        // Matches on each item's toString and clicks the first match. If nothing matches it throws
        // AssertionError naming the text, so a missing option fails the test clearly.
        ListView list = (ListView) spinner.getContentView().findViewById(R.id.lv_spinner_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    private static void pickDate(AlertDialog range, int field, int year, int month, int day) {
        range.findViewById(field).performClick();
        // The picker is the newest dialog shown. The month is converted to DatePicker's zero-based
        // month, so 12 becomes 11, which is December.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button, so the chosen date
        // is shown in the range dialog before the next pick.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
