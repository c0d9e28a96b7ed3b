/*
 * Gson target for the register and bind-phone replies. The success flag and message sit at the top
 * level, and object3 holds the login credentials produced by the call.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:注册、绑定手机号返回
 */
public class BindPhoneBean {
    private boolean result;
    private String message;
    private Object3Bean object3;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Object3Bean getObject3() {
        return object3;
    }

    /**
     * ticket is the login ticket for this account, and userName and password are the chat account
     * credentials, the two values that hx_login takes.
     */
    public static class Object3Bean {
        private String ticket;
        /*环信账号*/
        private String userName;
        private String password;

        public String getTicket() {
            return ticket;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }
}
