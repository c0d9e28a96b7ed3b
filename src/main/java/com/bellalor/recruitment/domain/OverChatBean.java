package com.bellalor.recruitment.domain;

/**
 * 描述:简历沟通状态修改返回（内容未读取）
 */
public class OverChatBean {
}
