/*
 * Phone lookup response with two holders, one carrying a userId and the other a companyId. There
 * is no result flag or message, only the two holders, each null if nothing fills it.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:按手机号查询用户，object1 求职者，object2 企业
 */
public class UserInfoBean {
    private Object1Bean object1;
    private Object2Bean object2;

    public Object1Bean getObject1() {
        return object1;
    }

    public Object2Bean getObject2() {
        return object2;
    }

    public static class Object1Bean {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }

    public static class Object2Bean {
        private String companyId;

        public String getCompanyId() {
            return companyId;
        }
    }
}
