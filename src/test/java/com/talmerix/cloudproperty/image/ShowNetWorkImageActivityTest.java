/*
 * Checks the network image viewer. Given the URLs and the one to show first, it pages through them
 * in a ViewPager and keeps a row of dots in step: the current page's dot is focused and the others
 * are blurred.
 */
package com.talmerix.cloudproperty.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.talmerix.cloudproperty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowNetWorkImageActivityTest {

    /**
     * The resource id a dot's background was created from shows whether that dot is focused or
     * blurred.
     */
    private static int dot(LinearLayout dots, int i) {
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pagesThroughThePicturesWithDots() {
        String[] urls = {"http://estate-service.example/upload/5001-1.png", "http://estate-service.example/upload/5001-2.png",
                "http://estate-service.example/upload/5004-1.png"};
        // nowImage matches the second URL, so the pager must start at index 1.
        Intent intent = new Intent().putExtra("urls", urls).putExtra("nowImage", urls[1]);
        ShowNetWorkImageActivity a = Robolectric.buildActivity(ShowNetWorkImageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.image_pager);
        LinearLayout dots = (LinearLayout) a.findViewById(R.id.viewGroup);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.banner_dian_blur, dot(dots, 0));
        assertEquals(R.drawable.banner_dian_focus, dot(dots, 1));

        // Changing the page must move the focus: the old dot goes back to blurred and the new one
        // becomes focused.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.banner_dian_blur, dot(dots, 1));
        assertEquals(R.drawable.banner_dian_focus, dot(dots, 2));
    }
}
