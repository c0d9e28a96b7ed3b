/*
 * Lists the user's job-seeking videos in a three-column grid and opens a detail screen when one is
 * tapped. initLogic registers with EventBus, builds the adapter and requests the videos. The
 * server's grouped reply is flattened into datas, which then feeds the adapter. An Integer posted
 * on EventBus removes the video at that index, and onDestroy unregisters. initEvent sets a
 * listener on mAdapter, which initLogic creates, so initLogic has to run first.
 */
package com.bellalor.recruitment.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.MyVideoAdapter;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.VideoDetailBean;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_Divider;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerBuilder;
import com.bellalor.recruitment.widget.divideritemdecoration.Y_DividerItemDecoration;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequestJobVedioActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.rv_myvideo_content)
    RecyclerView recyclerView;
    private MyVideoAdapter mAdapter;
    /**
     * A flat list of every video across all groups; tap positions and removal indexes both refer
     * to it.
     */
    private List<VideoDetailBean.Object2Bean.VideoArrBean> datas = new ArrayList<>();

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        mAdapter.setOnAdapterItemClickListener(new MyVideoAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position) {
                Intent intent = new Intent(context, VedioDetailActivity.class);
                intent.putExtra("position", position);
                // The detail screen receives both the index and the video object taken from datas.
                intent.putExtra("videoInfo", datas.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initLogic() {
        // Registered here and unregistered in onDestroy, so removal events arrive only while the
        // activity exists.
        EventBus.getDefault().register(this);
        tv_title.setText("求职视频");
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mAdapter = new MyVideoAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.setAdapter(mAdapter);
        getMyVideoTask();
    }

    /*
    * 获取我的视频
    * */
    private void getMyVideoTask() {
        //我的视频
        RetrofitClient.getInstance(context).getMyVideo(CommonUtils.getTicket(), SysConfig.CURRENTROLE + "", new Observer<VideoDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                startProgressDialog();
            }

            @Override
            public void onNext(VideoDetailBean data) {

                // A false result leaves datas and the grid unchanged.
                if (data.isResult()) {
                    //请求成功后展示
                    for (VideoDetailBean.Object2Bean object2Bean : data.getObject2()) {
                        // Videos are appended group by group, and a group whose videoArr is null
                        // or empty adds nothing; for example, groups holding 2, 0 and 1 videos
                        // yield a datas of 3.
                        List<VideoDetailBean.Object2Bean.VideoArrBean> videoArr = object2Bean.getVideoArr();
                        if (videoArr != null && videoArr.size() > 0) {
                            for (VideoDetailBean.Object2Bean.VideoArrBean videoArrBean : videoArr) {
                                datas.add(videoArrBean);
                            }
                        }
                    }
                    // The adapter gets the whole list once after the loop, so one update covers
                    // all groups.
                    mAdapter.updataData(datas);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The progress dialog opened in onSubscribe is closed by whichever of error or
                // completion arrives.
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initView() {
        return R.layout.activity_requestjobvedio;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
            default:
                break;
        }
    }

    //    删除视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer position) {
        // The Integer is unboxed into removeVideo's int parameter, so List.remove(int) removes by
        // index rather than searching for an equal element.
        removeVideo(position);
    }

    private void removeVideo(int position) {
        // The index has to lie within datas; the adapter is then handed the shortened list.
        datas.remove(position);
        mAdapter.updataData(datas);
    }

    private class DividerItemDecoration extends Y_DividerItemDecoration {

        private DividerItemDecoration(Context context) {
            super(context);
        }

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
