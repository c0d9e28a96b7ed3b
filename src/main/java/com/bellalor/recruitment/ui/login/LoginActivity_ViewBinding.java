/*
 * Wires the login screen's ten widget fields to views found by id under a root view, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root and delegates to the two-argument constructor, which assigns every field. unbind nulls the
 * same ten fields so the activity no longer holds its views, and drops its own reference to the
 * target, so it can run only once per binding.
 */
package com.bellalor.recruitment.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the top of the whole window, so every id in the activity's content layout
    // lies beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at construction when the id is absent or the view is not of the
    // given class, and the quoted field description names the field in that error.
    target.iv_off = Utils.findRequiredViewAsType(source, R.id.iv_login_off, "field 'iv_off'", ImageView.class);
    target.iv_weChat = Utils.findRequiredViewAsType(source, R.id.iv_login_wechat, "field 'iv_weChat'", ImageView.class);
    target.tv_loginType = Utils.findRequiredViewAsType(source, R.id.tv_login_type, "field 'tv_loginType'", TextView.class);
    target.tv_regist = Utils.findRequiredViewAsType(source, R.id.tv_login_regist, "field 'tv_regist'", TextView.class);
    target.tv_forgotPsw = Utils.findRequiredViewAsType(source, R.id.tv_login_forgotpsw, "field 'tv_forgotPsw'", TextView.class);
    target.tv_changeLogin = Utils.findRequiredViewAsType(source, R.id.tv_login_loginchange, "field 'tv_changeLogin'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'et_phone'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_login_psw, "field 'et_psw'", EditText.class);
    target.bt_login = Utils.findRequiredViewAsType(source, R.id.bt_login_login, "field 'bt_login'", Button.class);
    target.ll_protocol = Utils.findRequiredViewAsType(source, R.id.ll_login_protocol, "field 'll_protocol'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Reading and clearing target up front makes a second unbind throw here instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_off = null;
    target.iv_weChat = null;
    target.tv_loginType = null;
    target.tv_regist = null;
    target.tv_forgotPsw = null;
    target.tv_changeLogin = null;
    target.et_phone = null;
    target.et_psw = null;
    target.bt_login = null;
    target.ll_protocol = null;
  }
}
