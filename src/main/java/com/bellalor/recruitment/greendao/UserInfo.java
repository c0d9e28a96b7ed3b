/*
 * Plain mutable holder for one saved chat contact, mirroring the five USER_INFO columns one to
 * one. DaoHelper fills it field by field from a cursor and reads it back through toValues.
 */
package com.bellalor.recruitment.greendao;

/**
 * 聊天对象的本地信息（环信 id、昵称、头像、用户 id、公司 id），由 DaoHelper 存取。
 */
public class UserInfo {
    private String hxId;
    private String name;
    private String iconUrl;
    private String userId;
    private String companyId;

    /**
     * No-argument constructor used by DaoHelper, which then sets each field through its setter.
     */
    public UserInfo() {
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
