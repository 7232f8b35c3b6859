/*
 * Shows a modal loading dialog built from a fixed layout and style, whose message text can be
 * changed after construction.
 */
package com.talmerix.cloudproperty.common.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;

/**
 * 加载中对话框
 */
public class CommonLoadingDialog extends Dialog {

    private TextView tvLoadingText;

    public CommonLoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.common_loading_dialog);
        // Outside touches are ignored, so the dialog stays up until code dismisses it.
        setCanceledOnTouchOutside(false);
        tvLoadingText = (TextView) findViewById(R.id.tvLoadingText);
    }

    public void setLoadingText(CharSequence text) {
        tvLoadingText.setText(text);
    }
}
