/*
 * Binds the views of the profession selection screen to the activity's fields and releases them
 * again. One constructor takes the activity and uses its window's decor view as the root. The
 * other accepts any root view, and it looks up all nineteen fields by resource id in that root.
 * The activity's fields are filled as a side effect and stay set until unbind clears them. After
 * that, the same binding object cannot be used again.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.widget.doubletoggle.DoubleToggleView;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class SelectProfessionActivity_ViewBinding implements Unbinder {
    private SelectProfessionActivity target;

    @UiThread
    public SelectProfessionActivity_ViewBinding(SelectProfessionActivity target) {
        // Delegating with the decor view makes the lookup search the whole window, so it must run
        // after the activity's content view has been set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectProfessionActivity_ViewBinding(SelectProfessionActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if the id is absent from source or the view has
        // a different type; the quoted field description only appears in that error message.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'",
                ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'",
                TextView.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_public_tag, "field 'tv_tag'", TextView.class);
        // v_line is stored as a plain View, so no type is checked for it.
        target.v_line = Utils.findRequiredView(source, R.id.v_public_bottomline, "field 'v_line'");
        target.et_input = Utils.findRequiredViewAsType(source, R.id.et_selectprofession_input, "field 'et_input'",
                EditText.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_selectprofession_search, "field 'tv_search'",
                TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_selectprofession_result,
                "field 'recyclerView'", RecyclerView.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_selectprofession_content,
                "field 'll_content'", LinearLayout.class);
        target.rl_type1 = Utils.findRequiredViewAsType(source, R.id.rl_selectprofession_type1, "field 'rl_type1'",
                RelativeLayout.class);
        target.rl_type2 = Utils.findRequiredViewAsType(source, R.id.rl_selectprofession_type2, "field 'rl_type2'",
                RelativeLayout.class);
        target.rl_type3 = Utils.findRequiredViewAsType(source, R.id.rl_selectprofession_type3, "field 'rl_type3'",
                RelativeLayout.class);
        target.tv_type1 = Utils.findRequiredViewAsType(source, R.id.tv_selectprofession_type1, "field 'tv_type1'",
                TextView.class);
        target.tv_type2 = Utils.findRequiredViewAsType(source, R.id.tv_selectprofession_type2, "field 'tv_type2'",
                TextView.class);
        target.tv_type3 = Utils.findRequiredViewAsType(source, R.id.tv_selectprofession_type3, "field 'tv_type3'",
                TextView.class);
        target.iv_type1 = Utils.findRequiredViewAsType(source, R.id.iv_selectprofession_type1, "field 'iv_type1'",
                ImageView.class);
        target.iv_type2 = Utils.findRequiredViewAsType(source, R.id.iv_selectprofession_type2, "field 'iv_type2'",
                ImageView.class);
        target.iv_type3 = Utils.findRequiredViewAsType(source, R.id.iv_selectprofession_type3, "field 'iv_type3'",
                ImageView.class);
        // The custom toggle widget is cast like the platform views, so a layout that puts another
        // view class under this id fails here.
        target.doubleToggleView = Utils.findRequiredViewAsType(source, R.id.doubletoggleview, "field 'doubleToggleView'", DoubleToggleView.class);
        target.llHeadTip = Utils.findRequiredViewAsType(source, R.id.ll_head_tip, "field 'llHeadTip'",LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so the field can be nulled before the views are
        // released; a second unbind then hits the null check and throws rather than clearing
        // twice.
        SelectProfessionActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the view tree, so activity code
        // that reads them after unbind gets null.
        target.iv_back = null;
        target.tv_title = null;
        target.tv_tag = null;
        target.v_line = null;
        target.et_input = null;
        target.tv_search = null;
        target.recyclerView = null;
        target.ll_content = null;
        target.rl_type1 = null;
        target.rl_type2 = null;
        target.rl_type3 = null;
        target.tv_type1 = null;
        target.tv_type2 = null;
        target.tv_type3 = null;
        target.iv_type1 = null;
        target.iv_type2 = null;
        target.iv_type3 = null;
        target.doubleToggleView = null;
        target.llHeadTip = null;
    }
}
