/*
 * Runs a one-to-one chat screen on the Hyphenate chat SDK with the user named by the intent's
 * "chatUserName" extra. It opens or creates that conversation, tops it up to a page of history,
 * and shows it in an EaseChatMessageList. That list's inner list view carries a header with the
 * other side's profile, filled from a Retrofit call when a videoId is given. Every outgoing text,
 * image, video and video-resume message goes through the chat manager with the local user's icon,
 * nickname and hx id attached as attributes; SDK listener events and the status callback refresh
 * the list only after onMessageListInit has set isMessageListInited. A header button or a sticky
 * InfoMessageEvent opens a request dialog that can lead to video selection, which comes back
 * through onActivityResult; initEvent uses bt_request and swipeRefreshLayout, which are assigned
 * in initLogic, so initLogic has to run first.
 */
package com.bellalor.recruitment.ui.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.addapp.pickers.util.LogUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.constant.UIConstant;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ChatInfoBean;
import com.bellalor.recruitment.domain.OverChatBean;
import com.bellalor.recruitment.domain.VideoDetailBean;
import com.bellalor.recruitment.event.InfoMessageEvent;
import com.bellalor.recruitment.utils.AnimDialogUtils;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.DateFormatUtils;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.utils.SharedPreferencesUtils;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.utils.VideoManageUtils;
import com.bellalor.recruitment.widget.EaseUI.EaseAlertDialog;
import com.bellalor.recruitment.widget.EaseUI.EaseChatExtendMenu;
import com.bellalor.recruitment.widget.EaseUI.EaseChatInputMenu;
import com.bellalor.recruitment.widget.EaseUI.EaseChatMessageList;
import com.bellalor.recruitment.widget.EaseUI.EaseUI;
import com.bellalor.recruitment.widget.EaseUI.domain.EaseEmojicon;
import com.bellalor.recruitment.widget.EaseUI.utils.EaseCommonUtils;
import com.bellalor.recruitment.widget.ImageViewRoundOval;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for the back button, and as the SDK message listener while it
 * is resumed.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMMessageListener {

    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    /**
     * Chat message widget; initLogic takes its swipe-refresh layout and inner ListView out of it
     * into the fields below.
     */
    @BindView(R.id.em_chat_list)
    EaseChatMessageList list;
    @BindView(R.id.ei_chat_input)
    EaseChatInputMenu inputMenu;

    /**
     * Null until initLogic copies it from list; stopped at the end of every loadMoreLocalMessage
     * call.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView chatList;
    private InputMethodManager inputManager;
    /**
     * Set by onConversationInit and used for paging and read marking; onMessageReceived
     * dereferences it for matching messages.
     */
    private EMConversation conversation;
    /**
     * Set true at the end of onMessageListInit; every list.refresh call from callbacks and
     * listeners checks it first.
     */
    private boolean isMessageListInited;
    /**
     * Checked before a pull-to-refresh page is loaded and reset to false once a page has been
     * read.
     */
    private boolean isloading;

    /**
     * Fixed to 1 in initLogic and converted with EaseCommonUtils.getConversationType whenever the
     * SDK needs a conversation type.
     */
    private int chatType;
    /**
     * Conversation id read from the intent; it is the recipient of every outgoing message and the
     * key that incoming messages are matched against.
     */
    private String toChatUsername;
    private String videoId;
    /**
     * Falls back to toChatUsername when the intent extra is empty; only passed on to the report
     * screen.
     */
    private String hxId;
    private String nickName;
    /**
     * Read from the intent, then possibly replaced by getInfoTask; updateData sends nothing while
     * it is null.
     */
    private String userId;
    private String companyId;
    private String headImage;
    private String id;
    /**
     * Written to onSaveInstanceState and restored in onCreate, so a capture result still finds its
     * file after the screen is recreated.
     */
    private File cameraFile; // 相机图片

    private MyItemClickListener extendMenuItemClickListener;

    private String icon;//获取本地用户头像
    private String name;//获取本地用户名字
    private String hxName; // 环信id

    /**
     * Empty until getInfoTask succeeds; the request dialog shows them when it is not opened from
     * an incoming request.
     */
    private String toName = "";
    private String toIcon = "";

    private long time; // 建立连接时间

    private Button bt_request; // 请求视频简历
    private ImageViewRoundOval iv_icon; // 对方头像
    private TextView tv_name;
    private TextView tv_jobType;
    private TextView tv_city;
    private TextView tv_area;
    private TextView tv_salary;
    private TextView tv_expecrience;
    private TextView tv_education;
    private TextView tv_chatTime; //聊天时间

    /**
     * Extend-menu item ids, handed to the input menu and switched on in MyItemClickListener.
     */
    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;
    static final int ITEM_REPORT = 3;
    static final int ITEM_BLACKLIST = 4;

    /**
     * The three arrays are parallel and are indexed together in registerExtendMenuItem, so they
     * must keep the same length and order.
     */
    protected String[] itemStrings = {"拍照", "相册", "举报", "加入黑名单"};
    protected int[] itemdrawables = {R.mipmap.ic_photograph, R.mipmap.ic_photo, R.mipmap.ic_report, R.mipmap.ic_blacklist};
    protected int[] itemIds = {ITEM_TAKE_PICTURE, ITEM_PICTURE, ITEM_REPORT, ITEM_BLACKLIST};

    /**
     * Request codes for activities started here; the gallery picker uses the library's
     * PictureConfig.CHOOSE_REQUEST instead of REQUEST_CODE_PIC.
     */
    protected static final int REQUEST_CODE_CAMERA = 5;
    protected static final int REQUEST_CODE_PIC = 6;
    protected static final int REQUEST_CODE_VIDEORESUME = 7; // 视频简历requestcode

    /**
     * Because this is false, history comes from the local database; when true, initLogic creates
     * fetchQueue and onConversationInit fetches from the server on it.
     */
    private boolean isRoaming = false;
    /**
     * Page size for both the initial top-up and each pull-to-refresh page.
     */
    private int pagesize = 20;
    private ExecutorService fetchQueue;

    /**
     * Created on the main thread with the activity, so delayed refresh work runs on the UI thread.
     */
    protected Handler handler = new Handler();
    /**
     * Cleared once a page returns fewer than pagesize messages or none; after that every pull only
     * shows the "no more messages" toast.
     */
    private boolean haveMoreData = true;

    @Override
    public int initView() {
        // Layout inflated for this screen; the bound views above come from it.
        return R.layout.activity_chat;
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        // The header button behaves by role: a hunter gets the request dialog, and anyone else
        // sends a video-resume request to the other side.
        bt_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isHunter()) {
                    showRequestVideoDialog(false, null);
                } else {
                    // A CMD message carrying the "requestVideo" action plus the sender's icon,
                    // nickname and hx id, so the receiver can show who is asking.
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                    message.setAttribute("icon", icon);
                    message.setAttribute("nickName", name);
                    message.setAttribute("hxId", hxName);
                    EMCmdMessageBody cmdBody = new EMCmdMessageBody("requestVideo");
                    message.setTo(toChatUsername);
                    message.addBody(cmdBody);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    UiUtils.showToast("请求发送建立成功");
                    // One second later a visible text request follows; it goes through
                    // sendTextMessage, which also reports the chat state with updateData("false").
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendTextMessage("你好！方便发送一份简历过来吗？");
                        }
                    }, 1000);
                }
            }
        });
        // Registered here and again in onResume, and removed in onPause.
        EMClient.getInstance().chatManager().addMessageListener(this);
        setListItemClickListener();
        setRefreshLayoutListener();

        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Returning true consumes touches on the voice button, so no voice recording
                // starts from it.
                return true;
            }
        });
    }

    protected void setRefreshLayoutListener() {
        // Pull-to-refresh waits 600 ms on the main handler before loading an older page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreLocalMessage();
                    }
                }, 600);
            }
        });
    }

    /**
     * Loads the next older page only while the list is scrolled to its top, no load is running and
     * more data is expected. The oldest in-memory message is the anchor, and up to pagesize older
     * messages are read from the database. Example with pagesize 20: a page of 20 keeps
     * haveMoreData true, a page of 7 or 0 clears it. A list not at the top also gets the "no more
     * messages" toast.
     */
    private void loadMoreLocalMessage() {
        if (chatList.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
            List<EMMessage> messages = null;
            try {
                if (conversation.getAllMessages().size() == 0) {
                    // With nothing in memory there is no oldest message to anchor on, so the load
                    // starts without a message id.
                    messages = conversation.loadMoreMsgFromDB(conversation.getAllMessages().size()==0 ? "" : conversation.getAllMessages().get(0).getMsgId(),
                            pagesize);
                } else {
                    messages = conversation.loadMoreMsgFromDB(conversation.getAllMessages().get(0).getMsgId(), pagesize);

                }
            }catch(Exception e){
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            if (messages.size() > 0) {
                // Refreshes and seeks to index messages.size() - 1, the newest message of the page
                // just placed at the top.
                list.refreshSeekTo(messages.size() - 1);
                if (messages.size() != pagesize) {
                    haveMoreData = false;
                }
            } else {
                haveMoreData = false;
            }

            isloading = false;

        } else {
            UiUtils.showToast(getResources().getString(R.string.no_more_messages));
        }
        // The spinner is stopped whether a page was loaded or not.
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * listview item
     */
    protected void setListItemClickListener() {
        list.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {

            @Override
            public boolean onResendClick(final EMMessage message) {
                // Resending needs a confirmation; a cancelled dialog leaves the failed message as
                // it is.
                new EaseAlertDialog(context, R.string.resend, R.string.confirm_resend, null, new EaseAlertDialog.AlertDialogUser() {

                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (!confirmed) {
                            return;
                        }
                        // Puts the message back into the created state before passing it to
                        // sendMessage, which re-attaches the sender attributes and the status
                        // callback.
                        message.setStatus(EMMessage.Status.CREATE);
                        sendMessage(message);
                    }
                }, true).show();
                return true;
            }

            @Override
            public void onUserAvatarClick(String username) {
            }

            @Override
            public void onUserAvatarLongClick(String username) {
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                // 图片消息查看大图，视频简历消息播放视频
                if (message.getType() == EMMessage.Type.IMAGE) {
                    enterBigImageActivity(message);
                } else if (message.getType() == EMMessage.Type.TXT && message.getBooleanAttribute(SysConfig.VIDEORESUME, false)) {
                    try {
                        String videoUrl = message.getStringAttribute(SysConfig.VIDEOURL);
                        Intent intent = new Intent(context, ShowVideoResumeActivity.class);
                        intent.putExtra("videoUrl", videoUrl);
                        startActivity(intent);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
            }

            @Override
            public void onMessageInProgress(final EMMessage message) {
                // Attaches the shared callback so upload progress and the final result refresh the
                // list.
                message.setMessageStatusCallback(messageStatusCallback);
            }
        });
    }

    private void enterBigImageActivity(EMMessage message) {
        // Assumes an image body; onBubbleClick only calls it for IMAGE messages.
        EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
        Intent intent = new Intent(context, ShowBigImageActivity.class);
        File file = new File(imgBody.getLocalUrl());
        // A local file is handed over as a file URI; otherwise the viewer gets the message id and
        // the expected local path.
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
        } else {
            // The local full size pic does not exist yet.
            // ShowBigImage needs to download it from the server
            // first
            intent.putExtra("messageId", message.getMsgId());
            intent.putExtra("localUrl", imgBody.getLocalUrl());
        }
        // A read receipt is sent only for received, single-chat messages not yet acked; if the ack
        // fails it is printed and the viewer still opens.
        if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked() && message
                .getChatType() == EMMessage.ChatType.Chat) {
            // 判断如果是图片消息，并且没有被阅读过
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startActivity(intent);
    }

    @Override
    protected void initLogic() {
        // Builds the header before any intent data is read, because the header fields get text
        // from it below and later from getInfoTask.
        LogUtils.error("********** INITLOGIC ");
        //加载headview
        View headview = LayoutInflater.from(context).inflate(R.layout.chat_header, chatList, false);
        tv_jobType = (TextView) headview.findViewById(R.id.tv_chat_header_jobtype);
        tv_city = (TextView) headview.findViewById(R.id.tv_chat_header_city);
        tv_area = (TextView) headview.findViewById(R.id.tv_chat_header_areas);
        tv_expecrience = (TextView) headview.findViewById(R.id.tv_chat_header_expecrience);
        tv_education = (TextView) headview.findViewById(R.id.tv_chat_header_education);
        tv_salary = (TextView) headview.findViewById(R.id.tv_chat_header_salary);
        tv_name = (TextView) headview.findViewById(R.id.tv_chat_header_name);
        tv_chatTime = (TextView) headview.findViewById(R.id.tv_chat_header_time); //聊天时间

        iv_icon = (ImageViewRoundOval) headview.findViewById(R.id.iv_chat_header_icon);
        iv_icon.setType(0);
        bt_request = (Button) headview.findViewById(R.id.bt_chat_header_requestvedio);
        // The header button text depends on the current role: company users request a resume,
        // others send one.
        if (SysConfig.CURRENTROLE == SysConfig.TYPE_LOGIN_COMPANY){
            bt_request.setText("请求发送简历");
        }else {
            bt_request.setText("发送简历");
        }

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 根据ID判断是哪一个聊天
        toChatUsername = getIntent().getStringExtra("chatUserName");
        videoId = getIntent().getStringExtra("videoId");
        hxId = getIntent().getStringExtra("hxId");
        // Without an hxId extra the conversation id is used, so the report screen always gets an
        // id.
        if (TextUtils.isEmpty(hxId)) {
            hxId = toChatUsername;
        }
        nickName = getIntent().getStringExtra("nickName");
        userId = getIntent().getStringExtra("userId");
        companyId = getIntent().getStringExtra("companyId");
        headImage = getIntent().getStringExtra("headImage");
        tv_title.setText(nickName);

        icon = SharedPreferencesUtils.getUserIcon(); // 获取本地头像
        name = SharedPreferencesUtils.getUserName(); // 获取本地昵称
        hxName = SharedPreferencesUtils.getHxName(); // 获取hxName
        chatType = 1;
        // The refresh layout and the list view come from the message widget; loadMoreLocalMessage
        // and the header both need them.
        swipeRefreshLayout = list.getSwipeRefreshLayout();
        chatList = list.getListView();

        //设置listview添加头部
        chatList.addHeaderView(headview);
        // The executor must exist before onConversationInit, which submits the server fetch to it
        // when roaming.
        if (isRoaming) {
            fetchQueue = Executors.newSingleThreadExecutor();
        }

        // Created before registerExtendMenuItem, which passes this listener to each menu item.
        extendMenuItemClickListener = new MyItemClickListener();

        registerExtendMenuItem();
        // init input menu
        inputMenu.init(null);
        // The conversation is opened and topped up before the message list is initialised on the
        // same conversation id.
        onConversationInit();
        onMessageListInit();

        // Without a videoId no profile request is made, and the header shows only the nickname and
        // head image from the intent.
        if (!TextUtils.isEmpty(videoId)){
            getInfoTask();
        }
        tv_name.setText(nickName);
        GlideHelper.displayImage(headImage, iv_icon, R.mipmap.ic_head_portrait);
    }


    /**
     * 获得简历详情
     */
    private void getInfoTask() {
        // Sends the login ticket, the video id and the current role as a string; only a response
        // whose result flag is set changes the screen, and errors are ignored, leaving the header
        // empty.
        RetrofitClient.getInstance(context).getChatInfo(CommonUtils.getTicket(), videoId, SysConfig.CURRENTROLE + "", new Observer<ChatInfoBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ChatInfoBean beanInfo) {
                if (beanInfo.isResult()) {
                    //显示信息
                    ChatInfoBean.Object1Bean object1Bean = beanInfo.getObject1();
                    if (object1Bean != null){
                        tv_jobType.setText(object1Bean.getPositionId());
                        tv_city.setText( object1Bean.getCity());
                        tv_area.setText(object1Bean.getArea() );
                        tv_expecrience.setText( object1Bean.getExperience());
                        tv_education.setText(object1Bean.getEducation());

                        // The upper salary bound gets "k" appended only when it does not already
                        // contain it; for example "8" and "12" give "8-12k", and "8" and "12k"
                        // also give "8-12k".
                        if (object1Bean.getExpectMoneyUp().contains("k")){
                            tv_salary.setText(object1Bean.getExpectMoneyDown()+"-"+object1Bean.getExpectMoneyUp());
                        }else {
                            tv_salary.setText(object1Bean.getExpectMoneyDown()+"-"+object1Bean.getExpectMoneyUp()+"k");
                        }

                    }
                    ChatInfoBean.Object2Bean object2Bean = beanInfo.getObject2();
                    ChatInfoBean.Object3Bean object3Bean = beanInfo.getObject3();
                    // The ids returned here replace the intent values and are the ones updateData
                    // reports later.
                    if (object2Bean != null) {
                        userId = object2Bean.getUserId();
                    }

                    if (object3Bean != null) {
                        companyId = object3Bean.getCompanyId();
                    }

                    // For hunters the object3 name and icon are preferred and object2 is the
                    // fallback; other roles only use object2's real name and icon.
                    if (CommonUtils.isHunter()) {
                        if (object3Bean != null) {
                            toName = object3Bean.getName();
                            toIcon = object3Bean.getIcon();
                        } else if (object2Bean != null) {
                            toName = object2Bean.getRealName();
                            toIcon = object2Bean.getIcon();
                        }
                    } else {
                        if (object2Bean != null) {
                            toName = object2Bean.getRealName();
                            toIcon = object2Bean.getIcon();
                        }
                    }

                    String dateTime;
                    // A stored start time of 0 makes the header show the current time instead.
                    if (Constant.CHATSTARTTIME!=0){
                        dateTime = DateFormatUtils.formatChatTime(Constant.CHATSTARTTIME);
                    }else {
                        dateTime = DateFormatUtils.formatChatTime(System.currentTimeMillis());
                    }
                    tv_chatTime.setText(dateTime + "发起沟通");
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
     * init conversation
     */
    protected void onConversationInit() {
        // The final true lets the SDK create the conversation when none exists yet; all its
        // messages are then marked read.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils
                .getConversationType(chatType), true);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            if (!isRoaming) {
                final List<EMMessage> msgs = conversation.getAllMessages();
                int msgCount = msgs != null ? msgs.size() : 0;
                // Tops memory up to one page from the local database. Example with pagesize 20: 5
                // messages in memory and 30 stored load 15 more older than the first one; with
                // none in memory the anchor id stays null.
                if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
                    String msgId = null;
                    if (msgs != null && msgs.size() > 0) {
                        msgId = msgs.get(0).getMsgId();
                    }
                    conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
                }
            } else {
                // 从环信服务器上加载
                fetchQueue.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMClient.getInstance().chatManager().fetchHistoryMessages(toChatUsername, EaseCommonUtils
                                            .getConversationType(chatType), pagesize,
                                    "");
                            final List<EMMessage> msgs = conversation.getAllMessages();
                            int msgCount = msgs != null ? msgs.size() : 0;
                            if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
                                String msgId = null;
                                if (msgs != null && msgs.size() > 0) {
                                    msgId = msgs.get(0).getMsgId();
                                }
                                conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
                            }
                            list.refreshSelectLast();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * init message list
     */
    protected void onMessageListInit() {

        // The conversation type passed here is 1, the same value held in chatType.
        list.init(toChatUsername, 1, null);

        //触摸列表时隐藏软键盘和扩展菜单
        list.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenuContainer();
                return false;
            }
        });
        isMessageListInited = true;
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // Hides the keyboard only when the window's soft input mode is not already the hidden
        // state and some view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * send message by edittext
     */
    protected void sendTextMessage(String content) {
        // Every text message also reports the chat state with forbid set to "false".
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
        updateData("false");

    }

    /**
     * 修改简历沟通状态 forbid:是否禁止发送视频
     */
    private void updateData(String forbid){
        // Posts the chat state for userId and companyId; a null userId or forbid sends nothing,
        // and both the response and any error are ignored. Video resumes report "true" and text
        // messages report "false".
        if (userId != null && forbid != null){
            RetrofitClient.getInstance(context).overChating(userId, forbid, companyId, new Observer<OverChatBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(OverChatBean beanInfo) {


                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * send message to server
     *
     */
    protected void sendMessage(EMMessage message) {
        // Null messages are ignored. Each message gets the sender's icon, nickname and hx id plus
        // the video id, which stays null without a videoId extra.
        if (message == null) {
            return;
        }
        //设置扩展属性
        message.setAttribute("icon", icon);
        message.setAttribute("nickName", name);
        message.setAttribute("hxId", hxName);
        message.setAttribute(SysConfig.VIDEOID, videoId); // 视频ID
        message.setMessageStatusCallback(messageStatusCallback);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Status updates refresh the list through the callback; the immediate refresh only happens
        // once the list exists.
        if (isMessageListInited) {
            list.refreshSelectLast();
        }
    }

    protected void registerExtendMenuItem() {
        // Registers item i with the title, icon and id at the same index of the three arrays.
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is routed here; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_public_back:
                finish();
                break;
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // A message belongs to this chat when its sender, recipient or conversation id equals
        // toChatUsername; only those refresh the list and are marked read. The notifier still
        // vibrates and plays a tone for every received message, including those from other
        // conversations.
        for (EMMessage message : messages) {
            String username = message.getFrom();
            Log.e("aaaaa", "onMessageReceived = from " + message.getFrom() + " || toChatUsername = " + toChatUsername);
            // 如果是当前会话的消息，刷新聊天页面
            if (username.equals(toChatUsername) || (message.getTo().equals(toChatUsername)) || (message.conversationId().equals(toChatUsername))) {
                list.refreshSelectLast();
                // 设置为已读
                conversation.markMessageAsRead(message.getMsgId());
            }
            EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    /**
     * Read, delivered, recalled and changed events all redraw the list once it is initialised, so
     * status marks update in place.
     */
    @Override
    public void onMessageRead(List<EMMessage> messages) {
        if (isMessageListInited) {
            list.refresh();
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        if (isMessageListInited) {
            list.refresh();
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        if (isMessageListInited) {
            list.refresh();
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        if (isMessageListInited) {
            list.refresh();
        }
    }

    /**
     * 显示视频小助手
     *
     * @param fromRequest 通过对方请求发送的
     * @param emMessage
     */
    private void showRequestVideoDialog(boolean fromRequest, EMMessage emMessage) {

        // These local arrays hide the icon and nickName fields inside this method and hold the
        // requester's values taken from the message.
        final String[] icon = new String[1];
        final String[] nickName = new String[1];

        View dialogView = View.inflate(getApplicationContext(), R.layout.dialog_requestvideo, null);
        final AnimDialogUtils dialog = new AnimDialogUtils(this);
        dialog.showDialog(dialogView, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        // The dialog can only be closed with its own buttons or close icon.
        dialog.setCanceledOnTouchOutside(false);
        final ImageViewRoundOval iv_dialog = (ImageViewRoundOval) dialogView.findViewById(R.id.iv_chat_icon);
        iv_dialog.setType(0);
        final TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_chat_title);
        final TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_chat_content);
        final ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_chat_close);
        final Button bt_ok = (Button) dialogView.findViewById(R.id.bt_chat_ok);
        final Button bt_cancle = (Button) dialogView.findViewById(R.id.bt_chat_cancle);
        // From a request, the requester's icon and nickname come from the message attributes and
        // the buttons turn into decline and send now. Otherwise toIcon and toName from getInfoTask
        // are shown, which are empty if that call has not succeeded.
        if (fromRequest && emMessage != null) {
            icon[0] = emMessage.getStringAttribute("icon", "");
            nickName[0] = emMessage.getStringAttribute("nickName", "");
            GlideHelper.displayImage(icon[0], iv_dialog, R.mipmap.ic_head_portrait);
            tv_title.setText(nickName[0]);
            // Highlights the words "视频简历" in red within the invitation text.
            tv_content.setText(UiUtils.setTextSpan("邀请你发送视频简历， 是否立即发送？", Color.parseColor("#E43437"), "视频简历"));
            bt_cancle.setText("拒绝");
            bt_ok.setText("立即发送");
        } else {
            GlideHelper.displayImage(toIcon, iv_dialog, R.mipmap.ic_head_portrait);
            tv_title.setText(toName);
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });


        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decline text is only sent in request mode, where the cancel button was
                // relabelled; like any text, it also calls updateData("false").
                if ("拒绝".equals(bt_cancle.getText().toString())) { // 对方请求发送简历
                    sendTextMessage("抱歉，我对这个职位不感兴趣！");
                }
                dialog.dissmiss();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转视频简历列表页
                selectVideo();
                dialog.dissmiss();
            }
        });
    }

    private void selectVideo() {
        startActivityForResult(new Intent(context, SelectVedioActivity.class), REQUEST_CODE_VIDEORESUME);
    }

    /**
     * 发送视频消息实体
     */
    public void sendExtendMessage(VideoDetailBean.Object2Bean.VideoArrBean videoBean) {
        // A text message whose VIDEORESUME flag, VIDEOURL, thumbnail, duration and video id let
        // onBubbleClick open it as a resume video. It carries the sender attributes too, but no
        // status callback, so the list is only refreshed once right after sending.
        EMMessage message = EMMessage.createTxtSendMessage("向您发送了视频简历", toChatUsername);
        message.setAttribute(SysConfig.VIDEORESUME, true);
        message.setAttribute(SysConfig.THUMBURL, videoBean.getVideoPage());
        message.setAttribute(SysConfig.VIDEOURL, videoBean.getVideoUrl());
        message.setAttribute(SysConfig.VIDEODURATION, videoBean.getVideoTime());
        message.setAttribute(SysConfig.VIDEOID, videoId);
        message.setAttribute("icon", icon);
        message.setAttribute("nickName", name);
        message.setAttribute("hxId", hxName);
        EMClient.getInstance().chatManager().sendMessage(message);
        list.refresh();
    }

    /**
     * Routes extend-menu taps to the camera, the gallery, the report screen or blacklisting.
     */
    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            switch (itemId) {
                case ITEM_TAKE_PICTURE:
                    selectPicFromCamera();
                    break;
                case ITEM_PICTURE:
                    selectPicFromLocal();
                    break;
                case ITEM_REPORT:
                    // 跳转举报页面
                    Intent intent = new Intent(context, ReportActivity.class);
                    // The report screen receives the video id and hx id and is told this is a chat
                    // report, not a video report.
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("hxId", hxId);
                    intent.putExtra("isReportVideo", false);
                    startActivity(intent);
                    break;
                case ITEM_BLACKLIST: // 黑名单
                    try {
                        // Blacklists the conversation's user and closes the screen; on failure the
                        // exception is printed and the chat stays open.
                        EMClient.getInstance().contactManager().addUserToBlackList(toChatUsername, false);
                        UiUtils.showToast("已将该用户加入黑名单");
                        finish();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    protected void selectPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // cameraFile is set only when external storage exists; without it the camera result handler
        // sends nothing.
        if (EaseCommonUtils.isSdcardExist()) {
            // From Android 7 on, file URIs cannot be passed to another app, so the file goes
            // through the app's FileProvider as a content URI; older versions write into a folder
            // on external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser() + System
                        .currentTimeMillis() + ".jpg");
                Uri uri = FileProvider.getUriForFile(context, "com.bellalor.recruitment.provider", cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                File photoDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
                if (!photoDir.exists()) {
                    photoDir.mkdir();
                }
                cameraFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            }
        }
        // The camera is started even without external storage; the image then has no output file
        // and nothing is sent.
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    protected void selectPicFromLocal() {
        // Opens the gallery for exactly one image without compression; the pick comes back under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(false)// 是否压缩 true or false

                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .rotateEnabled(false)// 裁剪是否可旋转图片 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * send image
     */
    protected void sendImageMessage(String imagePath) {
        // Image messages go through sendMessage, so they get the sender attributes and the status
        // callback like text.
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));

    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int duration) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, duration, toChatUsername));
    }


    /**
     * Only RESULT_OK results are handled; cancelled camera, gallery or video picks send nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA: //拍照
                    // Sends the captured file at the path set in selectPicFromCamera or restored
                    // in onCreate.
                    if (cameraFile != null) {
                        sendImageMessage(cameraFile.getAbsolutePath());
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST: // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is used, and it is sent only if the file exists.
                    File pickedFile = new File(selectList.get(0).getPath());
                    if (pickedFile.exists()) {
                        sendImageMessage(selectList.get(0).getPath());
                    }
                    break;
                case ITEM_PICTURE: // 相册
                    // Treats the first picked item as a video: reads its duration, writes a
                    // MICRO_KIND thumbnail as a quality-100 JPEG into the SDK image folder, and
                    // sends both; any failure is printed and nothing is sent.
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    String path = mediaList.get(0).getPath();
                    int duration = (int) VideoManageUtils.getVideoDuration(path);
                    File thumbFile = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try {
                        FileOutputStream fos = new FileOutputStream(thumbFile);
                        Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
                        thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(path, thumbFile.getAbsolutePath(), duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case REQUEST_CODE_VIDEORESUME: //视频简历
                    // The selected resume video arrives as the serializable "videoBean" extra, is
                    // sent as a video-resume message, and the state is reported with forbid set to
                    // "true".
                    VideoDetailBean.Object2Bean.VideoArrBean videoBean = (VideoDetailBean.Object2Bean.VideoArrBean) data.getSerializableExtra("videoBean");
                    sendExtendMessage(videoBean);
                    //更新简历状态
                    updateData("true");
                    break;
            }
        }
    }

    /**
     * Shared by every message sent through sendMessage; success, failure and each progress step
     * redraw the list, and errors are also logged with their code.
     */
    protected EMCallBack messageStatusCallback = new EMCallBack() {
        @Override
        public void onSuccess() {
            if (isMessageListInited) {
                list.refresh();
            }
        }

        @Override
        public void onError(int code, String error) {
            Log.i("EaseChatRowPresenter", "onError: " + code + ", error: " + error);
            if (isMessageListInited) {
                list.refresh();
            }
        }

        @Override
        public void onProgress(int progress, String status) {
            if (isMessageListInited) {
                list.refresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets EventBus deliver a sticky InfoMessageEvent posted before this
        // screen was created.
        EventBus.getDefault().register(this);
        // 拍照时界面被重建，取回相机图片的路径
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path so the capture result can be sent after recreation.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on return so messages that arrived while paused show up.
        if (isMessageListInited) {
            list.refresh();
        }
        // The activity push and listener registration here are undone in onPause, so this screen
        // only takes messages while it is in the foreground.
        EaseUI.getInstance().pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(this);
    }

    /**
     * Removes the sticky event first, so it is handled once. The request dialog is shown only when
     * the message's nickName attribute equals the nickname this chat was opened with.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InfoMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event != null) {
            EMMessage emMessage = event.getEmMessage();
            if (emMessage != null && emMessage.getStringAttribute("nickName", "nickName").equals(getIntent().getStringExtra("nickName"))) {
                showRequestVideoDialog(true, emMessage);
            }
        }
    }
}
