/*
 * Wires an input row's text field, send button and more button to an extend-menu grid and to one
 * ChatInputMenuListener. Sending reads and clears the field, then passes the text on. Every change
 * to the field, including that clear, is reported through onTyping. The more button toggles the
 * grid and hides the keyboard when it opens it, while tapping the field closes the grid.
 */
package com.bellalor.recruitment.widget.EaseUI;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.widget.EaseUI.domain.EaseEmojicon;

import java.util.List;

/**
 * 聊天输入栏：输入框和发送按钮（回调 onSendMessage），“+”打开/收起扩展菜单。
 * 扩展菜单项要在 init 之前用 registerExtendMenuItem 注册。
 */
public class EaseChatInputMenu extends LinearLayout {

    private EditText editText;
    private Button bt_more;
    private Button bt_send;
    private EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_chat_input_menu, this);
        editText = (EditText) findViewById(R.id.ease_input_edit);
        bt_more = (Button) findViewById(R.id.ease_input_more);
        bt_send = (Button) findViewById(R.id.ease_input_send);
        // The cast assumes the layout's view with this id is an EaseChatExtendMenu;
        // registerExtendMenuItem and init both go through this reference.
        extendMenu = (EaseChatExtendMenu) findViewById(R.id.ease_input_extend_menu);

        bt_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is what gets sent; trim only decides emptiness, so "  hi " is
                // sent with its spaces and "   " is dropped.
                String content = editText.getText().toString();
                // 空白内容不发送
                if (TextUtils.isEmpty(content.trim())) {
                    return;
                }
                // Clearing first fires onTextChanged, so the listener gets onTyping with the field
                // already empty before onSendMessage arrives.
                editText.setText("");
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }
        });
        bt_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid's visibility is the toggle's only state, so hiding the grid from
                // elsewhere keeps this button in step.
                if (extendMenu.getVisibility() == VISIBLE) {
                    hideExtendMenuContainer();
                } else {
                    // Hiding the keyboard before showing the grid keeps the two from being open at
                    // once.
                    hideKeyboard();
                    extendMenu.setVisibility(VISIBLE);
                }
            }
        });
        // 点输入框时收起扩展菜单
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideExtendMenuContainer();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for programmatic changes too, such as the clear after sending.
                if (listener != null) {
                    listener.onTyping(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 显示已注册的扩展菜单项。没有表情面板，emojiconList 不用（调用方传 null）。
     */
    public void init(List<EaseEmojicon> emojiconList) {
        // Attaches the grid adapter over the items registered so far.
        extendMenu.init();
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /**
     * 收起扩展菜单
     */
    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token; flag 0 hides the keyboard however it was shown.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public interface ChatInputMenuListener {
        /**
         * 点发送时回调，content 是输入框的文字
         */
        void onSendMessage(String content);

        /**
         * 输入框文字变化时回调
         */
        void onTyping(CharSequence s, int start, int before, int count);

        /**
         * 大表情点击（没有表情面板，不会回调）
         */
        void onBigExpressionClicked(EaseEmojicon emojicon);

        /**
         * 按住说话（没有语音按钮，不会回调）
         */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }
}
