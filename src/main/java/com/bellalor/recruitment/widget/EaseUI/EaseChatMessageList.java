/*
 * Binds a Hyphenate conversation to a ListView through MessageAdapter. init fetches or creates the
 * conversation, attaches the adapter and shows the newest message. Each refresh variant hops to
 * the main thread and runs refreshMessages, which copies the non-command messages into a fresh
 * list for the adapter, then may set the scroll position. bind fills a recycled row from one
 * message and routes the row's clicks, long clicks and resend taps to the single
 * MessageListItemClickListener, passing that message or its sender.
 */
package com.bellalor.recruitment.widget.EaseUI;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.utils.DateFormatUtils;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.widget.EaseUI.utils.EaseCommonUtils;
import com.bellalor.recruitment.widget.EaseUI.utils.EaseUserUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个会话的消息列表：SwipeRefreshLayout（下拉加载更早的消息）包着 ListView。
 * ListView 和 SwipeRefreshLayout 在 init 之前就能取到（可先加头部）；init 后列表显示该会话内存中的消息。
 * 每行一条消息，自己的在右、对方的在左：文字、图片、视频简历（带 videoResume 属性的文字消息，显示封面和时长），
 * 其它类型显示摘要；命令消息不显示。自己的消息显示发送状态，失败时可点“重发”。
 * refresh 系列方法可在任何线程调用，会切到主线程执行。
 */
public class EaseChatMessageList extends RelativeLayout {

