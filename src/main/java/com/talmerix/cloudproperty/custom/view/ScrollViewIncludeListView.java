/*
 * GridView that measures itself at its full content height, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.talmerix.cloudproperty.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollViewIncludeListView extends GridView {

    public ScrollViewIncludeListView(Context context) {
        super(context);
    }

    public ScrollViewIncludeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewIncludeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec,
        // whose top two bits hold the mode. Using AT_MOST with it lets the grid take the height of
        // all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
