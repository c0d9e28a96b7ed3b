/*
 * Shows the login and registration agreement page. initView supplies the layout, initLogic sets
 * the title text, and initEvent makes the back icon close the page. The two view fields are filled
 * by the matching _ViewBinding class from the ids in their annotations.
 */
package com.bellalor.recruitment.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;

public class LoginAndRegistProtocolActivity extends BaseActivity {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only closes this page, so the user returns to whichever screen opened
                // it.
                finish();
            }
        });
    }

    @Override
    protected void initLogic() {
        tv_title.setText("登录注册协议");
    }

    @Override
    public int initView() {
        return R.layout.activity_protocol;
    }
}
