/*
 * Connects MineFragment's annotated view fields to the views in its inflated layout, and releases
 * them again. The constructor looks up each id in the given root view and casts the result to the
 * field's type. unbind later clears the same fields so the fragment stops holding the view tree.
 * The constructor must run on the UI thread before any field is used, and unbind may be called
 * only once.
 */
package com.bellalor.recruitment.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

public class MineFragment_ViewBinding implements Unbinder{
    /**
     * Set from construction until unbind. unbind sets it to null, which is how a second call is
     * detected.
     */
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View view) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field from the quoted description
        // if the id is missing from the view or the view has another type. A layout change that
        // drops or retypes one of these views therefore fails at binding time rather than at first
        // use.
        target.riv_header = Utils.findRequiredViewAsType(view, R.id.riv_mine_header, "field 'riv_header'", ImageViewRoundOval.class);
        target.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_mine_name, "field 'tv_name'", TextView.class);
        target.tv_sendNum = Utils.findRequiredViewAsType(view, R.id.tv_mine_deliver, "field 'tv_sendNum'", TextView.class);
        target.tv_talkNum = Utils.findRequiredViewAsType(view, R.id.tv_mine_chat, "field 'tv_talkNum'", TextView.class);
        target.tv_attentionNum = Utils.findRequiredViewAsType(view, R.id.tv_mine_follow, "field 'tv_attentionNum'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(view, R.id.tv_mine_status, "field 'tv_status'", TextView.class);
        target.ll_deliver = Utils.findRequiredViewAsType(view, R.id.ll_mine_deliver, "field 'll_deliver'", LinearLayout.class);
        target.ll_chat = Utils.findRequiredViewAsType(view, R.id.ll_mine_chat, "field 'll_chat'", LinearLayout.class);
        target.ll_follow = Utils.findRequiredViewAsType(view, R.id.ll_mine_follow, "field 'll_follow'", LinearLayout.class);
        target.rl_manageData = Utils.findRequiredViewAsType(view, R.id.rl_mine_managedata, "field 'rl_manageData'", RelativeLayout.class);
        target.rl_vedio = Utils.findRequiredViewAsType(view, R.id.rl_mine_vedio, "field 'rl_vedio'", RelativeLayout.class);
        target.rl_follow = Utils.findRequiredViewAsType(view, R.id.rl_mine_myfollow, "field 'rl_follow'", RelativeLayout.class);
        target.rl_setting = Utils.findRequiredViewAsType(view, R.id.rl_mine_setting, "field 'rl_setting'", RelativeLayout.class);
        target.iv_ad = Utils.findRequiredViewAsType(view, R.id.iv_mine_ad, "field 'iv_ad'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a repeated call reaches the throw above.
        this.target = null;

        // Every field set in the constructor is cleared here; a field added to one list must also
        // be added to the other.
        target.riv_header = null;
        target.tv_name = null;
        target.tv_sendNum = null;
        target.tv_talkNum = null;
        target.tv_attentionNum = null;
        target.tv_status = null;
        target.ll_deliver = null;
        target.ll_chat = null;
        target.ll_follow = null;
        target.rl_manageData = null;
        target.rl_vedio = null;
        target.rl_follow = null;
        target.rl_setting = null;
        target.iv_ad = null;
    }
}
