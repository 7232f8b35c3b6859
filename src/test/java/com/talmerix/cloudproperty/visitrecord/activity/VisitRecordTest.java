/*
 * Drives the visit record list and its detail screen under Robolectric after signing in as staff
 * SC001. The list loads asynchronously into main.records and main.adapter. A pull from the end
 * appends the next page, a pull from the start reloads the first, and the radio_goods tab switches
 * the list to goods passes. Tapping a row queues an intent to the detail screen, which openFirst
 * builds by hand. The detail then loads its fields and shows or hides the goods description
 * according to the pass type.
 */
package com.talmerix.cloudproperty.visitrecord.activity;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StaffLogin;
import com.talmerix.cloudproperty.vo.LoadInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisitRecordTest {

    /** Taps the list's first record and opens the detail it starts. */
    private static VisitRecordDetailActivity openFirst(VisitRecordMainActivity main) {
        // getRefreshableView gives the inner ListView, whose position 0 is the pull header, so
        // position 1 is the first record.
        ListView list = main.recordList.getRefreshableView();
        // The position and id 1 match the row view asked for, which is the first record below the
        // header.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started detail screen is not launched by Robolectric, so it is built from the queued
        // intent.
        VisitRecordDetailActivity detail = Robolectric.buildActivity(VisitRecordDetailActivity.class, intent).setup().get();
        return detail;
    }

    @Test
    public void visitorPassesListAndDetail() throws Exception {
        StaffLogin.signIn("SC001");
        VisitRecordMainActivity main = Robolectric.buildActivity(VisitRecordMainActivity.class).setup().get();
        // The adapter is set once the first page arrives; waiting on it keeps the count check from
        // reading an empty list.
        waitFor("the records", () -> main.adapter != null);
        // The first page of visitor passes holds 10 records.
        assertEquals(10, main.adapter.getCount());
        assertEquals("刘一", main.records.get(0).get("laifangren"));

        VisitRecordDetailActivity detail = openFirst(main);
        assertEquals("访客通行", detail.getIntent().getStringExtra("title"));
        waitFor("the detail", () -> !detail.contentText2.getText().toString().isEmpty());
        assertEquals("来访人：刘一", detail.contentText2.getText().toString());
        assertEquals("来访事由：探亲", detail.contentText7.getText().toString());
        // A visitor pass hides the goods description field, which goodsPassesTab expects to be
        // visible.
        assertEquals(View.GONE, detail.contentText12.getVisibility());
    }

    @Test
    public void pullingUpAddsTheNextPageUntilTheLastAndPullingDownStartsAgain() throws Exception {
        StaffLogin.signIn("SC001");
        VisitRecordMainActivity main = Robolectric.buildActivity(VisitRecordMainActivity.class).setup().get();
        waitFor("the records", () -> main.adapter != null);
        // A pull from the end requests the next page: records grow from 10 to 11, so that page has
        // one record, and the mode drops to PULL_FROM_START because it was the last page.
        main.recordList.pull(Mode.PULL_FROM_END);
        waitFor("the second page", () -> main.records.size() == 11);
        assertEquals("韩九", main.records.get(10).get("laifangren"));
        assertEquals(Mode.PULL_FROM_START, main.recordList.getMode());

        // A pull from the start reloads the first page, so the 11 records go back to 10 and both
        // pull directions are offered again.
        main.recordList.pull(Mode.PULL_FROM_START);
        waitFor("the first page again", () -> main.records.size() == 10);
        assertEquals(Mode.BOTH, main.recordList.getMode());
    }

    @Test
    public void aFailedPullUpIsAskedForAgainByTheNextPull() throws Exception {
        StaffLogin.signIn("SC001");
        VisitRecordMainActivity main = Robolectric.buildActivity(VisitRecordMainActivity.class).setup().get();
        waitFor("the records", () -> main.adapter != null);
        // Switching the shared LoadInfoVo user to an id the server does not know makes the next
        // page request fail with the server's refusal toast.
        LoadInfoVo.getInstance().setUserId("9999");
        main.recordList.pull(Mode.PULL_FROM_END);
        waitFor("the refusal", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With user 1002 restored, the next pull from the end must still bring the second page (11
        // records), so the failed request did not move past it.
        LoadInfoVo.getInstance().setUserId("1002");
        main.recordList.pull(Mode.PULL_FROM_END);
        waitFor("the second page", () -> main.records.size() == 11);
    }

    @Test
    public void goodsPassesTab() throws Exception {
        StaffLogin.signIn("SC001");
        VisitRecordMainActivity main = Robolectric.buildActivity(VisitRecordMainActivity.class).setup().get();
        waitFor("the records", () -> main.adapter != null);
        main.findViewById(R.id.radio_goods).performClick();
        // The tab replaces the records with goods passes, of which there is one.
        waitFor("the goods passes", () -> main.records.size() == 1);
        assertEquals("顺达搬家", main.records.get(0).get("laifangren"));

        VisitRecordDetailActivity detail = openFirst(main);
        // A goods pass reaches the detail screen with type 1 as an int extra, unlike the type 0
        // used for visitor passes.
        assertEquals(1, detail.getIntent().getIntExtra("type", 0));
        waitFor("the detail", () -> !detail.contentText12.getText().toString().isEmpty());
        assertEquals("物品说明：沙发一套、纸箱五个", detail.contentText12.getText().toString());
        assertEquals(View.VISIBLE, detail.contentText12.getVisibility());
    }
}
