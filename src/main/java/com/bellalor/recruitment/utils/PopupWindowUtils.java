package com.bellalor.recruitment.utils;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowUtils {


    public static PopupWindow creatPopupWindow(View v, int width, int height){
        PopupWindow popupWindow = new PopupWindow(v, width,  height);
        // PopupWindow needs a non-null background for outside touches to dismiss it. The second
        // setBackgroundDrawable below replaces it with a fully transparent one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }
}
