/*
 * Binds ReportReasonActivity's back button, title, two text fields and confirm button to its
 * fields by id, and clears them on unbind.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

public class ReportReasonActivity_ViewBinding implements Unbinder {
    private ReportReasonActivity target;

    @UiThread
    public ReportReasonActivity_ViewBinding(ReportReasonActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportReasonActivity_ViewBinding(ReportReasonActivity target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
        // Both EditText lookups are required; a missing id, or a view of another type, throws with
        // the quoted field name in the message.
        target.et_reason = Utils.findRequiredViewAsType(source, R.id.et_reportreason_reason, "field 'et_reason'", EditText.class);
        target.et_inputReason = Utils.findRequiredViewAsType(source, R.id.et_reportreason_reasondetail, "field 'et_inputReason'", EditText.class);
        target.bt_ok = Utils.findRequiredViewAsType(source, R.id.bt_reportreason_ok, "field 'bt_ok'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportReasonActivity target = this.target;
        // A null target means unbind has already run; throwing limits the clear to a single call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the activity's view fields are null, so its click handlers must not
        // run past unbind.
        target.iv_back = null;
        target.tv_title = null;
        target.et_reason = null;
        target.et_inputReason = null;
        target.bt_ok = null;
    }
}
