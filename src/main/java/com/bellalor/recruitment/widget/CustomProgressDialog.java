package com.bellalor.recruitment.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.bellalor.recruitment.R;

/**
 * 自定义ProgressDialog
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Holds the most recently created dialog until it is dismissed. setTitile and setMessage act on
     * and return the dialog they are called on.
     */
    private static CustomProgressDialog customProgressDialog;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.customprogressdialog);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Dismissing clears the static reference; the dialog itself can still be shown again.
        customProgressDialog.setOnDismissListener( new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (customProgressDialog != null) {
                    customProgressDialog = null;
                }
            }
        });
        return customProgressDialog;
    }

    /**
     * Left empty so focus changes trigger no behaviour.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public CustomProgressDialog setTitile(String strTitle) {

        return this;
    }

    /**
     * 设置进度条message
     */
    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return this;
    }

}