    /**
     * Values returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1.
     */
    private static final int VIEW_TYPE_SEND = 0;
    private static final int VIEW_TYPE_RECEIVE = 1;
    /** 与上一条消息相隔超过这么久（毫秒）时显示时间 */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private EMConversation conversation;
    private MessageAdapter adapter;
    private MessageListItemClickListener itemClickListener;
    /**
     * Bound to the main looper, so posted refreshes run on the UI thread whichever thread called
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_chat_message_list, this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ease_chat_swipe_layout);
        listView = (ListView) findViewById(R.id.ease_chat_list_view);
    }

    /**
     * 绑定到和 toChatUsername 的会话并显示，停在最后一条
     *
     * @param chatType      聊天类型，1 为单聊
     * @param rowProvider   自定义消息行，未使用（调用方传 null）
     */
    public void init(String toChatUsername, int chatType, Object rowProvider) {
        // The final true asks the SDK to create the conversation when none exists yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        // The adapter must exist before the first refresh because refreshMessages does nothing
        // while it is null; any refresh called before init is a no-op.
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public ListView getListView() {
        return listView;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 重新读取会话中的消息并刷新
     */
    public void refresh() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                refreshMessages();
            }
        });
    }

    /**
     * 刷新并滚到最后一条
     */
    public void refreshSelectLast() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                refreshMessages();
                // getCount counts the refreshed list, so this lands on the newest message.
                listView.setSelection(listView.getCount() - 1);
            }
        });
    }

    /**
     * 刷新并滚到 position（加载更早的消息后停在原来的位置附近）
     */
    public void refreshSeekTo(final int position) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                refreshMessages();
                // position counts rows in the refreshed, command-free list; e.g. after 20 older
                // messages load in front, seeking to 20 puts the previously first message back at
                // the top.
                listView.setSelection(position);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the work runs synchronously; from other threads it is posted and runs
        // later, after the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private void refreshMessages() {
        if (adapter == null) {
            return;
        }
        // A new list is built and swapped in whole, so the adapter never sees a partly filled list
        // and never holds the conversation's own list.
        List<EMMessage> messages = new ArrayList<>();
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                // Command messages are skipped, so adapter positions differ from conversation
                // positions whenever the conversation holds any.
                if (message.getType() != EMMessage.Type.CMD) {
                    messages.add(message);
                }
            }
        }
        adapter.messages = messages;
        adapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {

        List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position; it does not identify a message across refreshes.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make ListView recycle sent rows only into sent rows and received rows
            // only into received rows, which is why getView can choose the layout just once, at
            // inflate time.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).direct() == EMMessage.Direct.SEND ? VIEW_TYPE_SEND : VIEW_TYPE_RECEIVE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                int layout = getItemViewType(position) == VIEW_TYPE_SEND ? R.layout.ease_row_sent_message : R.layout.ease_row_received_message;
                convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bind(holder, position);
            return convertView;
        }

        private void bind(ViewHolder holder, int position) {
            final EMMessage message = getItem(position);

            // 第一条，或与上一条相隔较久时显示时间
            if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP) {
                holder.tv_timestamp.setText(DateFormatUtils.formatChatTime(message.getMsgTime()));
                holder.tv_timestamp.setVisibility(VISIBLE);
            } else {
                holder.tv_timestamp.setVisibility(GONE);
            }

            // 头像是消息里带的发送方头像
            EaseUserUtils.setUserAvatar(getContext(), message.getStringAttribute("icon", ""), holder.iv_avatar);

            // All three content views are reset first because a recycled row may still show the
            // previous message's kind.
            holder.tv_text.setVisibility(GONE);
            holder.iv_image.setVisibility(GONE);
            holder.rl_video.setVisibility(GONE);
            if (message.getType() == EMMessage.Type.IMAGE) {
                EMImageMessageBody body = (EMImageMessageBody) message.getBody();
                // Sent images load from the local file and received ones from the thumbnail URL;
                // the placeholder colour covers both loading and failure.
                String path = message.direct() == EMMessage.Direct.SEND ? body.getLocalUrl() : body.getThumbnailUrl();
                holder.iv_image.setVisibility(VISIBLE);
                Glide.with(getContext()).load(path)
                        .apply(new RequestOptions().placeholder(R.color.ease_image_placeholder).error(R.color.ease_image_placeholder))
                        .into(holder.iv_image);
            } else if (message.getType() == EMMessage.Type.TXT) {
                holder.tv_text.setVisibility(VISIBLE);
                holder.tv_text.setText(((EMTextMessageBody) message.getBody()).getMessage());
                if (message.getBooleanAttribute(SysConfig.VIDEORESUME, false)) {
                    // 视频简历：文字下面是封面和时长（秒）
                    holder.rl_video.setVisibility(VISIBLE);
                    // Cleared before loading so a recycled row does not briefly show another
                    // message's cover.
                    holder.iv_video_thumb.setImageDrawable(null);
                    GlideHelper.displayImage(message.getStringAttribute(SysConfig.THUMBURL, ""), holder.iv_video_thumb);
                    // A missing duration yields "", which formatDuration returns unchanged.
                    holder.tv_video_time.setText(formatDuration(message.getStringAttribute(SysConfig.VIDEODURATION, "")));
                }
            } else {
                holder.tv_text.setVisibility(VISIBLE);
                // Any other non-command type shows only the summary text from getMessageDigest.
                holder.tv_text.setText(EaseCommonUtils.getMessageDigest(message, getContext()));
            }

            // 发送状态：发送中显示进度，失败显示“重发”
            if (holder.pb_progress != null) {
                EMMessage.Status status = message.status();
                // CREATE counts as sending too, so a message not yet started still shows the
                // spinner.
                holder.pb_progress.setVisibility(status == EMMessage.Status.INPROGRESS || status == EMMessage.Status.CREATE ? VISIBLE : GONE);
                holder.tv_resend.setVisibility(status == EMMessage.Status.FAIL ? VISIBLE : GONE);
                // Called on every bind, so scrolling or refreshing reports the same in-progress
                // message again.
                if (status == EMMessage.Status.INPROGRESS && itemClickListener != null) {
                    itemClickListener.onMessageInProgress(message);
                }
                // Listeners are replaced on each bind and capture this final message, so a
                // recycled row reports the message it currently shows.
                holder.tv_resend.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onResendClick(message);
                        }
                    }
                });
            }

            holder.ll_bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleClick(message);
                    }
                }
            });
            holder.ll_bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });
            holder.iv_avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getFrom is the sender's username, so on a sent row this is the local
                        // user.
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
            holder.iv_avatar.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarLongClick(message.getFrom());
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 秒数显示成 mm:ss，不是数字时原样显示
     */
    private static String formatDuration(String seconds) {
        try {
            // Example: "125" gives 02:05; minutes are not capped, so "3600" gives 60:00. Text that
            // is not a whole number, including "", is returned unchanged.
            long s = Long.parseLong(seconds.trim());
            return String.format("%02d:%02d", s / 60, s % 60);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    private static class ViewHolder {
        TextView tv_timestamp;
        ImageView iv_avatar;
        View ll_bubble;
        TextView tv_text;
        ImageView iv_image;
        View rl_video;
        ImageView iv_video_thumb;
        TextView tv_video_time;
        ProgressBar pb_progress; // 只有自己的消息有
        TextView tv_resend;      // 只有自己的消息有

        /**
         * Lookups run once per inflated row; getView caches the holder with setTag.
         */
        ViewHolder(View view) {
            tv_timestamp = (TextView) view.findViewById(R.id.ease_row_timestamp);
            iv_avatar = (ImageView) view.findViewById(R.id.ease_row_avatar);
            ll_bubble = view.findViewById(R.id.ease_row_bubble);
            tv_text = (TextView) view.findViewById(R.id.ease_row_text);
            iv_image = (ImageView) view.findViewById(R.id.ease_row_image);
            rl_video = view.findViewById(R.id.ease_row_video_resume);
            iv_video_thumb = (ImageView) view.findViewById(R.id.ease_row_video_thumb);
            tv_video_time = (TextView) view.findViewById(R.id.ease_row_video_time);
            pb_progress = (ProgressBar) view.findViewById(R.id.ease_row_progress);
            tv_resend = (TextView) view.findViewById(R.id.ease_row_resend);
        }
    }

    public interface MessageListItemClickListener {
        /**
         * 点“重发”（发送失败的消息）
         */
        boolean onResendClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);

        /**
         * 点消息气泡
         */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        /**
         * 显示一条发送中的消息时回调
         */
        void onMessageInProgress(EMMessage message);
    }
}
