/*
 * A message hub screen with two rows, each opening its own message list activity, and a back icon
 * that closes the screen. initEvent makes the activity the one click listener for all three views,
 * and onClick branches on the clicked view's id.
 */
package com.bellalor.recruitment.ui.index;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;

/**
 * 消息中心：求职通知（聊天会话）和系统消息两个入口
 */
public class MessageSortActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.rl_messagesort_job)
    RelativeLayout rl_job;
    @BindView(R.id.rl_messagesort_system)
    RelativeLayout rl_system;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        rl_job.setOnClickListener(this);
        rl_system.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        tv_title.setText("消息");
    }

    @Override
    public void onClick(View v) {
        // Only these three views get this listener, so every click matches one case.
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.rl_messagesort_job:
                // Each row starts its target with an explicit intent and no extras, and this
                // screen stays on the back stack.
                startActivity(new Intent(context, JobMessageActivity.class));
                break;
            case R.id.rl_messagesort_system:
                startActivity(new Intent(context, SystemMessageActivity.class));
                break;
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_messagesort;
    }
}
