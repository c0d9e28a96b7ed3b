/*
 * Company-side profile page. It calls companyInfo each time it resumes or becomes visible to the
 * user, then fills in the name, avatar, chat count and follow count. It also caches the icon,
 * name, audit flag and reason in Constant and in shared preferences. isCommitInfo decides which
 * screen the manage-data entry opens. Its value comes from the latest response or an
 * UpdateEntranceEvent. initLogic registers on EventBus and onDestroy unregisters.
 */
package com.bellalor.recruitment.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseFragment;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.CompanyBean;
import com.bellalor.recruitment.event.UpdateEntranceEvent;
import com.bellalor.recruitment.ui.index.SetCompanyInfoActivity;
import com.bellalor.recruitment.ui.mine.CompanyVedioActivity;
import com.bellalor.recruitment.ui.mine.ManageCompanyDataActivity;
import com.bellalor.recruitment.ui.mine.MineMenuActivity;
import com.bellalor.recruitment.ui.mine.MyFollowByCompanyActivity;
import com.bellalor.recruitment.ui.mine.SettingActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.riv_company_header)
    ImageViewRoundOval riv_header;
    @BindView(R.id.tv_company_name)
    TextView tv_name;
    @BindView(R.id.tv_company_chat)
    TextView tv_chat;
    @BindView(R.id.tv_company_follow)
    TextView tv_follow;
    @BindView(R.id.ll_company_chat)
    LinearLayout ll_chat;
    @BindView(R.id.ll_company_follow)
    LinearLayout ll_follow;
    @BindView(R.id.rl_company_managedata)
    RelativeLayout rl_manageData;
    @BindView(R.id.rl_company_vedio)
    RelativeLayout rl_vedio;
    @BindView(R.id.rl_company_myfollow)
    RelativeLayout rl_follow;
    @BindView(R.id.rl_company_setting)
    RelativeLayout rl_setting;
    @BindView(R.id.rl_company_mymenu)
    RelativeLayout rl_menu;
    @BindView(R.id.rl_company_ad)
    RelativeLayout rl_ad;
    @BindView(R.id.iv_mine_ad)
    ImageView iv_ad;


    /**
     * When true, the manage-data entry opens ManageCompanyDataActivity; when false, it opens
     * SetCompanyInfoActivity. It becomes false only after a response with an empty audit flag, and
     * any UpdateEntranceEvent sets it back to true.
     */
    public boolean isCommitInfo = true;

    /**
     * Inside a pager, this refreshes the profile each time the page becomes visible, in addition
     * to the refresh on resume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            getCompanyInfoTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume makes returning from the edit or settings screens show the
        // latest server values.
        getCompanyInfoTask();
    }

    @Override
    public void initLogic() {
        // This registration makes onMessageEvent receive events; onDestroy is the matching
        // unregister.
        EventBus.getDefault().register(this);
        riv_header.setType(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread. Setting the flag right away lets the next manage-data tap open
     * the manage screen without waiting for a refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEntranceEvent event) {
        isCommitInfo = true;
    }

    @Override
    public void initEvent() {
        // Every listed view routes to onClick below, which picks the action by view id.
        ll_chat.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        rl_manageData.setOnClickListener(this);
        rl_vedio.setOnClickListener(this);
        rl_follow.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_menu.setOnClickListener(this);
        rl_ad.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_company_managedata:
                // This if/else has no braces, so each branch covers only its single startActivity
                // call.
                if(isCommitInfo)
                startActivity(new Intent(context, ManageCompanyDataActivity.class));
                else   startActivity(new Intent(context ,SetCompanyInfoActivity.class));
                break;
            case R.id.rl_company_vedio:
                startActivity(new Intent(context, CompanyVedioActivity.class));
                break;
            case R.id.rl_company_myfollow:
                startActivity(new Intent(context, MyFollowByCompanyActivity.class));
                break;
            case R.id.rl_company_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.rl_company_mymenu:
                startActivity(new Intent(context, MineMenuActivity.class));
                break;

            case R.id.ll_company_chat:
                break;
            case R.id.ll_company_follow:
                break;


        }
    }


    @Override
    public int getResId() {
        return R.layout.fragment_company;
    }

    @Override
    public void initView() {

    }
    /**
     * Sends the stored ticket and the current role, as a string, to the companyInfo request. Only
     * onNext acts on the reply; the other callbacks are empty.
     */
    private void getCompanyInfoTask() {

        String ticket = CommonUtils.getTicket();
        RetrofitClient.getInstance(context).companyInfo(ticket, SysConfig.CURRENTROLE+"", new Observer<CompanyBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CompanyBean entity) {
                // A failed result or a missing object1 leaves the views, the caches and
                // isCommitInfo unchanged.
                if(entity.isResult())
                {

                    CompanyBean.Object1Bean object1 = entity.getObject1();

                    if(object1!=null) {
                        tv_name.setText(object1.getName());

                        GlideHelper.displayImage(object1.getIcon(),riv_header);
                        tv_chat.setText(object1.getTalkNum());
                        tv_follow.setText(object1.getAttentionNum());
                        // Constant.ICON is a process-wide cache. The "icon" and "name" preference
                        // keys keep the values across launches through the base fragment's sp.
                        Constant.ICON=object1.getIcon();
                        sp.edit().putString("icon",object1.getIcon()).apply();
                        sp.edit().putString("name",object1.getName()).apply();

                        Constant.AUDITFLAG = object1.getAuditFlag();
                        Constant.REASON = object1.getReason();

                        // For example, a null or "" audit flag sets the flag to false, so the next
                        // manage-data tap opens SetCompanyInfoActivity. Any non-empty flag sets it
                        // to true.
                        if(TextUtils.isEmpty(object1.getAuditFlag())){
                            isCommitInfo = false;
                        }else {
                            isCommitInfo = true;
                        }
                    }

                }


            }

            // Errors are dropped, so the views keep whatever they showed before.
            @Override
            public void onError(Throwable e) {



            }

            @Override
            public void onComplete() {

            }
        });

    }



}
