/*
 * A static privacy statement screen: it sets the shared title bar text and closes when the back
 * icon is tapped, while the statement itself comes from the activity_privacy layout.
 */
package com.bellalor.recruitment.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;


    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("隐私声明");
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has this listener, so only its id is handled.
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_privacy;
    }
}
