/*
 * Loads images into views or targets with Glide, always through the application context from
 * CommonUtils, so requests aren't tied to an activity's lifecycle. The overloads differ only in
 * the options they apply: original-size loading for resource ids, placeholder and error drawables,
 * a cross-fade, or skipping the disk cache.
 */
package com.bellalor.recruitment.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

public class GlideHelper {


    /**
     * 显示图片
     * @param url        显示的图片的url
     * @param imageView  展示图片的imageView
     */
    public static void displayImage(String url, ImageView imageView) {

        // An empty or null url returns early, leaving whatever the view already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 从新格式化处理url
        if (url.indexOf("//") == -1 && url.indexOf("/") != -1) {
            // A url with a slash but no // gets a second slash at the first one: host/a.jpg
            // becomes host//a.jpg.
            int index = url.indexOf("/");
            url = url.substring(0, index) + "/" + url.substring(index);
            Glide.with(CommonUtils.getContext()).load(url).into(imageView);
        } else {
            Glide.with(CommonUtils.getContext()).load(url).into(imageView);
        }
        // This request targets the same view as the one just above it. Glide replaces an earlier
        // request on a view when a new one is started into it, so the cross-faded load is the one
        // that stays.
        Glide.with(CommonUtils.getContext()).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);

    }

    public static void displayImage(int resId, ImageView imageView) {
        // SIZE_ORIGINAL loads the resource at its full size instead of the view size.
        RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide.with(CommonUtils.getContext()).load(resId).apply(options).into(imageView);
    }

    public static void displayImage(int resId, ImageView imageView, int holderId) {
        RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).placeholder(holderId);
        Glide.with(CommonUtils.getContext()).load(resId).apply(options).into(imageView);
    }

    /**
     * 显示图片资源到SimpleTarget
     * @param resId      显示的图片资源Id
     * @param simpleTarget 可以自定义实现到SimpleTarget
     */

    public static void displayImage(int resId, SimpleTarget simpleTarget) {

        RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        // asBitmap makes the target receive a Bitmap rather than a Drawable.
        Glide.with(CommonUtils.getContext()).asBitmap().load(resId).apply(options).into(simpleTarget);
    }

    /**
     * 显示图片
     * @param url       显示的图片的url
     * @param imageView 展示图片的imageView
     * @param holderId  图片加载中显示的图片
     * @param errorId   图片加载错误后显示的图片
     * @param loadError 未使用
     */
    public static void displayImage(String url, ImageView imageView, int holderId, int errorId, int loadError) {
        RequestOptions options = new RequestOptions()
                .placeholder(holderId)
                .error(errorId);

        Glide.with(CommonUtils.getContext()).load(url).apply(options).into(imageView);
    }

    /**
     * 显示图片
     * @param url       显示的图片的url
     * @param imageView 展示图片的imageView
     * @param holderId  图片加载中显示的图片
     * @param errorId   图片加载错误后显示的图片
     */
    public static void displayImage(String url, ImageView imageView, int holderId, int errorId) {
        RequestOptions options = new RequestOptions()
                .placeholder(holderId)
                .error(errorId);
        // Unlike the overload above, this one cross-fades the loaded image in.
        Glide.with(CommonUtils.getContext()).load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /**
     * 显示图片
     * @param url          显示的图片的url
     * @param imageView    展示图片的imageView
     * @param errorId      图片加载错误后显示的图片
     */
    public static void displayImage(String url, ImageView imageView, int errorId) {
        // DiskCacheStrategy.NONE stops Glide from reading or writing the disk cache for this url,
        // so a load that misses the memory cache goes back to the source.
        RequestOptions options = new RequestOptions()
                .error(errorId).diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(CommonUtils.getContext()).load(url).apply(options).into(imageView);
    }
}
