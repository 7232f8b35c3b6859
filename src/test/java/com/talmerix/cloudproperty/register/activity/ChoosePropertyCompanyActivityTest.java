/*
 * Robolectric tests of the property-company chooser and its search screen, both paged lists loaded
 * in pages of ten. open starts the chooser with the caller's extras and waits for the first page.
 * rows counts companies without the pull header. The search test chains both screens the way
 * Android would: the chooser starts the search for a result, the company picked there is fed back
 * through callOnActivityResult, and the chooser returns it to its own caller.
 */
package com.talmerix.cloudproperty.register.activity;

import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.register.vo.PropertyCompanyVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The property companies to choose from (pages of ten under the list's pull header) and their search by name. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePropertyCompanyActivityTest {

    private static ChoosePropertyCompanyActivity open(Intent extras) throws InterruptedException {
        // setClass reuses the caller's Intent, so its extras reach the chooser.
        ChoosePropertyCompanyActivity choose = Robolectric.buildActivity(ChoosePropertyCompanyActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), ChoosePropertyCompanyActivity.class)).setup().get();
        TestUtil.waitFor("the first page", () -> rows(choose.findViewById(R.id.listCompany)) == 10);
        return choose;
    }

    private static int rows(PullToRefreshListView list) {
        // The inner ListView's adapter counts the pull header as one row, so one is subtracted.
        // For example, 11 adapter rows mean 10 companies.
        return list.getRefreshableView().getAdapter().getCount() - 1;
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownStartsAgain() throws InterruptedException {
        ChoosePropertyCompanyActivity choose = open(new Intent().putExtra("companyName", "鹏城物业服务有限公司").putExtra("companyId", "2005"));
        PullToRefreshListView list = choose.findViewById(R.id.listCompany);
        assertEquals("鹏城物业服务有限公司", ((android.widget.TextView) choose.findViewById(R.id.tvNowChoosePropertyCompanyName)).getText().toString());
        // Position 5 is counted with the header at 0. The row for the preselected company is
        // expected to be checked.
        assertTrue(((PropertyCompanyVo.DataBean.ListBean) list.getRefreshableView().getAdapter().getItem(5)).isChecked());
        // Before any paging, pulling from both ends is offered.
        assertEquals(Mode.BOTH, list.getMode());

        list.pull(Mode.PULL_FROM_END);
        TestUtil.waitFor("the second page", () -> rows(list) > 10);
        // Once the second page has loaded, only pull-from-start remains.
        assertEquals(Mode.PULL_FROM_START, list.getMode());
        list.pull(Mode.PULL_FROM_START);
        // Pulling down reloads from the first page, so the list shrinks back to ten rows.
        TestUtil.waitFor("the first page again", () -> rows(list) == 10);
    }

    @Test
    public void aCompanyFoundByNameIsHandedBackToTheCommunityTab() throws InterruptedException {
        ChoosePropertyCompanyActivity choose = open(new Intent());
        choose.findViewById(R.id.imgRight).performClick();
        // started returns the startActivityForResult record; its request code is needed to hand
        // the result back.
        ShadowActivity.IntentForResult search = started(choose);
        SearchPropertyCompanyActivity searching = Robolectric.buildActivity(SearchPropertyCompanyActivity.class, search.intent).setup().get();
        EditText keyword = searching.findViewById(R.id.etSearchPropertyCompany);
        PullToRefreshListView found = searching.findViewById(R.id.listCompany);
        // Gives the keyword field focus, as a user typing in it would.
        shadowOf(searching).setCurrentFocus(keyword);

        keyword.setText("物");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A one-character keyword is refused before any search is made.
        assertEquals(searching.getString(R.string.str_community_name_error), ShadowToast.getTextOfLatestToast());

        keyword.setText("物业");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestUtil.waitFor("the first page", () -> rows(found) == 10);
        found.pull(Mode.PULL_FROM_END);
        TestUtil.waitFor("the second page", () -> rows(found) > 10);

        keyword.setText("物业服务");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new keyword replaces the earlier pages instead of adding to them, leaving four rows.
        TestUtil.waitFor("the new search", () -> rows(found) == 4);
        // Position 1 is the first company below the header.
        found.getRefreshableView().performItemClick(null, 1, 0);
        assertEquals("2002", shadowOf(searching).getResultIntent().getStringExtra("companyId"));

        // Delivers the search's result code and Intent to the chooser, as Android does when the
        // search screen closes.
        shadowOf(choose).callOnActivityResult(search.requestCode, shadowOf(searching).getResultCode(), shadowOf(searching).getResultIntent());
        assertEquals("深圳万家物业服务有限公司", shadowOf(choose).getResultIntent().getStringExtra("companyName"));
        // The chooser passes the company name on in its own result and closes.
        assertTrue(choose.isFinishing());
    }
}
