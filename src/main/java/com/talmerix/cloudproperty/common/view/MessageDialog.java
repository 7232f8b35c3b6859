/*
 * Builds a prompt dialog with a fixed title, a caller-supplied message and an OK button, plus a
 * cancel button shown only when asked for. The constructor sets no click handling, so the
 * listeners that callers attach decide what a click does, including whether the dialog closes.
 */
package com.talmerix.cloudproperty.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;

/**
 * 提示对话框：一个确定按钮，或确定和取消
 */
public class MessageDialog extends Dialog {

    private Button btnOk;
    private Button btnCancel;

    public MessageDialog(Context context, String message, boolean withCancel) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_meg_confirm);
        ((TextView) findViewById(R.id.tv_msg_title)).setText(R.string.warm_prompt);
        ((TextView) findViewById(R.id.tv_msg_content)).setText(message);
        btnOk = (Button) findViewById(R.id.btn_msg_confirm);
        btnCancel = (Button) findViewById(R.id.btn_msg_cancel);
        // GONE takes the cancel button out of the layout instead of leaving a gap; the button
        // still exists, so its text and listener setters still work but show no effect.
        btnCancel.setVisibility(withCancel ? View.VISIBLE : View.GONE);
    }

    public void setOkText(CharSequence text) {
        btnOk.setText(text);
    }

    public void setCancelText(CharSequence text) {
        btnCancel.setText(text);
    }

    public void setOnClickOkListener(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    public void setOnClickCancelListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }
}
