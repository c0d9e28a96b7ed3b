/*
 * Login response with a result flag, a message and three holders. One holds an openid, one a
 * phone, and one a ticket plus a username and password. An unset phone reads null and an unbound
 * one arrives empty, so both cases can reach callers.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:微信登录返回。object2 手机号为空表示还未绑定手机
 */
public class WxLoginBean {
    private boolean result;
    private String message;
    private Object1Bean object1;
    private Object2Bean object2;
    private Object3Bean object3;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Object1Bean getObject1() {
        return object1;
    }

    public Object2Bean getObject2() {
        return object2;
    }

    public Object3Bean getObject3() {
        return object3;
    }

    public static class Object1Bean {
        private String openid;

        public String getOpenid() {
            return openid;
        }
    }

    public static class Object2Bean {
        /**
         * Test with a check that treats null and empty alike, since an unset field reads null.
         */
        private String phone;

        public String getPhone() {
            return phone;
        }
    }

    /**
     * Ticket together with a username and password in one holder, whereas LoginBean spreads
     * tickets and the account across separate holders.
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
