/*
 * Builds a popup with take-photo, pick-photo and cancel buttons from the pop_upload_tx layout. The
 * caller's single click listener receives both photo buttons, while cancel dismisses the popup
 * itself. The popup spans the full width, wraps its height, takes focus, animates with
 * popupAnimation and has a translucent ColorDrawable background. The caller still has to show it,
 * for example with showAtLocation.
 */
package com.bellalor.recruitment.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bellalor.recruitment.R;

/**
 * 上传头像弹窗
 *
 */
@SuppressWarnings("deprecation")
public class Popw_UploadTx extends PopupWindow {
    private View mMenuView;
    private Button btn_take_photo, btn_pick_photo, btn_cancel;

    /**
     * The static-access warning comes from reading LAYOUT_INFLATER_SERVICE through the context
     * instance.
     */
    @SuppressWarnings("static-access")
    public Popw_UploadTx(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent ignores the layout root's own size attributes, so the
        // popup's size comes from setWidth and setHeight below.
        mMenuView = inflater.inflate(R.layout.pop_upload_tx, null);
        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出窗口
                dismiss();
            }
        });
        // Both photo buttons share one listener, and the caller tells them apart by view id. The
        // popup stays open after these clicks unless the caller dismisses it.
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.popupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听，消费所有触屏事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // The values read below do not affect the result.
            public boolean onTouch(View v, MotionEvent event) {

                mMenuView.findViewById(R.id.pop_layout).getTop();
                event.getY();
                event.getAction();
                // Returning true consumes every touch that reaches the content view.
                return true;
            }
        });

    }

}
