/*
 * Gson fills the fields by name. object2 is declared as Object, so Gson stores whatever JSON type
 * arrives there and callers cast it to what they expect.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:通用返回结果 {result, message, object2}
 */
public class ApiEntity {
    private boolean result;
    private String message;
    /*发送短信时为会话 Cookie*/
    private Object object2;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Object getObject2() {
        return object2;
    }
}
