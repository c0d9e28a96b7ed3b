/*
 * Shows the user's recruitment videos in tabs: one tab holds every video and one more tab is added
 * per position, all built from a single network response. initLogic sets the header and decides
 * whether the publish tag is shown, based on SysConfig.ISSETINFO, the camera and audio permissions
 * and Constant.AUDITFLAG; it then requests the videos. The response handler fills the parallel
 * lists titlesList and mFragments, and only then attaches MyPagerAdapter, which reads both lists
 * by position. The back arrow finishes the activity, and the publish tag opens
 * RecordVedioActivity.
 */
package com.bellalor.recruitment.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.VideoDetailBean;
import com.bellalor.recruitment.ui.fragment.CompanyVideoFragment;
import com.bellalor.recruitment.ui.fragment.VideoDetailFragment;
import com.bellalor.recruitment.ui.index.RecordVedioActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.JumpPermissionManagement;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_Divider;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerBuilder;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyVedioActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;

    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.tv_public_tag)
    TextView tv_tag;

    @BindView(R.id.tl_companyvideo_indicator)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_companyvideo_content)
    ViewPager viewPager;

    /**
     * Tab titles and their fragments are kept in the same order, and MyPagerAdapter indexes both
     * with one position, so the two lists must grow together.
     */
    private ArrayList<String> titlesList = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private RxPermissions rxPermissions;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        rxPermissions = new RxPermissions(this);
        tv_title.setText("招聘视频");
        tv_tag.setText("发布");
        // When ISSETINFO is false, the publish tag is always hidden. When it is true but either
        // permission is missing, the permission request runs and the audit flag is never checked,
        // so the tag keeps its layout visibility.
        if (SysConfig.ISSETINFO) {
            if (!rxPermissions.isGranted(Manifest.permission.CAMERA) || !rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                requestCameraPermission();
            }else {
                // Only "0101" shows the tag; "0000" and "0102" hide it, and any other value leaves
                // the visibility unchanged.
                if ("0000".equals(Constant.AUDITFLAG)) {
                    tv_tag.setVisibility(View.GONE);
                } else if ("0101".equals(Constant.AUDITFLAG)) {
                    tv_tag.setVisibility(View.VISIBLE);
                } else if ("0102".equals(Constant.AUDITFLAG)) {
                    tv_tag.setVisibility(View.GONE);
                }
            }
        } else {
            tv_tag.setVisibility(View.GONE);
        }
        // The video request runs on every path, whatever the permission outcome.
        getMyVideoTask();
    }

    @Override
    public int initView() {
        return R.layout.activity_companyvedio;
    }

    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        // Asks for camera and microphone together; the consumer receives one Boolean that is true
        // only when both are granted. On a grant it goes straight to RecordVedioActivity. On a
        // refusal it shows a dialog whose confirm button opens the app's settings through
        // JumpPermissionManagement and whose cancel button just closes it.
        rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    Intent intent = new Intent(context, RecordVedioActivity.class);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CompanyVedioActivity.this);
                    builder.setMessage("APP更新缺少必要权限\n, 请点击\"设置\"-\"权限\"-\"存储\", 打开所需权限");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            JumpPermissionManagement.ApplicationInfo(CompanyVedioActivity.this);

                        }

                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.show();
                }

            }
        });
    }

    private void getMyVideoTask() {
        // The role is sent as a string by appending an empty string to SysConfig.CURRENTROLE. The
        // progress dialog opens on subscribe and is closed by onComplete or onError.
        RetrofitClient.getInstance(context).getMyVideo(CommonUtils.getTicket(), SysConfig.CURRENTROLE + "", new Observer<VideoDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(VideoDetailBean entity) {
                // A response whose result flag is false adds nothing, so the pager never gets an
                // adapter.
                if (entity.isResult()) {
                    titlesList.add("全部职位");
                    List<VideoDetailBean.Object1Bean> object1 = entity.getObject1();
                    List<VideoDetailBean.Object2Bean> object2 = entity.getObject2();
                    CompanyVideoFragment mainFragment = new CompanyVideoFragment();
                    Bundle bundle = new Bundle();
                    // The first tab gets every video from every object2 group, joined in group
                    // order and passed to CompanyVideoFragment under the "datas" key.
                    List<VideoDetailBean.Object2Bean.VideoArrBean> allVideos = new ArrayList<>();
                    for (int i = 0; i < object2.size(); i++) {
                        allVideos.addAll(object2.get(i).getVideoArr());
                    }
                    bundle.putSerializable("datas", (Serializable) allVideos);
                    mainFragment.setArguments(bundle);
                    mFragments.add(mainFragment);
                    // If object1 is null, the method returns here before any adapter is created,
                    // so not even the first fragment is shown.
                    if (null == object1) {
                        return;
                    }
                    VideoDetailFragment fragment;
                    for (VideoDetailBean.Object1Bean object1Bean : object1) {
                        titlesList.add(object1Bean.getPositionName());
                    }
                    List<VideoDetailBean.Object2Bean.VideoArrBean> positionVideos;
                    // Starting from empty lists, titlesList holds the first tab plus one title per
                    // object1 entry. This loop therefore runs once per object1 entry, and tab i+1
                    // belongs to object1.get(i). Each position tab collects the videos of every
                    // object2 group with the same positionId. Example: object1 = [A(7), B(9)] and
                    // object2 = [{7: v1, v2}, {9: v3}] give the tabs 全部职位 (v1, v2, v3), A (v1, v2)
                    // and B (v3).
                    for (int i = 0; i < titlesList.size() - 1; i++) {
                        fragment = new VideoDetailFragment();
                        positionVideos = new ArrayList<>();
                        for (int m = 0; m < object2.size(); m++) {
                            if (object1.get(i).getPositionId().equals(object2.get(m).getPositionId())) {
                                positionVideos.addAll(object2.get(m).getVideoArr());
                            }
                        }
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("datas", (Serializable) positionVideos);
                        fragment.setArguments(bundle1);
                        mFragments.add(fragment);
                    }
                    // The adapter is attached only after both lists are complete, and
                    // SlidingTabLayout then takes its tab titles from the pager's getPageTitle.
                    mAdapter = new MyPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(mAdapter);
                    tabLayout.setViewPager(viewPager);

                }

            }

            @Override
            public void onError(Throwable e) {
                UiUtils.showToast("网络或服务器异常");
                stopProgressDialog();
            }

            @Override
            public void onComplete() {
                stopProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.tv_public_tag:
                Intent intent = new Intent(this, RecordVedioActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Serves pages straight from the shared lists: the page count follows mFragments while titles
     * come from titlesList, so a length mismatch would make getPageTitle go out of range.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class DividerItemDecoration extends Y_DividerItemDecoration {

        private DividerItemDecoration(Context context) {
            super(context);
        }

        /**
         * Lays items out in groups of three. Positions whose remainder mod 3 is 0 or 1 get a right
         * and a bottom line, and remainder 2 gets only a bottom line. Example: position 4 gives 1,
         * so both lines; position 5 gives 2, so only the bottom line. A negative position yields a
         * negative remainder and returns null.
         */
        @Override
        public Y_Divider getDivider(int itemPosition) {
            Y_Divider divider = null;
            switch (itemPosition % 3) {
                case 0:
                case 1:
                    divider = new Y_DividerBuilder()
                            .setRightSideLine(true, 0, 3, 0, 0)
                            .setBottomSideLine(true, 0, 3, 0, 0)
                            .create();
                    break;
                case 2:
                    divider = new Y_DividerBuilder()
                            .setBottomSideLine(true, 0, 3, 0, 0)
                            .create();
                    break;
                default:
                        break;
            }
            return divider;
        }
    }
}
