/*
 * Full-screen vertical video feed paged by ViewPagerLayoutManager. newInstance passes the role
 * type (JOBHUNTER or COMPANY) on to IndexAdapter. Items arrive from outside through uploadDatas.
 * The page listener plays the selected video and releases the one left behind. It reports watch,
 * like and unlike through dianZan and posts "loadMore" near the end. EventBus strings "show" and
 * "hide" resume or pause playback. Map events are sent as dianZan requests. UpdateStateEvent sets
 * the follow flag on the adapter's current item.
 */
package com.bellalor.recruitment.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.IndexAdapter;
import com.bellalor.recruitment.common.BaseFragment;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.IndexVideoInfoBean;
import com.bellalor.recruitment.event.UpdateStateEvent;
import com.bellalor.recruitment.interfaces.OnViewPagerListener;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.widget.ViewPagerLayoutManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexDetailFragment extends BaseFragment {



    @BindView(R.id.recycler_indexdetail_content)
    RecyclerView recyclerView;

    private List<IndexVideoInfoBean.Object1Bean> datas = new ArrayList<>();

    private ViewPagerLayoutManager mLayoutManager;
    private IndexAdapter mAdapter;
    public static final int JOBHUNTER = 0;
    public static final int COMPANY = 1;
    private int type;
    private boolean isFirst=true;
    private boolean isPlay;
    /**
     * The last selected page, used to resume playback on "show" and on restart.
     */
    private int position=0;
    /**
     * The highest index already reported as watched. Starting at -1 makes the first release of
     * index 0 count.
     */
    private int watchedPosition=-1;
    /**
     * Holds the index released while a load-more was pending, so that selecting it again skips
     * playVideo once.
     */
    private int loadPosition=-1;
    /**
     * Set when "loadMore" is posted and used up by the next page release.
     */
    private boolean isSendLoadMore;

    public static IndexDetailFragment newInstance(int type){
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        IndexDetailFragment fragment = new IndexDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }





    @Override
    public void initLogic() {
        EventBus.getDefault().register(this);

        type=getArguments().getInt("type");



        mLayoutManager = new ViewPagerLayoutManager(context, OrientationHelper.VERTICAL);
        //设置viewpager效果

        mAdapter = new IndexAdapter(context,type);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Replaces the list reference that the page listener and the event handlers index into, so it
     * must match what the adapter shows.
     */
    public void uploadDatas(List<IndexVideoInfoBean.Object1Bean> datas) {
        this.datas = datas;
        mAdapter.updataData(datas);

    }

    @Override
    public void initEvent() {


        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {

            }

            @Override
            public void onPageRelease(boolean isNext, int index) {
                // With no items, no request is sent and no video is released.
                if(datas.size()>0) {
                    Map<String,String> map = null;

                    // A map is built only when there is something to report. For example, with
                    // watchedPosition 2 and an empty OPERALIST, releasing index 1 leaves the map
                    // null and sends nothing.
                    if(index > watchedPosition ||Constant.OPERALIST.size()>0)
                    {

                        map = new HashMap<String, String>();

                                if(index < datas.size())
                                    map.put("videoId",datas.get(index).getVo().getVideoId());
                    }
                    // For example, releasing index 3 with watchedPosition 2 adds watch=1 and moves
                    // watchedPosition to 3. Releasing 3 again later adds no watch. The map is
                    // non-null here because the first check already passed.
                    if (index > watchedPosition) {
                        map.put("watch","1");
                        watchedPosition = index;
                    }

                    // Only the first queued operation is read: true sends like and false sends
                    // unlike. The queue is cleared only after a successful reply, so a failed
                    // request leaves it for the next release.
                    if(Constant.OPERALIST.size()>0)
                    {
                        boolean isLike = Constant.OPERALIST.get(0);
                        if (isLike)
                            map.put("like","1");
                        else map.put("unlike","1");
                    }
                    if(map!=null)
                    doDianZanTask(map);

                    // Right after a load-more request, the leaving video is not released; its
                    // index is kept so its next selection skips playVideo.
                    if (isSendLoadMore){
                        isSendLoadMore = false;
                        loadPosition =  index;
                    }else {
                        mAdapter.releaseVideo(index);
                    }
                }
            }

            @Override
            public void onPageSelected(int index, boolean isLoadMore) {
                position = index;
                // A load is requested only while Constant.ISNODATA is false. This fragment's own
                // String subscriber also receives "loadMore" but ignores it.
                if (isLoadMore && !Constant.ISNODATA) {
                    EventBus.getDefault().post("loadMore");
                    isSendLoadMore = true;
                }

                    // For example, if a load starts at index 9, the release of 9 stores
                    // loadPosition 9. Selecting 9 again then resets it to -1 without calling
                    // playVideo.
                    if(index == loadPosition){
                       loadPosition =-1;
                    }else {
                        mAdapter.playVideo(index);
                    }
            }
        });//设置事件
    }

    /**
     * ticket，videoId、watch/like/unlike
     * @param map
     */
    public void doDianZanTask(Map<String ,String> map){
        // Adds the ticket and the current role to the caller's map, so the passed map itself is
        // changed.
        map.put("ticket",CommonUtils.getTicket());
        map.put("type",SysConfig.CURRENTROLE+"");
        RetrofitClient.getInstance(CommonUtils.getContext()).dianZan(map, new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiEntity entity) {
                // A successful reply clears every queued like or unlike, not just the one that was
                // sent.
                if(entity.isResult())
                {
                   Constant.OPERALIST.clear();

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // "show" resumes the last selected page and records the playing state that onStart relies
        // on; "hide" pauses everything.
        if("show".equals(msg)){
            mAdapter.playVideo(position);
            isPlay = true;
        }else if("hide".equals(msg)){
            mAdapter.pauseAllVideo();
             isPlay = false;
        }


    }

    /**
     * Any map event posted on the default bus is sent unchanged (apart from ticket and type) as a
     * dianZan request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Map<String, String> map) {
        doDianZanTask(map);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateStateEvent event) {

        // The adapter's mPosition is the index updated; the same item object is written back after
        // its follow flag changes.
        if(datas!=null&&mAdapter!=null) {
            IndexVideoInfoBean.Object1Bean object1Bean = datas.get(mAdapter.mPosition);
            object1Bean.getVo().setAttentionFlag(event.isAttentionFlag());
            datas.set(mAdapter.mPosition, object1Bean);
            try {
                // The "update" payload lets the adapter rebind only the changed part of that row.
                mAdapter.notifyItemChanged(mAdapter.mPosition,"update");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The first start is skipped. Later starts replay the current page only if the last bus
        // message was "show".
        if (!isFirst&&isPlay) {
            mAdapter.playVideo(position);
        }
        isFirst = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback pauses whenever the fragment stops; onStart can resume it.
        mAdapter.pauseAllVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering first keeps bus events from reaching the adapter after its videos are
        // stopped.
        mAdapter.stopAllVideo();

    }


    @Override
    public int getResId() {
        return R.layout.fragment_index_detail;
    }

    @Override
    public void initView() {

    }
}
