/*
 * Robolectric tests of the map address picker's keyword search and its list of places near a
 * point. open grants the location, storage and phone-state permissions and starts the picker with
 * a fixed city and a position; the position 0, 0 is what the tests use when no position is known.
 * The tests type a keyword and press the keyboard's send action, wait for results, tap a row, and
 * read the result Intent that the picker sets.
 */
package com.talmerix.cloudproperty.register.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map address picker's search, opened as the community tab opens it (its city, no position yet). */
@RunWith(RobolectricTestRunner.class)
public class BaiDuMapActivityTest {

    /**
     * Rebuilt before every test by open.
     */
    private BaiDuMapActivity map;

    @Before
    public void open() {
        map = open(0d, 0d);
    }

    private static BaiDuMapActivity open(double latitude, double longitude) {
        // Granted before building, so the permission checks that run during setup pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiDuMapActivity.class)
                .putExtra("cityName", "深圳市").putExtra("latitude", latitude).putExtra("longitude", longitude);
        return Robolectric.buildActivity(BaiDuMapActivity.class, intent).setup().get();
    }

    @Test
    public void searchesTheCityAndReturnsThePickedPlaceWithItsAddress() throws InterruptedException {
        EditText search = map.findViewById(R.id.et_search);
        search.setText("小区");
        // IME_ACTION_SEND stands in for the keyboard's send key, which starts the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        final ListView found = map.findViewById(R.id.lv_search_list);
        // Waits for the list to be both visible and non-empty, since either can happen first.
        TestUtil.waitFor("the places found", () -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() > 0);
        assertEquals(1, found.getAdapter().getCount());
        // A null row view is passed; only the position selects the place.
        found.performItemClick(null, 0, 0);
        // The result is set asynchronously, so the test waits for the picker to finish before
        // reading it.
        TestUtil.waitFor("the picked place", map::isFinishing);

        Intent result = shadowOf(map).getResultIntent();
        assertEquals("翠湖小区", result.getStringExtra("locname"));
        assertEquals("科苑路15号", result.getStringExtra("address"));
        assertEquals("深圳市", result.getStringExtra("city"));
    }

    /** Opened at a point: with no known place near it the list's one row is the point itself; tapped, it is returned. */
    @Test
    public void aPointWithoutPlacesNearItIsReturnedAsAnUnknownAddress() throws InterruptedException {
        // A point with no known place near it.
        BaiDuMapActivity at = open(22.60, 113.95);
        ListView nearby = at.findViewById(R.id.lv_current_list);
        TestUtil.waitFor("the places around", () -> nearby.getAdapter().getCount() > 0);
        assertEquals(1, nearby.getAdapter().getCount());
        nearby.performItemClick(null, 0, 0);
        Intent result = shadowOf(at).getResultIntent();
        // With no place name, locname falls back to the unknown-address string.
        assertEquals(at.getString(R.string.adr_unkonw_address), result.getStringExtra("locname"));
        // The point's latitude comes back unchanged, to within 1e-9.
        assertEquals(22.60, result.getDoubleExtra("latitude", 0), 1e-9);
    }

    /** A search before the city of the position is known closes its loading dialog. */
    @Test
    public void aSearchBeforeTheCityIsKnownLeavesNoLoadingDialog() {
        BaiDuMapActivity far = open(10.0, 10.0);
        EditText search = far.findViewById(R.id.et_search);
        search.setText("小区");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Idling runs whatever the search posted to the main looper, including the dialog's
        // dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        // The search did show a loading dialog, so getLatestDialog is not null here.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void asksForAKeywordBeforeSearching() {
        ((EditText) map.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(map.getString(R.string.str_input_search_keyword), ShadowToast.getTextOfLatestToast());
    }
}
