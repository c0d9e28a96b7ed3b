/*
 * Lists the current user's job videos in a three-column grid, lets the user preview and pick one,
 * and hands the pick back to the caller. getMyVideoTask requests the videos with the user's ticket
 * and current role, flattens the video arrays of every group in the reply into datas, and gives
 * that list to the adapter. The adapter reports a selection through onAdapterItemSelect, which
 * stores its position. It reports a click through onAdapterItemClick, which checks the video's
 * audit status before opening a preview. Adapter positions index into datas, so both must hold the
 * same list.
 */
package com.bellalor.recruitment.ui.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.SelectVideoAdapter;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.VideoDetailBean;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_Divider;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerBuilder;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerItemDecoration;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:求职视频
 */
public class SelectVedioActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.tv_public_tag)
    TextView tv_tag;
    @BindView(R.id.rv_myvideo_content)
    RecyclerView recyclerView;

    private SelectVideoAdapter mAdapter;
    /**
     * Only ever appended to, and the adapter is handed this same list.
     */
    private List<VideoDetailBean.Object2Bean.VideoArrBean> datas = new ArrayList<>();
    /**
     * -1 means no video has been selected yet.
     */
    private int mPosition = -1;
    private Disposable disposable;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        mAdapter.setOnAdapterItemClickListener(new SelectVideoAdapter.OnAdapterItemClickListener() {

            @Override
            public void onAdapterItemSelect(int position) {
                mPosition = position;
            }

            @Override
            public void onAdapterItemClick(int position) {
                VideoDetailBean.Object2Bean.VideoArrBean videoBean = datas.get(position);
                String auditStatus = videoBean.getAuditStatus();
                // Only status 0101 opens the preview with the video's URL; 0000, 0102 and any
                // other value show a toast asking for another video and open nothing.
                if (auditStatus.equals("0000")) {
                    Toast.makeText(SelectVedioActivity.this, "该视频正在等待审核，请选择其他视频简历", Toast.LENGTH_SHORT).show();
                    return;
                } else if (auditStatus.equals("0102")) {
                    Toast.makeText(SelectVedioActivity.this, "该视频未通过审核，请选择其他视频简历", Toast.LENGTH_SHORT).show();
                    return;
                } else if (auditStatus.equals("0101")) {
                    Intent intent = new Intent(context, VideoPreViewActivity.class);
                    intent.putExtra("videoPath", videoBean.getVideoUrl());
                    startActivity(intent);
                } else {
                    Toast.makeText(SelectVedioActivity.this, "该视频状态错误，请选择其他视频简历", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initLogic() {
        tv_title.setText("求职视频");
        tv_tag.setTextColor(Color.parseColor("#E43437"));
        tv_tag.setText("确定");
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mAdapter = new SelectVideoAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.setAdapter(mAdapter);

        getMyVideoTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            case R.id.tv_public_tag:
                // Without a selection, no result is set, so finishing reports a cancel to the
                // caller. With one, the chosen video is returned under the key videoBean with
                // RESULT_OK.
                if (mPosition > -1) {
                    VideoDetailBean.Object2Bean.VideoArrBean videoBean = datas.get(mPosition);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoBean", videoBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    private void getMyVideoTask() {
        RetrofitClient.getInstance(context)
                .getMyVideo(CommonUtils.getTicket(), SysConfig.CURRENTROLE + "", new Observer<VideoDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog opened here is closed by whichever of onError or onComplete
                        // ends the stream.
                        startProgressDialog();
                        // Kept so that onDestroy can drop a request still running.
                        disposable = d;
                    }

                    @Override
                    public void onNext(VideoDetailBean value) {
                        if (value.isResult()) {
                            // Each group's video array is appended in order, skipping null or
                            // empty arrays, so groups holding [a, b], nothing and [c] give datas
                            // a, b, c.
                            for (VideoDetailBean.Object2Bean object2Bean : value.getObject2()) {
                                List<VideoDetailBean.Object2Bean.VideoArrBean> videoArr = object2Bean.getVideoArr();
                                if (videoArr!=null&&videoArr.size()>0){
                                    for (VideoDetailBean.Object2Bean.VideoArrBean videoArrBean:videoArr){
                                        datas.add(videoArrBean);
                                    }
                                }
                            }
                            // Because items are appended, the adapter receives everything
                            // collected so far.
                            mAdapter.updataData(datas);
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
    protected void onDestroy() {
        super.onDestroy();
        // disposable is null if the request never reached onSubscribe.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_requestjobvedio;
    }

    private class DividerItemDecoration extends Y_DividerItemDecoration {
        private DividerItemDecoration(Context context) {
            super(context);
        }

        @Override
        public Y_Divider getDivider(int itemPosition) {
            Y_Divider divider = null;
            // itemPosition % 3 gives the column: columns 0 and 1 get right and bottom lines, and
            // column 2 only a bottom line, so the grid's right edge stays open; for example,
            // position 4 falls in column 1.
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
            }
            return divider;
        }
    }
}
