/*
 * Shows a detail page for either a job seeker (type 0) or a company (any other type), using the
 * id, type, videoId and flag passed in the Intent. initLogic reads those extras, decides which
 * header label and buttons appear for the viewer's role, then calls getDataTask. On success,
 * getDataTask builds one all-videos tab plus one tab per position, each a VideoDetailFragment
 * given its video list. The same response stores the header data in object3Bean, which the chat,
 * follow and check-info click handlers read later. Follow toggles go through clickFollowTask,
 * which restyles the button and posts an UpdateStateEvent. The check-info button asks the server
 * for remaining free views and opens either a free-view dialog or a recharge dialog.
 */
package com.bellalor.recruitment.ui.index;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.constant.UIConstant;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.SeeCountBean;
import com.bellalor.recruitment.domain.VideoDetailBean;
import com.bellalor.recruitment.event.UpdateStateEvent;
import com.bellalor.recruitment.ui.fragment.VideoDetailFragment;
import com.bellalor.recruitment.ui.mine.HunterResumeActivity;
import com.bellalor.recruitment.ui.mine.RechargeActivity;
import com.bellalor.recruitment.utils.AnimDialogUtils;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.ImageViewRoundOval;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener, OnTabSelectListener {


    /**
     * These fields are assigned by CompanyDetailActivity_ViewBinding, so they must stay
     * non-private and keep these ids.
     */
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.tv_public_tag)
    TextView tv_tag;
    @BindView(R.id.iv_companydetial_icon)
    ImageViewRoundOval iv_icon;
    @BindView(R.id.tv_companydetial_name)
    TextView tv_name;
    @BindView(R.id.tl_companydetial_indicator)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_companydetial_content)
    ViewPager viewPager;
    @BindView(R.id.bt_companydetial_follow)
    Button bt_follow;
    @BindView(R.id.bt_companydetial_checkinfo)
    Button bt_checkInfo;

    /**
     * Created only after the detail request succeeds; until then the ViewPager has no adapter.
     */
    private MyPagerAdapter mAdapter;
    //tab标题
    private ArrayList<String> titlesList = new ArrayList<>();
    //allDatas保存所有数据
    private ArrayList<VideoDetailBean.Object2Bean.VideoArrBean> allDatas = new ArrayList<>();
    //tabs集合
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Sent as either userId or companyId, depending on type and flag (see getDataTask and the
     * follow branch of onClick).
     */
    private String id;//对应类型的id
    /**
     * 0 marks a job-seeker detail page and any other value a company detail page; it drives the
     * title, the visible buttons and which request key id goes under.
     */
    private int type;
    /**
     * Taken from the Intent, or filled with the latest video id from the response when empty; it
     * is forwarded to the chat and resume screens.
     */
    private String videoId;
    /**
     * When it equals "follow", the page was opened from the follow list: the follow button becomes
     * a chat button and getDataTask swaps the userId/companyId key.
     */
    private String flag;
    /**
     * Icon URL from the response, kept so it can be passed to the chat screen as headImage.
     */
    private String image;
    /**
     * Set only for the "follow" entry, so that a loaded attention flag does not relabel the chat
     * button as an unfollow button.
     */
    private boolean isFollow;
    /**
     * Captures at click time whether the follow request is a cancel; clickFollowTask receives it
     * as a parameter.
     */
    private boolean isCancel;

    /**
     * Null until getDataTask succeeds, which is why the click handlers check it before reading the
     * chat user name or attention flag.
     */
    private VideoDetailBean.Object3Bean object3Bean;

    private RxPermissions rxPermissions;

    @Override
    public int initView() {
        // Returns the layout resource for this screen.
        return R.layout.activity_companydetail;
    }


    @Override
    protected void initEvent() {
        // All four views share this activity as their listener; onClick tells them apart by view
        // id.
        iv_back.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        bt_follow.setOnClickListener(this);
        bt_checkInfo.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        iv_icon.setType(0);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        videoId = getIntent().getStringExtra("videoId");
        flag = getIntent().getStringExtra("flag");
        // The follow button is hidden in two cases: a viewer stored as TYPE_LOGIN_USER on a type 0
        // page, or any other role on a non-zero type page. The stored role defaults to
        // TYPE_LOGIN_USER when the preference "type" is absent.
        if (sp.getInt("type", SysConfig.TYPE_LOGIN_USER) == SysConfig.TYPE_LOGIN_USER) {
            if (type == 0) {
                bt_follow.setVisibility(View.GONE);
            }
        } else {
            if (type != 0) {
                bt_follow.setVisibility(View.GONE);
            }

        }

        //求职者角色且是求职详情查看信息一律显示查看信息按钮
        if (type == 0) {
            tv_title.setText("求职详情");
            // Only non-hunter viewers on a job-seeker page get the check-info button and a chat
            // label on the header tag.
            if (!CommonUtils.isHunter()) {
                bt_checkInfo.setVisibility(View.VISIBLE);
                //设置点击事件
                bt_checkInfo.setOnClickListener(this);
                tv_tag.setText("聊天");
            }
        } else {
            tv_title.setText("公司详情");

            if (CommonUtils.isHunter()) {
                //猎头角色在公司详情显示聊天
                tv_tag.setText("聊天");
            }
        }
        //我的关注进入的页面
        if ("follow".equals(flag)) {
            // The chat label set here is what onClick compares against to route the follow button
            // to chat, so the text and that comparison must stay in step.
            isFollow = true;
            tv_tag.setVisibility(View.GONE);
            bt_follow.setBackgroundResource(R.drawable.shape_hui);
            bt_follow.setTextColor(Color.WHITE);
            bt_follow.setText("聊天");
            bt_follow.setVisibility(View.VISIBLE);
        }

        // Runs last so that type, flag and isFollow are already set when the response callback
        // reads them.
        getDataTask();
    }

    /**
     * Picks the request key from type and flag. Type 0 without flag sends userId, type 0 with
     * "follow" sends companyId, non-zero type with "follow" sends userId, and otherwise companyId.
     */
    private void getDataTask() {
        Map<String, String> map = new HashMap<>();
        map.put("ticket", CommonUtils.getTicket());
        if (type == 0) {
            if ("follow".equals(flag)) {
                map.put("companyId", id);
            } else {
                map.put("userId", id);
            }

        } else {
            if ("follow".equals(flag)) {
                map.put("userId", id);
            } else {
                map.put("companyId", id);
            }

        }
        // This sends the viewer's current role, not the page's type field.
        map.put("type", SysConfig.CURRENTROLE + "");

        RetrofitClient.getInstance(context).getVideoDetail(map, new Observer<VideoDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The progress dialog opened here is closed in either onError or onComplete.
                startProgressDialog();
            }

            @Override
            public void onNext(VideoDetailBean value) {
                if (value.isResult()) {
                    // Added first so that title index 0 lines up with the all-videos fragment
                    // inserted at index 0 below.
                    titlesList.add("全部职位");
                    //获取title
                    List<VideoDetailBean.Object1Bean> positions = value.getObject1();
                    List<VideoDetailBean.Object2Bean> videoGroups = value.getObject2();
                    object3Bean = value.getObject3();
                    if (TextUtils.isEmpty(videoId)) {
                        // Falls back to the server's latest video when the caller supplied none.
                        videoId = object3Bean.getLatestVideoId();
                    }
                    //判断是否已经关注
                    if (object3Bean.isAttentionFlag() && !isFollow) {
                        setFollowStatus();
                    }

                    for (VideoDetailBean.Object1Bean object1Bean : positions) {
                        titlesList.add(object1Bean.getPositionName());
                    }

                    // titlesList holds "全部职位" plus one title per Object1Bean, so the loop runs
                    // once per position. videoGroups must have at least as many entries as
                    // positions. With 3 positions there are 4 titles, i runs 0..2, and 3 fragments
                    // are built here.
                    for (int i = 0; i < titlesList.size() - 1; i++) {
                        VideoDetailFragment detailFragment = new VideoDetailFragment();
                        List<VideoDetailBean.Object2Bean.VideoArrBean> videos = videoGroups.get(i).getVideoArr();
                        //把数据添加到allDatas
                        allDatas.addAll(videos);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("datas", (Serializable) videos);
                        detailFragment.setArguments(bundle);
                        mFragments.add(detailFragment);
                    }

                    // This tab receives allDatas, which concatenates every group's videos in
                    // position order. For example, groups of 2 and 3 videos give this first tab 5
                    // videos.
                    VideoDetailFragment detailFragment = new VideoDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("datas", allDatas);
                    detailFragment.setArguments(bundle);
                    // Inserting at index 0 leaves mFragments and titlesList both holding positions
                    // + 1 entries, and MyPagerAdapter relies on them matching.
                    mFragments.add(0, detailFragment);

                    // The adapter reads mFragments and titlesList directly rather than copies, so
                    // both lists must be complete before this point.
                    mAdapter = new MyPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(mAdapter);

                    // 这个方法一定要在 viewPager.setAdapter(mAdapter); 这句代码后面  否则报错
                    tabLayout.setViewPager(viewPager);
                    image = object3Bean.getIcon();
                    GlideHelper.displayImage(image, iv_icon);

                    tv_name.setText(object3Bean.getName());
                } else {
                    UiUtils.showToast(value.getMessage());
                    // When the result is false, the server message is shown and the page closes,
                    // because there is nothing to display.
                    finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                // On a network or parse error the page stays open with an empty pager and the
                // default header.
                UiUtils.showToast("网络或服务器异常");
                stopProgressDialog();
            }

            @Override
            public void onComplete() {
                stopProgressDialog();
            }
        });
    }

    /**
     * Styles the button for the followed state, with an unfollow label on a white background.
     */
    private void setFollowStatus() {
        bt_follow.setBackgroundResource(R.drawable.shape_white_5);
        bt_follow.setText("取消关注");
        bt_follow.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * Styles the button for the not-followed state, with a follow label on a red background.
     */
    private void setUnFollowStatus() {
        bt_follow.setBackgroundResource(R.drawable.shape_red);
        bt_follow.setText("关注");
        bt_follow.setTextColor(Color.WHITE);
    }

    /**
     * Tab selection needs no extra handling here; the pager already switches pages through
     * setViewPager.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * 弹出提示窗口
     */
    private void showNoSetInfoDialog() {
        int type = 0;//0设置信息  1录制视频
        initDialog(type, SysConfig.CURRENTROLE == SysConfig.TYPE_LOGIN_USER ? UiUtils.setTextSpan("需要进行信息录入才可以进行简历视频发布喔！", Color.parseColor("#E43437"), "简历视频发布") : UiUtils.setTextSpan("需要进行企业认证才可以进行简历视频发布喔！", Color.parseColor("#E43437"), "简历视频发布"));
    }

    /**
     * 初始化提示框
     *
     * @param type 提示类型 ，0完成信息 1录制视频
     * @param span 内容
     */
    private void initDialog(final int type, Spannable span) {
        View view = View.inflate(getApplicationContext(), R.layout.dialog_shownotice, null);
        final AnimDialogUtils dialog = new AnimDialogUtils(this);
        dialog.showDialog(view, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        Button bt_ok = (Button) view.findViewById(R.id.bt_dialog_ok);
        tv_content.setText(span);

        //点击事件
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    if (SysConfig.CURRENTROLE == SysConfig.TYPE_LOGIN_USER) {
                        Intent intent = new Intent(context, SetUserInfoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SetCompanyInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (rxPermissions.isGranted(Manifest.permission.CAMERA) && rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                        Intent intent = new Intent(context, RecordVedioActivity.class);
                        startActivity(intent);
                    }
                }


                dialog.dissmiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.tv_public_tag:
                //点击聊天
                intent = new Intent(context, ChatActivity.class);
                if (object3Bean != null)
                    intent.putExtra("chatUserName", object3Bean.getHxUserName());
                intent.putExtra("videoId", videoId);
                intent.putExtra("nickName", tv_name.getText().toString());
                intent.putExtra("headImage", image);
                startActivity(intent);
                break;
            case R.id.bt_companydetial_follow:
                //按钮为聊天时跳转聊天页面
                if ("聊天".equals(bt_follow.getText().toString())) {
                    //进入聊天
                    intent = new Intent(context, ChatActivity.class);
                    if (object3Bean != null)
                        intent.putExtra("chatUserName", object3Bean.getHxUserName());
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("nickName", tv_name.getText().toString());
                    intent.putExtra("headImage", image);
                    startActivity(intent);
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // Each follow request carries the login ticket along with the cancel flag and the
                // target id.
                map.put("ticket", CommonUtils.getTicket());


                // cancel is "1" when currently followed and "" otherwise. Before the details load,
                // object3Bean is null and a click is treated as a follow.
                if (object3Bean != null) {
                    //如果已经关注
                    if (object3Bean.isAttentionFlag()) {
                        isCancel = true;
                        map.put("cancel", "1");
                    } else {
                        isCancel = false;
                        map.put("cancel", "");
                    }
                } else {
                    isCancel = false;
                    map.put("cancel", "");
                }

                // Unlike getDataTask, this key depends on type alone. That is consistent, because
                // the "follow" entry returned above with its chat label.
                if (type == 0) {
                    map.put("userId", id);
                } else {
                    map.put("companyId", id);
                }
                clickFollowTask(map, isCancel);
                break;
            case R.id.bt_companydetial_checkinfo:
                //点击查看信息按钮
                checkLookForCount();
                break;
            default:
                break;


        }

    }

    /**
     * 查询求职者简历查看次数
     */
    private void checkLookForCount() {
        // Asks the server how many free resume views the viewer has left, using the login ticket.
        RetrofitClient.getInstance(context).getSeeOrderNum(CommonUtils.getTicket(), new Observer<SeeCountBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SeeCountBean value) {
                if (value.isResult()) {
                    // object1 holds the remaining count as text. A count of 3 opens the free-view
                    // dialog showing 3; a count of 0 or less opens the recharge dialog. A false
                    // result shows nothing.
                    int count = Integer.parseInt(value.getObject1());
                    if (count > 0) {
                        //显示查看次数

                        showFreeLookForDialog(count);
                    } else {
                        showChongZhiDialog();
                    }
                }


            }

            @Override
            public void onError(Throwable e) {

                // Shows the exception message as a short toast and opens no dialog.
                Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 免费查看次数提示框
     */
    public void showFreeLookForDialog(int count) {
        // The dialog cannot be dismissed by touching outside it; it closes only through its close
        // icon or its confirm button.
        View view = View.inflate(getApplicationContext(), R.layout.dialog_showlookforcount, null);
        final AnimDialogUtils dialog = new AnimDialogUtils(this);
        dialog.showDialog(view, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_dialog_count);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        Button bt_ok = (Button) view.findViewById(R.id.bt_dialog_ok);
        tv_content.setText(UiUtils.setTextSpan("使用免费次数查看求职者简历", Color.parseColor("#E43437"), "求职者简历"));
        // The count is passed both in the sentence and as the span target, so only the number is
        // drawn in red; with count 5 the text reads with "5" highlighted.
        tv_count.setText(UiUtils.setTextSpan("当前剩余免费次数 " + count + " 次", Color.parseColor("#E43437"), count + ""));

        //点击事件
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //免费查看简历
                Intent intent = new Intent(context, HunterResumeActivity.class);
                // The resume screen receives this page's id as userId, which is the job seeker's
                // id on a type 0 page.
                intent.putExtra("userId", id);
                intent.putExtra("videoId", videoId);
                startActivity(intent);

                dialog.dissmiss();
            }
        });
    }


    /**
     * 充值dialog
     */
    public void showChongZhiDialog() {
        // Reuses the free-view layout, hides the count line and relabels the confirm button as a
        // recharge button.
        View view = View.inflate(getApplicationContext(), R.layout.dialog_showlookforcount, null);
        final AnimDialogUtils dialog = new AnimDialogUtils(this);
        dialog.showDialog(view, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_dialog_count);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        Button bt_ok = (Button) view.findViewById(R.id.bt_dialog_ok);
        bt_ok.setText("去充值");
        tv_content.setText(UiUtils.setTextSpan("当前剩余免费查看次数为0", Color.parseColor("#E43437"), "0"));
        tv_count.setVisibility(View.GONE);

        //点击事件
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开充值页面
                Intent intent = new Intent(context, RechargeActivity.class);
                startActivity(intent);
                dialog.dissmiss();
            }
        });
    }

    /**
     * The UI and the attention flag are toggled on a successful response; otherwise its message is
     * shown. isCancel is the state captured at click time, not a re-read of object3Bean.
     */
    private void clickFollowTask(Map<String, String> map, final boolean isCancel) {
        // The request map was built in onClick, holding ticket, cancel and either userId or
        // companyId.
        RetrofitClient.getInstance(context).clickFollow(map, new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiEntity value) {
                // On a false result only a toast is shown; the button and flag stay unchanged, so
                // the next click retries the same action.
                if (!value.isResult()) {
                    UiUtils.showToast(value.getMessage());
                    return;
                }
                try {
                    // The button is restyled before the flag is written. If object3Bean is still
                    // null (details not loaded), only the flag is skipped.
                    if (isCancel) {
                        setUnFollowStatus();
                        if (object3Bean != null)
                            object3Bean.setAttentionFlag(false);
                        // Posts the new follow state on the default EventBus so that subscribers
                        // elsewhere can refresh.
                        EventBus.getDefault().post(new UpdateStateEvent(false));
                    } else {
                        setFollowStatus();
                        if (object3Bean != null)
                            object3Bean.setAttentionFlag(true);
                        EventBus.getDefault().post(new UpdateStateEvent(true));
                    }
                } catch (Exception e) {

                }


            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Serves the prebuilt fragments and titles by position from the activity's lists.
     * FragmentPagerAdapter calls getItem only for pages its FragmentManager does not already hold.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titlesList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }


}
