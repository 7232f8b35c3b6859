package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView 2.x's OptionsPickerView (not served): a dialog with one wheel (NumberPicker) per
 * level of options, each lower level listing the items under the chosen upper ones; 确定 closes it and hands the
 * chosen indexes to the listener (-1 for a level that has no items there).
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            wheels[i] = new NumberPicker(context);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refresh(level + 1);
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // The library's picker also has a cancel button; this dialog has only the confirm one.
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(index(0), index(1), index(2));
                }
            }
        });
        root.addView(row);
        root.addView(confirm);
        dialog.setContentView(root);
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    /**
     * The linkage flag is ignored: each lower wheel always lists the items under the upper choice,
     * while the library with linkage false keeps the levels independent.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        refresh(0);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setWrapSelectorWheel(cyclic1);
        wheels[1].setWrapSelectorWheel(cyclic2);
        wheels[2].setWrapSelectorWheel(cyclic3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The items of a level under the chosen items of the levels above, or null. */
    private List<T> items(int level) {
        if (level == 0) {
            return options1Items;
        }
        int upper = index(0);
        if (level == 1) {
            return options2Items == null || upper < 0 ? null : options2Items.get(upper);
        }
        int middle = index(1);
        return options3Items == null || middle < 0 ? null : options3Items.get(upper).get(middle);
    }

    private int index(int level) {
        List<T> items = items(level);
        return items == null || items.isEmpty() ? -1 : Math.min(wheels[level].getValue(), items.size() - 1);
    }

    private void refresh(int from) {
        for (int level = from; level < 3; level++) {
            List<T> items = items(level);
            NumberPicker wheel = wheels[level];
            wheel.setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
            if (wheel.getVisibility() == View.VISIBLE) {
                String[] names = new String[items.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = String.valueOf(items.get(i));
                }
                wheel.setDisplayedValues(null);
                wheel.setMinValue(0);
                wheel.setMaxValue(names.length - 1);
                wheel.setDisplayedValues(names);
                wheel.setValue(0);
            }
        }
    }
}
