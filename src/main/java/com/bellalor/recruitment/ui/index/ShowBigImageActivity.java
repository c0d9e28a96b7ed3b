/*
 * Shows a chat image full screen and closes on a tap. initLogic picks the source in a fixed order:
 * a "uri" extra wins; otherwise a "localUrl" file that exists on disk; otherwise the remote URL of
 * the chat message found by the "messageId" extra. initEvent wires the tap to close the screen,
 * and initView supplies the layout.
 */
package com.bellalor.recruitment.ui.index;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;

/**
 * 聊天图片大图：本地有原图时显示"uri"，否则按"messageId"取消息的远程地址下载显示
 */
public class ShowBigImageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_bigimage_image)
    ImageView iv_image;

    @Override
    protected void initEvent() {
        iv_image.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        // Returning here means neither localUrl nor messageId is read when a uri is given.
        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri != null) {
            Glide.with(this).load(uri).into(iv_image);
            return;
        }
        String localUrl = getIntent().getStringExtra("localUrl");
        EMMessage message = EMClient.getInstance().chatManager().getMessage(getIntent().getStringExtra("messageId"));
        // When the local file is absent and no message is found, the image view is left empty.
        if (localUrl != null && new File(localUrl).exists()) {
            Glide.with(this).load(new File(localUrl)).into(iv_image);
        } else if (message != null) {
            // The body is cast to an image body, so messageId must name an image message.
            GlideHelper.displayImage(((EMImageMessageBody) message.getBody()).getRemoteUrl(), iv_image);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap anywhere on the image closes the screen.
            case R.id.iv_bigimage_image:
                finish();
                break;
        }
    }

    @Override
    public int initView() {
        // Layout that holds the iv_bigimage_image view bound into iv_image.
        return R.layout.activity_showbigimage;
    }
}
