/*
 * Binds and releases the views of SetPassWordActivity. The constructors look up five required
 * views by id and store them in the activity's fields, and unbind sets those fields back to null.
 * The one-argument constructor searches the activity window's decor view, and each binding can be
 * unbound only once.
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

/**
 * 设置密码
 *
 */
public class SetPassWordActivity_ViewBinding implements Unbinder {
  private SetPassWordActivity target;

  @UiThread
  public SetPassWordActivity_ViewBinding(SetPassWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPassWordActivity_ViewBinding(SetPassWordActivity target, View source) {
    // Each lookup goes through Utils.findRequiredViewAsType, which fails when the id is missing or
    // the view has another class; the quoted field name is used in that failure message.
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_setpsw_psw, "field 'et_psw'", EditText.class);
    target.et_pswConfirm = Utils.findRequiredViewAsType(source, R.id.et_setpsw_pswconfirm, "field 'et_pswConfirm'", EditText.class);
    target.bt_next = Utils.findRequiredViewAsType(source, R.id.bt_setpsw_next, "field 'bt_next'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPassWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind throws instead of nulling the
    // fields a second time.
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.et_psw = null;
    target.et_pswConfirm = null;
    target.bt_next = null;
  }
}
