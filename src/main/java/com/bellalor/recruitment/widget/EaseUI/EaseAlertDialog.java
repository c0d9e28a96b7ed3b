/*
 * Everything is wired in the constructor, and both buttons go through onResult, which calls
 * dismiss before the callback. Closing by the back key or an outside tap does not go through
 * onResult, so the user gets no callback then.
 */
package com.bellalor.recruitment.widget.EaseUI;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bellalor.recruitment.R;

/**
 * 提示对话框：标题、内容、确定，showCancel 为 true 时还有取消。
 * 确定回调 onResult(true, bundle)，取消回调 onResult(false, bundle)，bundle 是构造时传入的那个。
 */
public class EaseAlertDialog extends Dialog {

    private AlertDialogUser user;
    private Bundle bundle;

    public EaseAlertDialog(Context context, int titleResId, int messageResId, Bundle bundle, AlertDialogUser user, boolean showCancel) {
        super(context);
        this.user = user;
        this.bundle = bundle;
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ease_alert_dialog);

        TextView tv_title = (TextView) findViewById(R.id.ease_alert_title);
        TextView tv_message = (TextView) findViewById(R.id.ease_alert_message);
        Button bt_ok = (Button) findViewById(R.id.ease_alert_ok);
        Button bt_cancel = (Button) findViewById(R.id.ease_alert_cancel);
        tv_title.setText(titleResId);
        tv_message.setText(messageResId);
        // The cancel button keeps its listener even when GONE; it is just unreachable.
        bt_cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResult(true);
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResult(false);
            }
        });
    }

    private void onResult(boolean confirmed) {
        dismiss();
        // A null user is allowed; the buttons then only close the dialog.
        if (user != null) {
            user.onResult(confirmed, bundle);
        }
    }

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }
}
