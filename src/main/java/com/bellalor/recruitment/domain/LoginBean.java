/*
 * Login response with a result flag, a message and three holders. object1 and object2 each wrap
 * one ticket string in their own class, and object3 carries a username and password pair. Each
 * holder is null if nothing fills it.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:登录返回，object1 求职者 ticket，object2 企业 ticket，object3 环信账号
 */
public class LoginBean {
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
        private String ticket;

        public String getTicket() {
            return ticket;
        }
    }

    public static class Object2Bean {
        private String ticket;

        public String getTicket() {
            return ticket;
        }
    }

    /**
     * Username and password pair returned alongside the tickets.
     */
    public static class Object3Bean {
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
