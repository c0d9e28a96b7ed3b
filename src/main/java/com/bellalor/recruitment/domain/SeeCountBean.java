/*
 * Result flag paired with a count sent as a string in object1, which needs parsing before use as a
 * number.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:企业剩余免费查看简历次数（数字字符串）
 */
public class SeeCountBean {
    private boolean result;
    private String object1;

    public boolean isResult() {
        return result;
    }

    public String getObject1() {
        return object1;
    }
}
