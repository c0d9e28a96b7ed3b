/*
 * List of system messages, each with title, about, createTime and message strings. The response
 * has no result flag, so object1 is the only field to check, and it is null if nothing fills it.
 */
package com.bellalor.recruitment.domain;

import java.util.List;

/**
 * 描述:系统消息
 */
public class SystemMessageBean {
    private List<Object1Bean> object1;

    public List<Object1Bean> getObject1() {
        return object1;
    }

    public static class Object1Bean {
        private String title;
        private String about;
        private String createTime;
        private String message;

        public String getTitle() {
            return title;
        }

        public String getAbout() {
            return about;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMessage() {
            return message;
        }
    }
}
