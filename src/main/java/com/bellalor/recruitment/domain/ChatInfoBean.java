/*
 * Gson target for the header shown on the chat screen. A success flag sits next to three nested
 * sections: the video's job details, the job seeker's identity and the company's identity. Every
 * field is a String, so numbers such as salary bounds arrive as text.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:聊天页顶部的简历/职位信息
 */
public class ChatInfoBean {
    private boolean result;
    /*视频信息*/
    private Object1Bean object1;
    /*求职者*/
    private Object2Bean object2;
    /*企业*/
    private Object3Bean object3;

    public boolean isResult() {
        return result;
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

    /**
     * Job details of the video: where the job is (city and area), the experience and education
     * required, and the salary range. The range comes as separate upper and lower bounds held as
     * strings, so they must be parsed before any comparison.
     */
    public static class Object1Bean {
        private String positionId;
        private String city;
        private String area;
        private String experience;
        private String education;
        private String expectMoneyUp;
        private String expectMoneyDown;

        public String getPositionId() {
            return positionId;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getExperience() {
            return experience;
        }

        public String getEducation() {
            return education;
        }

        public String getExpectMoneyUp() {
            return expectMoneyUp;
        }

        public String getExpectMoneyDown() {
            return expectMoneyDown;
        }
    }

    /**
     * The job seeker's id, real name and icon, enough to label the seeker's side of the chat.
     */
    public static class Object2Bean {
        private String userId;
        private String realName;
        private String icon;

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * The company's id, name and icon, the company-side counterpart of Object2Bean.
     */
    public static class Object3Bean {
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
