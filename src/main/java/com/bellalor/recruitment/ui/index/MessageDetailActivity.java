/*
 * Shows the text of one message, taken from the launching intent's "content" extra, under a fixed
 * title, and closes when the back icon is tapped. The layout, the click wiring and the text
 * filling all come through the BaseActivity hooks.
 */
package com.bellalor.recruitment.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;

/**
 * 系统消息详情：显示一条系统消息的全文
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.tv_messagedetail_content)
    TextView tv_content;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("消息详情");
        // getStringExtra gives null when the intent carries no such extra.
        tv_content.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_messagedetail;
    }
}
