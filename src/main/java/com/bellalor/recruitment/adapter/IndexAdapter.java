/*
 * Binds a feed of video cards to a RecyclerView, each showing a poster (a user when type is 0, a
 * company otherwise), job details, counts and a looping video. Video views, play icons and play
 * and like flags are kept in maps keyed by adapter position; each bind fills them, and the tap
 * handlers and the public playback methods read them to start, pause, release or stop a card.
 * Like, share, follow and header taps first require a login and open LoginActivity otherwise. A
 * successful follow request triggers a payload rebind that redraws only the follow button, and
 * updataData replaces the whole list.
 */
package com.bellalor.recruitment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.IndexVideoInfoBean;
import com.bellalor.recruitment.ui.index.CompanyDetailActivity;
import com.bellalor.recruitment.ui.login.LoginActivity;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.widget.ImageViewRoundOval;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.ViewHolder>{

    private Context context;
    /**
     * Backing list, changed in place only by updataData and never reassigned, so adapter positions
     * index straight into it.
     */
    private List<IndexVideoInfoBean.Object1Bean> datas = new ArrayList<>();
    /**
     * Filled on bind and never pruned, so a position's entry is the view of whichever holder last
     * bound that position.
     */
    private Map<Integer,PLVideoTextureView> videoViewMap = new HashMap<>();
    /**
     * Whether the adapter has started the video at that position; reset to false on each bind and
     * by pause, release and stop.
     */
    private Map<Integer,Boolean> playStatusMap = new HashMap<>();
    /**
     * Play icon per position, hidden when a tap or playVideo starts the video and shown again by a
     * card tap or pauseAllVideo.
     */
    private Map<Integer,ImageView> playMap = new HashMap<>();
    /**
     * Per-position like flag, seeded from the bean's likeFlag on bind and flipped by the like tap.
     */
    private Map<Integer,Boolean> praiseMap = new HashMap<>();
    private Map<Integer,Boolean> followMap = new HashMap<>();
    /**
     * 0 reads posters from the user bean (icon, realName, userId); any other value reads them from
     * the company (icon, name, companyId).
     */
    private int type;
    /**
     * Read once in the constructor; together with type it decides whether the follow button is
     * shown.
     */
    private int userType;//1:求职者
    /**
     * Written only by jumpVideoDetail, and before that method's bounds check.
     */
    public int mPosition = 0;//当前列表选中的item位置

    public IndexAdapter(Context context,int type) {
        this.context = context;
        this.type = type;
        // Comes from the "config" preferences key "type", defaulting to 1 when unset; later
        // changes to that preference do not reach an existing adapter.
        this.userType = context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("type", 1);
    }

    @Override
    public IndexAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,int position,@NonNull List<Object> payloads) {
        // A non-empty payload, as sent by clickFollowTask after a follow change, redraws only the
        // follow button and leaves the video and its playback alone; an empty payload does the
        // full bind.
        if (payloads.isEmpty())
            onBindViewHolder(holder, position);
        else {
            IndexVideoInfoBean.Object1Bean object1Bean = datas.get(position);
            //更新关注
            holder.bt_follow.setVisibility(View.VISIBLE);
            if (object1Bean.getVo().isAttentionFlag()) {
                holder.bt_follow.setText("已关注");
            } else {
                holder.bt_follow.setText("关注");
            }
        }
    }

    //绑定数据
    @Override
    public void onBindViewHolder(ViewHolder holder,int position) {
        // The listeners below capture this bean, so a later tap acts on the item bound here even
        // if the list has changed since.
        final IndexVideoInfoBean.Object1Bean object1Bean = datas.get(position);
        final IndexVideoInfoBean.Object1Bean.VideoBean object1VideoBean = object1Bean.getVo();
        // Stay empty when the poster bean is missing, so the name shows empty text rather than a
        // value left over from an earlier binding of this holder.
        String headerUrl = "";
        String name = "";
        // Both branches show the follow button with its label; they differ only in whose icon and
        // name they read.
        if (type == 0) {
            holder.bt_follow.setVisibility(View.VISIBLE);
            if (datas.get(position).getVo().isAttentionFlag()) {
                holder.bt_follow.setText("已关注");
            } else {
                holder.bt_follow.setText("关注");
            }
            IndexVideoInfoBean.Object1Bean.UserBeanBeanX userBean = object1Bean.getUserBean();
            if (userBean != null) {
                headerUrl = userBean.getIcon();
                name = userBean.getRealName();
            }
        } else {
            holder.bt_follow.setVisibility(View.VISIBLE);
            if (datas.get(position).getVo().isAttentionFlag()) {
                holder.bt_follow.setText("已关注");
            } else {
                holder.bt_follow.setText("关注");
            }
            IndexVideoInfoBean.Object1Bean.CompanyBeanX company = object1Bean.getCompany();
            if (company != null) {
                headerUrl = company.getIcon();
                name = company.getName();
            }

        }
        // Hides the follow button for a job seeker on the type 0 list and for other users on any
        // other list, so it stays visible only in the two remaining combinations.
        if (userType == SysConfig.TYPE_LOGIN_USER) {//求职者
            if (type == 0) {//关注
                holder.bt_follow.setVisibility(View.GONE);
            }

        } else {
            if (type != 0) {//企业 非关注

                holder.bt_follow.setVisibility(View.GONE);

            }
        }
        //渲染用户头像
        GlideHelper.displayImage(headerUrl, holder.riv_header);
        //用户昵称
        holder.tv_name.setText(name);
        holder.tv_job.setText(object1VideoBean.getPositionId());
        holder.tv_city.setText(object1VideoBean.getCity());
        holder.tv_areas.setText(object1VideoBean.getArea());
        holder.tv_jobTime.setText(object1VideoBean.getExperience());
        holder.tv_education.setText(object1VideoBean.getEducation());
        holder.tv_skill1.setText(object1VideoBean.getTag1());
        holder.tv_skill2.setText(object1VideoBean.getTag2());
        holder.tv_skill3.setText(object1VideoBean.getTag3());
        // Counts are shown as the raw strings from the bean; only a like tap reformats its count
        // with the W suffix.
        holder.tv_praise.setText(object1VideoBean.getLikeNum());
        holder.tv_watch.setText(object1VideoBean.getViewNum());
        holder.tv_share.setText(object1VideoBean.getShareNum());
        holder.videoView.setDisplayAspectRatio(1);
        // The path is set on every bind, replacing whatever the reused view held; the video starts
        // only below for position 0, or later on a play tap or through playVideo.
        holder.videoView.setVideoPath(object1VideoBean.getVideoUrl());
        // Appends k only when the upper bound lacks it: 5 and 8 give 5-8k, while 5k and 8k give
        // 5k-8k.
        if (object1VideoBean.getExpectMoneyUp().contains("k")) {
            holder.tv_money.setText(object1VideoBean.getExpectMoneyDown() + "-" + object1VideoBean.getExpectMoneyUp());
        } else {
            holder.tv_money.setText(object1VideoBean.getExpectMoneyDown() + "-" + object1VideoBean.getExpectMoneyUp() + "k");
        }
        GlideHelper.displayImage(object1VideoBean.getVideoPage(), holder.iv_thumb);
        holder.videoView.setCoverView(holder.iv_thumb);
        holder.videoView.setLooping(true);
        holder.videoView.setBufferingIndicator(holder.loadingView);//设置加载样式
        //初始化数据
        videoViewMap.put(position, holder.videoView);
        playMap.put(position, holder.iv_play);
        playStatusMap.put(position, false);//默认不播放
        // The drawable above the count follows the bean's like flag.
        if (object1VideoBean.isLikeFlag()) {
            praiseMap.put(position, true);
            holder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.ic_home_praise_light), null, null);
        } else {
            praiseMap.put(position, false);
            holder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.ic_home_praise_formal), null, null);
        }
        // Because the flag was just reset to false, each bind of the first position starts its
        // video at once, without hiding its play icon.
        if (position == 0) {
            if (!playStatusMap.get(0)) {
                holder.videoView.start();
                playStatusMap.put(0, true);
            }
        }
        //观看视频
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the card only pauses and shows the play icon; playback resumes only
                // through the play icon or playVideo.
                if (playStatusMap.get(position)) {
                    holder.iv_play.setVisibility(View.VISIBLE);
                    videoViewMap.get(position).pause();
                    playStatusMap.put(position, false);
                }
            }
        });
        holder.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开始播放视频
                holder.iv_play.setVisibility(View.GONE);
                // Looks the view up by position in videoViewMap rather than using holder.videoView
                // directly.
                videoViewMap.get(position).start();
                playStatusMap.put(position, true);
            }
        });
        //点赞
        holder.tv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户是否已登录
                if (!CommonUtils.isLogin()) {
                    UiUtils.showToast("您还未登录请先登录！");
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                Drawable drawable = null;
                // Tapping a liked item unlikes it: the flag flips first, then the count drops by
                // one.
                if (praiseMap.get(position)) {
                    drawable = context.getResources().getDrawable(R.mipmap.ic_home_praise_formal);
                    praiseMap.put(position, false);
                    // getLikeNum must be a plain integer string; anything else makes parseLong
                    // throw.
                    Long likes = Long.parseLong(object1VideoBean.getLikeNum());
                    likes = likes - 1;
                    // A count already at 0 is not taken below zero: the handler returns before the
                    // text, icon and bean are updated.
                    if (likes < 0) {
                        return;
                    }
                    // Below 10000 the count shows as is, exactly 10000 shows as 1.0W, and above
                    // that likes / 10000 goes through CommonUtils.numFilter plus W, so 12345
                    // passes "1.2345" to numFilter.
                    if (likes < 10000) {
                        holder.tv_praise.setText(likes + "");
                    } else {
                        if (likes == 10000) {
                            holder.tv_praise.setText("1.0W");
                        } else {
                            double num = (double) likes / 10000;
                            holder.tv_praise.setText(CommonUtils.numFilter(num + "") + "W");
                        }
                    }
                    // Writes the new count back to the bean so the next tap and the next bind
                    // start from it.
                    object1VideoBean.setLikeNum(likes + "");
                } else {
                    praiseMap.put(position, true);
                    drawable = context.getResources().getDrawable(R.mipmap.ic_home_praise_light);
                    Long likes = Long.parseLong(object1VideoBean.getLikeNum());
                    // Liking adds one with no upper limit, then uses the same formatting as the
                    // unlike branch.
                    likes = likes + 1;
                    if (likes < 10000) {
                        holder.tv_praise.setText(likes + "");
                    } else {
                        if (likes == 10000) {
                            holder.tv_praise.setText("1.0W");
                        } else {
                            double num = (double) likes / 10000;
                            holder.tv_praise.setText(CommonUtils.numFilter(num + "") + "W");
                        }
                    }
                    object1VideoBean.setLikeNum(likes + "");
                }
                holder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                // Records the new like state in the shared Constant.OPERALIST; the handler sends
                // no request itself.
                Constant.OPERALIST.add(praiseMap.get(position));
            }
        });
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户是否已登录
                if (!CommonUtils.isLogin()) {
                    UiUtils.showToast("您还未登录请先登录！");
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // Posts the whole item bean on the default EventBus, so the share is handled by
                // whatever subscribes to that bean type.
                EventBus.getDefault().post(object1Bean);
            }
        });
        holder.bt_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户是否已登录
                if (!CommonUtils.isLogin()) {
                    UiUtils.showToast("您还未登录请先登录！");
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // isCancel mirrors the current flag: cancel is "1" to unfollow and empty to
                // follow.
                boolean isCancel = false;
                Map<String, String> map = new HashMap<String, String>();
                // The ticket from CommonUtils.getTicket goes with every follow or unfollow
                // request.
                map.put("ticket", CommonUtils.getTicket());
                //判断是否是取消关注
                if (datas.get(position).getVo().isAttentionFlag()) {
                    isCancel = true;
                    map.put("cancel", "1");
                } else {
                    map.put("cancel", "");
                }
                //点击关注
                // As in the bind, a missing user bean (type 0) or company (other types) sends an
                // empty id, and the server's answer decides.
                if (type == 0) {//关注点击
                    map.put("userId", object1Bean.getUserBean() != null ? object1Bean.getUserBean().getUserId() : "");
                } else {//企业信息点击关注
                    map.put("companyId", object1Bean.getCompany() != null ? object1Bean.getCompany().getCompanyId() : "");
                }
                //点击关注开始任务
                clickFollowTask(map, object1Bean, isCancel);

            }
        });
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户是否已登录
                if (!CommonUtils.isLogin()) {
                    UiUtils.showToast("您还未登录请先登录！");
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                //跳转企业详情或用户详情
                jumpVideoDetail(position);
            }
        });


        holder.videoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
            }
        });
    }


    /**
     * 点击关注后api请求
     */
    private void clickFollowTask(Map<String, String> map,final IndexVideoInfoBean.Object1Bean object1Bean,final boolean isCancel) {
        // A successful answer flips the tapped item's flag and redraws the label wherever that item
        // is now shown; a refused one shows the server's message. An error leaves both unchanged.
        RetrofitClient.getInstance(context).clickFollow(map, new Observer<ApiEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

            }

                    @Override
                    public void onNext(ApiEntity apiEntity) {
                        if (!apiEntity.isResult()) {
                            UiUtils.showToast(apiEntity.getMessage());
                            return;
                        }
                        // isCancel was fixed at tap time, so the new flag is the opposite of what
                        // the item showed then, even if it has changed since.
                        if (isCancel) {
                            object1Bean.getVo().setAttentionFlag(false);
                        } else {
                            object1Bean.getVo().setAttentionFlag(true);
                        }
                        // 请求期间列表可能已刷新或卡片已复用，按该条目当前的位置更新关注按钮
                        if (datas.contains(object1Bean)) {
                            // The "update" payload routes to the payload overload of
                            // onBindViewHolder, which redraws only the follow button; indexOf
                            // relies on the bean's equals and takes the first match.
                            notifyItemChanged(datas.indexOf(object1Bean), "update");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete(){
            }
        });
    }


    /**
     * 跳转详情页页面
     */
    private void jumpVideoDetail(int position) {
        mPosition = position;
        // Out-of-range positions, as after updataData has shrunk the list, return without opening
        // anything.
        if (position > datas.size() - 1) {
            return;
        }
        IndexVideoInfoBean.Object1Bean object1Bean = datas.get(position);
        //当前用户id
        String id = "";
        // A missing user bean or company leaves id empty, as the bind does.
        if (type == 0) {
            if (object1Bean.getUserBean() != null) id = object1Bean.getUserBean().getUserId();
        } else {
            if (object1Bean.getCompany() != null) id = object1Bean.getCompany().getCompanyId();
        }
        //当前视频id
        String videoId = datas.get(position).getVo().getVideoId();
        //跳转企业详情活动
        Intent intent = new Intent(context, CompanyDetailActivity.class);
        // The list type travels with the id because id is a userId for type 0 and a companyId
        // otherwise.
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    //播放视频
    public void playVideo(int position) {
        // The position must already have been bound, since the video view, the flag and the play
        // icon are all looked up by it.
        PLVideoTextureView videoView = videoViewMap.get(position);
        // Does nothing if the adapter already marks this position as playing, so repeated calls do
        // not start it again.
        if (!playStatusMap.get(position)) {
            videoView.start();
            playStatusMap.put(position, true);
            playMap.get(position).setVisibility(View.GONE);
        }
    }

    public void releaseVideo(int position) {
        // The view is looked up before the bounds check but used only after it.
        PLVideoTextureView videoView = videoViewMap.get(position);
        if (position > datas.size() - 1) {
            return;
        }
        IndexVideoInfoBean.Object1Bean.VideoBean videoBean = datas.get(position).getVo();
        // Pauses, sets the item's URL on the view again and marks the position not playing; the
        // play icon's visibility is left unchanged.
        videoView.pause();
        videoView.setVideoPath(videoBean.getVideoUrl());
        playStatusMap.put(position, false);
    }

    //暂停所有播放
    public void pauseAllVideo() {
        // Covers every position ever bound, not just the visible ones, and shows every play icon
        // so each card can be resumed with a tap.
        for (int index : videoViewMap.keySet()) {
            videoViewMap.get(index).pause();
            playStatusMap.put(index, false);
        }
        for (int index : playMap.keySet()) {
            playMap.get(index).setVisibility(View.VISIBLE);
        }
    }

    //释放所有播放
    public void stopAllVideo() {
        // Calls stopPlayback rather than pause; the flags are cleared but the play icons are left
        // as they are.
        for (int index : videoViewMap.keySet()) {
            videoViewMap.get(index).stopPlayback();
            playStatusMap.put(index, false);
        }
    }

    //更新数据
    public void updataData(List<IndexVideoInfoBean.Object1Bean> newDatas) {
        // Clears before copying, so a null or empty list empties the adapter; the position-keyed
        // maps are not cleared here and are overwritten as positions bind again.
        datas.clear();
        if (newDatas != null && newDatas.size() > 0) {
            datas.addAll(newDatas);
        }
        // Rebinds every item, which also starts the first item's video again when position 0 is
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        return datas.size();
    }

    /**
     * Holds the card's views, looked up once for each inflated item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumb;
        ImageView iv_play;
        ImageViewRoundOval riv_header;
        TextView tv_name;
        TextView tv_money;
        TextView tv_city;
        TextView tv_praise;
        TextView tv_watch;
        TextView tv_share;
        TextView tv_job;
        TextView tv_areas;
        TextView tv_jobTime;
        TextView tv_education;
        TextView tv_skill1;
        TextView tv_skill2;
        TextView tv_skill3;
        Button bt_follow;
        PLVideoTextureView videoView;
        RelativeLayout header;
        RelativeLayout rootView;
        View loadingView;

        public ViewHolder(View item) {
            super(item);
            iv_thumb = (ImageView) item.findViewById(R.id.iv_index_thumb);
            iv_play = (ImageView) item.findViewById(R.id.iv_index_play);
            riv_header = (ImageViewRoundOval) item.findViewById(R.id.riv_index_header);
            tv_name = (TextView) item.findViewById(R.id.tv_index_name);
            tv_money = (TextView) item.findViewById(R.id.tv_index_money);
            tv_praise = (TextView) item.findViewById(R.id.tv_index_praise);
            tv_watch = (TextView) item.findViewById(R.id.tv_index_watch);
            tv_share = (TextView) item.findViewById(R.id.tv_index_share);
            tv_job = (TextView) item.findViewById(R.id.tv_index_job);
            tv_city = (TextView) item.findViewById(R.id.tv_index_atcity);
            tv_areas = (TextView) item.findViewById(R.id.tv_index_areas);
            tv_jobTime = (TextView) item.findViewById(R.id.tv_index_jobtime);
            tv_education = (TextView) item.findViewById(R.id.tv_index_education);
            tv_skill1 = (TextView) item.findViewById(R.id.tv_index_skill1);
            tv_skill2 = (TextView) item.findViewById(R.id.tv_index_skill2);
            tv_skill3 = (TextView) item.findViewById(R.id.tv_index_skill3);
            bt_follow = (Button) item.findViewById(R.id.bt_index_follow);
            videoView = (PLVideoTextureView) item.findViewById(R.id.video_view);
            rootView = (RelativeLayout) item.findViewById(R.id.root_view);
            header = (RelativeLayout) item.findViewById(R.id.rl_index_header);
            loadingView = item.findViewById(R.id.ll_index_loadingview);
            riv_header.setType(0);
        }
    }

}
