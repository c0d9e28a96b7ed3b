package com.bellalor.recruitment.event;

/**
 * 企业信息已提交
 */
public class UpdateEntranceEvent {
}
