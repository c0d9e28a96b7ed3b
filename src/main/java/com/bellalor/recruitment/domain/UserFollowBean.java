/*
 * Followed companies response: a result flag plus a list of entries, each holding a company id,
 * name and icon string. The list is null rather than empty when nothing fills it.
 */
package com.bellalor.recruitment.domain;

import java.util.List;

/**
 * 描述:求职者关注的企业列表
 */
public class UserFollowBean {
    private boolean result;
    private List<Object1Bean> object1;

    public boolean isResult() {
        return result;
    }

    public List<Object1Bean> getObject1() {
        return object1;
    }

    public static class Object1Bean {
        private String companyId;
        private String name;
        private String icon;

        public String getCompanyId() {
            return companyId;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
