package com.bellalor.recruitment.widget.EaseUI.domain;

/**
 * 表情。聊天界面没有表情面板，这个类只作为 ChatInputMenuListener.onBigExpressionClicked 的参数类型。
 */
public class EaseEmojicon {
}
