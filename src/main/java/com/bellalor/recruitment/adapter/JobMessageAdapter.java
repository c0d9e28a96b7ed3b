/*
 * Binds one row per chat conversation, showing an unread marker, the digest and time of the last
 * message, and the other side's name and avatar. The avatar lookup also fills the shared
 * Constant.CHATMAP and the local database through DaoHelper, so binding keeps stored contact
 * details in step with what incoming messages carry. Row taps go to the one listener set through
 * setOnAdapterItemClickListener, which receives values read at bind time plus ids read from the
 * cache at tap time.
 */
package com.bellalor.recruitment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.greendao.DaoHelper;
import com.bellalor.recruitment.greendao.UserInfo;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.DateFormatUtils;
import com.bellalor.recruitment.widget.EaseUI.utils.EaseCommonUtils;
import com.bellalor.recruitment.widget.EaseUI.utils.EaseUserUtils;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

import java.util.List;

/**
 * Lists chat conversations. The name comes from the latest message received from others, and the
 * avatar from Constant.CHATMAP, the local database or that message, in that order. Until the other
 * side has written, name and avatar come from Constant.CHATMAP alone.
 */
public class JobMessageAdapter extends RecyclerView.Adapter<JobMessageAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference rather than copied; the caller owns the list and must notify the adapter
     * after changing it.
     */
    private List<EMConversation> datas;
    /**
     * Null until set, and taps are ignored while it is null.
     */
    private OnAdapterItemClickListener onAdapterItemClickListener;

    public JobMessageAdapter(Context context, List<EMConversation> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public JobMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_job, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final JobMessageAdapter.ViewHolder holder, final int position) {
        // Any exception ends the bind and is printed; the row's name, avatar and click listener are
        // then cleared, so it keeps none of them from an earlier binding of this holder.
        try {
            EMConversation conversation = datas.get(position);
            //设置未读状态
            if (conversation.getUnreadMsgCount() > 0) {
                holder.iv_unRead.setVisibility(View.VISIBLE);
            } else {
                holder.iv_unRead.setVisibility(View.GONE);
            }
            //最近会话消息
            EMMessage lastMessageFromOthers = conversation.getLatestMessageFromOthers();
            // Time and digest use the last message from either side, while name, icon and hxId
            // come from the latest message from others. With none yet, hxId is the conversation's
            // user name, and name and icon are what Constant.CHATMAP holds for it, if anything.
            EMMessage message = conversation.getLastMessage();
            //最近会话消息解析
            String decription = EaseCommonUtils.getMessageDigest(message, context);
            // A message flagged with VIDEORESUME gets a fixed phrase before its digest when the
            // current user is not a hunter; hunters see the digest alone.
            if (message.getBooleanAttribute(SysConfig.VIDEORESUME, false)) {
                if (!CommonUtils.isHunter()) {
                    holder.tv_decription.setText("向您发送了" + decription);
                } else {
                    holder.tv_decription.setText(decription);
                }
            } else {
                holder.tv_decription.setText(decription);
            }
            //设置时间
            String time = DateFormatUtils.getDateTime(message.getMsgTime());
            holder.tv_time.setText(time);
            //设置昵称
            final String hxId = lastMessageFromOthers != null ? lastMessageFromOthers.getStringAttribute("hxId") : message.getUserName();
            UserInfo cached = Constant.CHATMAP.get(hxId);
            final String nickName = lastMessageFromOthers != null ? lastMessageFromOthers.getStringAttribute("nickName") : cached != null ? cached.getName() : "";
            final String headImage = lastMessageFromOthers != null ? lastMessageFromOthers.getStringAttribute("icon") : cached != null ? cached.getIconUrl() : "";
            holder.tv_company.setText(nickName);
            // A cached entry decides the avatar even when the latest message carries a newer icon;
            // only the database branch below refreshes stored details.
            if (Constant.CHATMAP.containsKey(hxId)) {
                EaseUserUtils.setUserAvatar(context, Constant.CHATMAP.get(hxId).getIconUrl(), holder.iv_icon);
            } else if (lastMessageFromOthers == null) {
                EaseUserUtils.setUserAvatar(context, headImage, holder.iv_icon);
            } else {
                DaoHelper helper = DaoHelper.getInstance(CommonUtils.getContext());
                List<UserInfo> infos = helper.findSaved(hxId);
                // A non-null result is taken to hold at least one entry; an empty list throws and
                // lands in the catch, which blanks the row.
                if (infos != null) {
                    UserInfo info = infos.get(0);
                    //设置头像
                    EaseUserUtils.setUserAvatar(context, info.getIconUrl(), holder.iv_icon);
                    // Cached before its fields are updated; the cache holds this same object, so
                    // the updates below reach it too.
                    Constant.CHATMAP.put(hxId, info);
                    String icon = lastMessageFromOthers.getStringAttribute("icon");
                    String name = lastMessageFromOthers.getStringAttribute("nickName");
                    if (!icon.equals(info.getIconUrl())) {
                        info.setIconUrl(icon);
                    }
                    if (!name.equals(info.getName())) {
                        info.setName(name);
                    }
                    // Written back on each bind that reaches this branch, changed or not.
                    helper.updateUser(info);
                } else {
                    // With no stored record, the message's icon and name are shown, saved to the
                    // database and cached, so later binds take the cache branch.
                    String icon = lastMessageFromOthers.getStringAttribute("icon");
                    String name = lastMessageFromOthers.getStringAttribute("nickName");
                    //设置头像
                    EaseUserUtils.setUserAvatar(context, icon, holder.iv_icon);
                    //保存用户信息
                    UserInfo info = new UserInfo();
                    info.setHxId(hxId);
                    info.setName(name);
                    info.setIconUrl(icon);
                    helper.insertUser(info);
                    Constant.CHATMAP.put(hxId, info);
                }
            }
            // The listener keeps position, nickName, hxId and headImage as they were at this bind.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转聊天界面
                    if (onAdapterItemClickListener != null) {
                        // userId and companyId are read from the cache at click time, and are null
                        // when the hxId is not cached.
                        UserInfo info = Constant.CHATMAP.get(hxId);
                        onAdapterItemClickListener.onAdapterItemClick(position, nickName, hxId, headImage, info != null ? info.getUserId() : null, info != null ? info.getCompanyId() : null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_company.setText("");
            EaseUserUtils.setUserAvatar(context, "", holder.iv_icon);
            holder.rootView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the row's views, looked up once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageViewRoundOval iv_icon;
        ImageView iv_unRead;
        TextView tv_company;
        TextView tv_decription;
        TextView tv_time;
        RelativeLayout rootView;

        public ViewHolder(View item) {
            super(item);
            iv_icon = (ImageViewRoundOval) item.findViewById(R.id.iv_jobmessage_icon);
            iv_unRead = (ImageView) item.findViewById(R.id.iv_jobmessage_unread);
            tv_company = (TextView) item.findViewById(R.id.tv_jobmessage_company);
            tv_decription = (TextView) item.findViewById(R.id.tv_jobmessage_decription);
            tv_time = (TextView) item.findViewById(R.id.tv_jobmessage_time);
            rootView = (RelativeLayout) item.findViewById(R.id.rl_jobmessage_content);
            iv_icon.setType(0);
        }
    }

    /**
     * 设置adapter的点击事件接口
     *
     * @param onAdapterItemClickListener 接口
     */
    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        // Replaces any earlier listener; passing null turns row taps off.
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    /**
     * adapter的点击事件接口
     */
    public interface OnAdapterItemClickListener {
        void onAdapterItemClick(int position, String nickName, String hxId, String headImage, String userId, String companyId);
    }
}
