/*
 * Extends BaseActivity with empty event and logic hooks, and initView returns 0 as its layout.
 */
package com.bellalor.recruitment.ui.login;

import com.bellalor.recruitment.common.BaseActivity;

public class ForgotPassWordActivity extends BaseActivity {

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initLogic() {

    }


    @Override
    public int initView() {
        return 0;
    }
}
