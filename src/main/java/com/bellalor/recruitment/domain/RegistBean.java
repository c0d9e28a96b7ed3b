/*
 * Password-setting response: a result flag, a message and an object1 holding a username and
 * password pair. It has the same shape as LoginBean's object3 but is a separate nested type, so
 * the two cannot be used in place of each other.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:设置密码返回，object1 为环信账号
 */
public class RegistBean {
    private boolean result;
    private String message;
    private Object1Bean object1;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Object1Bean getObject1() {
        return object1;
    }

    public static class Object1Bean {
        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
