/*
 * Shows a caller-supplied view in a title-less dialog whose size, position, animation and
 * outside-touch behaviour come from small integer arguments. Each showDialog overload drops the
 * title, sets the content, hands its numbers to windowDeploy, then shows. windowDeploy treats
 * width and gravity as indexes into the stutas table of layout constants and maps height onto one
 * of two entries.
 */
package com.bellalor.recruitment.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bellalor.recruitment.R;

public class AnimDialogUtils extends Dialog {

    private Context context;
    private Window window;
    /**
     * Indexes 0 and 1 hold MATCH_PARENT and WRAP_CONTENT; 2 to 5 hold TOP, CENTER, BOTTOM and
     * RIGHT gravity.
     */
    private int[] stutas = {WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,Gravity.TOP,Gravity.CENTER,Gravity.BOTTOM,Gravity.RIGHT};
    public AnimDialogUtils(Context context) {
        this(context,0);
    }

    public AnimDialogUtils(Context context, int themeResId){
        super(context,themeResId);
        this.context=context;
    }

    /**
     *
     * @param view 显示的内容
     * @param width 取stutas 0 1 2的值
     * @param gravity  取stutas 3 4 5的值
     * @param styleId Dialog入场和出场方式的样式ID
     */
    public void showDialog(View view,int width,int gravity,int styleId){
        // The no-title request has to come before setContentView, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Passing -1 as height sends windowDeploy to its non-zero branch, so the window height
        // becomes WRAP_CONTENT.
        windowDeploy(width,-1,gravity,styleId);
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     *
     * @param view 显示的内容
     * @param width   取stutas 0 1 2的值
     * @param gravity  取stutas 3 4 5的值
     * @param styleId Dialog入场和出场方式的样式ID
     * @param isShow  设置是否点击外部消失
     */
    public void showDialog(View view,int width,int gravity,int styleId,boolean isShow){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        windowDeploy(width,-1,gravity,styleId);
        setCanceledOnTouchOutside(isShow);
        show();
    }

    public void showDialog(View view,int width,int height,int gravity,int styleId){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        windowDeploy(width,height,gravity,styleId);
        setCanceledOnTouchOutside(true);
        show();
    }

    public void showDialog(View view,int width,int height,int gravity,int styleId,boolean isShow){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        windowDeploy(width,height,gravity,styleId);
        setCanceledOnTouchOutside(isShow);
        show();
    }


    public void windowDeploy(int width,int height,int gravity,int styleId){
        window=getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        window.setWindowAnimations(styleId);
        window.setBackgroundDrawableResource(R.color.transparent);
        // The 3/4-screen branch runs only when the index equals the value stored at it; for index
        // 0, stutas[0] is MATCH_PARENT, not 0, so params.width becomes MATCH_PARENT.
        if(width==stutas[width]){
            params.width=ScreenUtils.getScreenWidth(context)*3/4;
        }else{
            params.width=stutas[width];
        }
        if(height==0){
            params.height=stutas[height];
        }else{
            params.height=stutas[1];
        }
        // A gravity index of 3 gives CENTER and 5 gives RIGHT; an index above 5 throws
        // ArrayIndexOutOfBoundsException.
        params.gravity=stutas[gravity];
        window.setAttributes(params);
    }

    public void dissmiss(){
        this.dismiss();
    }


}
