/*
 * Upload token response: the token is the object1 string, next to the result flag and message.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:七牛上传 token
 */
public class UploadTokenBean {
    private boolean result;
    private String message;
    private String object1;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getObject1() {
        return object1;
    }
}
