/*
 * Loads a user's avatar from a URL into an ImageView with Glide, falling back to the app's default
 * portrait image.
 */
package com.bellalor.recruitment.widget.EaseUI.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bellalor.recruitment.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class EaseUserUtils {

    /**
     * 显示头像：avatarUrl 是头像地址，加载中、为空或加载失败时显示默认头像
     */
    public static void setUserAvatar(Context context, String avatarUrl, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_head_portrait)
                .error(R.mipmap.ic_head_portrait);
        // Glide.with(context) ties the request to that Context's lifecycle.
        Glide.with(context).load(avatarUrl).apply(options).into(imageView);
    }
}
