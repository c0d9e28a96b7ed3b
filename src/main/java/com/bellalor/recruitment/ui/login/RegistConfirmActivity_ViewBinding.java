/*
 * Fills the code confirmation page's six widget fields (back icon, title, notice, code input and
 * two buttons) from views under a root view, and nulls them on unbind. The activity-only
 * constructor uses the window's decor view as the root. Each lookup fails at construction if the
 * id is absent or the view is not of the stated class, with the field named in the error. After
 * unbind the binding holds no target, so a second unbind throws.
 */
package com.bellalor.recruitment.ui.login;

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

public class RegistConfirmActivity_ViewBinding implements Unbinder {
  private RegistConfirmActivity target;

  @UiThread
  public RegistConfirmActivity_ViewBinding(RegistConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistConfirmActivity_ViewBinding(RegistConfirmActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_registconfirm_notice, "field 'tv_notice'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_registconfirm_code, "field 'et_code'", EditText.class);
    target.bt_getCode = Utils.findRequiredViewAsType(source, R.id.bt_registconfirm_getcode, "field 'bt_getCode'", Button.class);
    // Both button fields must exist in the layout, since the activity sets click listeners on
    // both.
    target.bt_next = Utils.findRequiredViewAsType(source, R.id.bt_registconfirm_next, "field 'bt_next'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistConfirmActivity target = this.target;
    // target is cleared before the fields, so a repeated call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_notice = null;
    target.et_code = null;
    target.bt_getCode = null;
    target.bt_next = null;
  }
}
