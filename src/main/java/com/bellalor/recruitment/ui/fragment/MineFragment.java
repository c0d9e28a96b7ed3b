/*
 * Shows the signed-in user's profile page. Each time the page resumes or becomes visible, it asks
 * the server for profile data and fills in the name, avatar, job status and three counters from
 * the reply. It also saves the name, icon and two switch flags for later use. Clicks on the menu
 * rows open other screens. Tapping the status opens a dialog whose choice is shown at once and
 * then sent to the server; if the server refuses it, the page reloads the server's status. Both
 * network calls take the ticket from CommonUtils.
 */
package com.bellalor.recruitment.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseFragment;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.constant.UIConstant;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.MineBean;
import com.bellalor.recruitment.ui.mine.ManageDataActivity;
import com.bellalor.recruitment.ui.mine.MyFollowActivity;
import com.bellalor.recruitment.ui.mine.RequestJobVedioActivity;
import com.bellalor.recruitment.ui.mine.SettingActivity;
import com.bellalor.recruitment.utils.AnimDialogUtils;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MineFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Each field is assigned from the layout returned by getResId when MineFragment_ViewBinding is
     * built, and set back to null by its unbind, so the fields hold views only between those two
     * points.
     */
    @BindView(R.id.riv_mine_header)
    ImageViewRoundOval riv_header;
    @BindView(R.id.tv_mine_name)
    TextView tv_name;
    @BindView(R.id.tv_mine_deliver)
    TextView tv_sendNum;
    @BindView(R.id.tv_mine_chat)
    TextView tv_talkNum;
    @BindView(R.id.tv_mine_follow)
    TextView tv_attentionNum;
    @BindView(R.id.tv_mine_status)
    TextView tv_status;
    @BindView(R.id.ll_mine_deliver)
    LinearLayout ll_deliver;
    @BindView(R.id.ll_mine_chat)
    LinearLayout ll_chat;
    @BindView(R.id.ll_mine_follow)
    LinearLayout ll_follow;
    @BindView(R.id.rl_mine_managedata)
    RelativeLayout rl_manageData;
    @BindView(R.id.rl_mine_vedio)
    RelativeLayout rl_vedio;
    @BindView(R.id.rl_mine_myfollow)
    RelativeLayout rl_follow;
    @BindView(R.id.rl_mine_setting)
    RelativeLayout rl_setting;
    @BindView(R.id.iv_mine_ad)
    ImageView iv_ad;

    @Override
    public int getResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initLogic() {
        riv_header.setType(0);
    }

    /**
     * 主界面显示切换控制是否刷新界面
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the visible case triggers a reload, so the figures refresh each time the user
        // swipes back to this page. Together with onResume this can request the data twice in a
        // row; each reply overwrites the same views and stored values.
        if (isVisibleToUser) {
            getInfoTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from any activity started in onClick shows the
        // server's current values.
        getInfoTask();
    }

    /**
     * Sends the ticket and SysConfig.CURRENTROLE turned into a string, so a role of 2 is sent as
     * "2". A reply whose result is false leaves every view unchanged.
     */
    private void getInfoTask() {
        RetrofitClient.getInstance(CommonUtils.getContext()).mineInfo(CommonUtils.getTicket(), SysConfig.CURRENTROLE + "", new Observer<MineBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MineBean bean) {
                if (bean.isResult()) {
                    // user and aUser are checked separately, so a reply carrying only one of them
                    // still updates its own part of the page.
                    MineBean.Object1Bean.UserBean user = bean.getObject1().getUser();
                    MineBean.Object1Bean.AUserBean aUser = bean.getObject1().getAUser();
                    if (user != null) {
                        // Only the exact code "0101" gives the employed text; any other value,
                        // null included, shows the job-seeking text. These are the same two codes
                        // the status dialog sends.
                        if ("0101".equals(user.getJobStatus())) {
                            tv_status.setText("在职（观望好机会）");
                        } else {
                            tv_status.setText("离职（正在找工作）");
                        }
                        // Here and for the push flag below, only "0102" stores false; any other
                        // value, null included, stores true, so both switches default to on.
                        if ("0102".equals(user.getHomePageFlag())) {
                            sp.edit().putBoolean("isOpenAllow", false).apply();
                        } else {
                            sp.edit().putBoolean("isOpenAllow", true).apply();
                        }
                        // 处理推送逻辑
                        if ("0102".equals(user.getPushFlag())) {
                            sp.edit().putBoolean("isOpenPush", false).apply();
                        } else {
                            sp.edit().putBoolean("isOpenPush", true).apply();
                        }

                        tv_name.setText(user.getRealName());
                        // An empty or null icon leaves the shown image, Constant.ICON and the
                        // saved icon as they were; only a non-empty URL replaces all three.
                        if (!TextUtils.isEmpty(user.getIcon())) {
                            GlideHelper.displayImage(user.getIcon(), riv_header, R.mipmap.ic_head_portrait);
                            Constant.ICON = user.getIcon();
                            sp.edit().putString("icon", user.getIcon()).apply();
                        }
                        // Unlike the icon, the name is saved even when it is null or empty.
                        sp.edit().putString("name", user.getRealName()).apply();
                    }
                    if (aUser != null) {
                        tv_sendNum.setText(aUser.getSendNum());
                        tv_talkNum.setText(aUser.getTalkNum());
                        tv_attentionNum.setText(aUser.getComAttention());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load leaves the page showing its previous values.
                UiUtils.showToast("网络或服务器异常");
                stopProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void initEvent() {
        // Every view registered here is handled by onClick, which switches on the view id; the
        // status text itself is clickable.
        ll_chat.setOnClickListener(this);
        ll_deliver.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        rl_manageData.setOnClickListener(this);
        rl_vedio.setOnClickListener(this);
        rl_follow.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        tv_status.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mine_chat:
            case R.id.ll_mine_deliver:
            case R.id.ll_mine_follow:

                break;
            case R.id.rl_mine_managedata:
                startActivity(new Intent(context, ManageDataActivity.class));
                break;
            case R.id.rl_mine_vedio:
                startActivity(new Intent(context, RequestJobVedioActivity.class));
                break;
            case R.id.rl_mine_myfollow:
                startActivity(new Intent(context, MyFollowActivity.class));
                break;
            case R.id.rl_mine_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.tv_mine_status:
                showChangeStatusDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Touching outside does not dismiss this dialog. The close icon dismisses it and leaves the
     * status as it was; each choice button updates the status and then dismisses it.
     */
    private void showChangeStatusDialog() {
        View view = View.inflate(CommonUtils.getContext(), R.layout.dialog_changejobstatus, null);
        final AnimDialogUtils dialog = new AnimDialogUtils(getActivity());
        dialog.showDialog(view, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(false);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        // The buttons are final so the anonymous listeners below can read their captions.
        final Button bt_leave = (Button) view.findViewById(R.id.bt_dialog_leave);
        final Button bt_still = (Button) view.findViewById(R.id.bt_dialog_still);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        bt_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption is shown before the server answers, and "0102" is the code the page
                // load maps to the job-seeking text. The shown caption is replaced by the server's
                // value only when the change is refused.
                tv_status.setText(bt_leave.getText().toString());
                changeJobStatusTask("0102");
                dialog.dissmiss();
            }
        });
        bt_still.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_status.setText(bt_still.getText().toString());
                // "0101" is the code the page load maps to the employed text.
                changeJobStatusTask("0101");
                dialog.dissmiss();
            }
        });
    }

    /**
     * flag is "0102" or "0101" from the dialog. A refused change shows the server's message and
     * reloads the saved status; a failed request says so.
     */
    private void changeJobStatusTask(String flag) {
        RetrofitClient.getInstance(context).changeJobStatus(CommonUtils.getTicket(), flag, new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiEntity entity) {
                // A successful result needs no action because the chosen caption is already on
                // screen.
                if (!entity.isResult()) {
                    UiUtils.showToast(entity.getMessage());
                    getInfoTask();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request does not reload the page, so the caption chosen in the dialog
                // stays shown.
                UiUtils.showToast("网络或服务器异常");
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
