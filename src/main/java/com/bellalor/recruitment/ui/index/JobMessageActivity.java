/*
 * Lists the chat conversations held by the Hyphenate client, newest first, and opens ChatActivity
 * for the one tapped. The list is rebuilt by refresh on resume, on pull-to-refresh and on local
 * broadcasts of contact or group changes. refresh copies each conversation that has at least one
 * message into conversationList, sorted by last message time, and notifies the adapter. A
 * connection listener and the broadcast receiver are registered in initLogic and removed in
 * onDestroy.
 */
package com.bellalor.recruitment.ui.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.JobMessageAdapter;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class JobMessageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.swiperefresh_message)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_message)
    RecyclerView recycler;
    private JobMessageAdapter mAdapter;
    private List<String> datas = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * Passed to the adapter at creation; refresh clears and refills this same instance before
     * notifying the adapter.
     */
    protected List<EMConversation> conversationList = new ArrayList<>();
    /**
     * Set by the connection listener for the listed disconnect codes.
     */
    private boolean isConflict;
    private static final int MSG_REFRESH = 2;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;


    @Override
    public int initView() {
        return R.layout.activity_message;
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);

        mAdapter.setOnAdapterItemClickListener(new JobMessageAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int position, String nickName, String hxId, String headImage, String userId, String companyId) {
                Log.e("aaa","hxiD = "+hxId);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("nickName", nickName);
                intent.putExtra("hxId", hxId);
                intent.putExtra("head", hxId);
                intent.putExtra("chatUserName",conversationList.get(position).getLastMessage().getUserName());
                intent.putExtra("userId", userId);
                intent.putExtra("companyId", companyId);
                intent.putExtra("headImage", headImage);
                // If the chosen message's video id attribute can't be read, the exception is
                // printed and the chat still opens, without videoId.
                try {
                    // 对方还没回复时，取自己最后一条消息带的视频ID
                    EMMessage message = conversationList.get(position).getLatestMessageFromOthers();
                    if (message == null) {
                        message = conversationList.get(position).getLastMessage();
                    }
                    intent.putExtra("videoId", message.getStringAttribute(SysConfig.VIDEOID));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

    }

    @Override
    protected void initLogic() {
        tv_title.setText("求职通知");
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(mLayoutManager);
        mAdapter = new JobMessageAdapter(context, conversationList);
        recycler.setAdapter(mAdapter);

        //注册一个监听连接状态的listener
        EMClient.getInstance().addConnectionListener(connectionListener);
        registerBroadcastReceiver();

    }

    /**
     * A broadcast of either action rebuilds the conversation list through refresh.
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // 刷新 conversation list
                refresh();


            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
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

    public void refresh() {
        // The list is cleared and refilled in place, so the adapter keeps the same list instance;
        // the spinner is stopped whether or not a swipe started it.
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        swipeRefreshLayout.setRefreshing(false);

    }

    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the map's lock while iterating its values; empty conversations are skipped because
        // they have no last message to order by.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sort failure is printed, and the unsorted order is kept.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }


    /**
     * sort conversations according time stamp of last message
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Descending by timestamp: times 200 and 100 order as 200 then 100; equal times
                // compare as 0, and Collections.sort keeps their prior order.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to this screen, so new messages exchanged in a chat appear in the
        // list.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(final int error) {
            // These codes only set isConflict; any other code calls onConnectionDisconnected on
            // the UI thread.
            if (error == 207 || error == 206 || error == 305
                    || error == 216 || error == 217) {
                isConflict = true;
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        onConnectionDisconnected();
                    }
                });
            }
        }

        @Override
        public void onConnected() {
            runOnUiThread(new Runnable() {
                public void run() {
                    onConnectionConnected();
                }
            });
        }

    };

    /**
     * Empty hooks that the listener calls on the UI thread; subclasses may override them.
     */
    protected void onConnectionConnected() {

    }

    protected void onConnectionDisconnected() {

    }


}
