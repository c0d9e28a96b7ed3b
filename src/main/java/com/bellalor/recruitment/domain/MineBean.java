/*
 * Job seeker profile response: a result flag, a message and one object1. That object combines an
 * account record (user), an activity and expectations record (aUser), and comma-separated strings
 * for positions and tags. Name and id lists travel as parallel strings, so "a,b" splits into two
 * entries. Every value, counts and dates included, is a string, and no setters exist.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:求职者个人中心 / 简历信息
 */
public class MineBean {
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
        private UserBean user;
        private AUserBean aUser;
        /*当前职位（名称，逗号分隔）*/
        private String positionTypeName;
        /*当前职位id*/
        private String positionType;
        /*期望职位（名称/ id，逗号分隔）*/
        private String positionNameArr;
        /**
         * Comma-separated ids running alongside positionNameArr; after splitting both on commas,
         * entry i of one matches entry i of the other, e.g. "Java,PHP" with "3,7".
         */
        private String positionIdArr;
        /*技能标签（名称/ id，逗号分隔）*/
        private String tachTagNameArr;
        /**
         * Tag ids paired index by index with tachTagNameArr after both are split on commas.
         */
        private String tachTagIdArr;

        public UserBean getUser() {
            return user;
        }

        public AUserBean getAUser() {
            return aUser;
        }

        public String getPositionTypeName() {
            return positionTypeName;
        }

        public String getPositionType() {
            return positionType;
        }

        public String getPositionNameArr() {
            return positionNameArr;
        }

        public String getPositionIdArr() {
            return positionIdArr;
        }

        public String getTachTagNameArr() {
            return tachTagNameArr;
        }

        public String getTachTagIdArr() {
            return tachTagIdArr;
        }

        /**
         * Account record; status fields hold code strings rather than booleans, so compare them
         * with equals, not ==.
         */
        public static class UserBean {
            /*"0101"在职 "0102"离职*/
            private String jobStatus;
            /*"0102"为关闭*/
            private String homePageFlag;
            private String pushFlag;
            private String realName;
            private String icon;
            private String idCard;
            private String school;
            private String education;
            private String profession;
            /*"yyyy-MM-dd HH:mm:ss"*/
            private String schoolStartTime;
            /**
             * Same format as schoolStartTime; with that fixed-width pattern, string order matches
             * time order, but parsing is still needed for durations.
             */
            private String schoolEndTime;
            private String phone;

            public String getJobStatus() {
                return jobStatus;
            }

            public String getHomePageFlag() {
                return homePageFlag;
            }

            public String getPushFlag() {
                return pushFlag;
            }

            public String getRealName() {
                return realName;
            }

            public String getIcon() {
                return icon;
            }

            public String getIdCard() {
                return idCard;
            }

            public String getSchool() {
                return school;
            }

            public String getEducation() {
                return education;
            }

            public String getProfession() {
                return profession;
            }

            public String getSchoolStartTime() {
                return schoolStartTime;
            }

            public String getSchoolEndTime() {
                return schoolEndTime;
            }

            public String getPhone() {
                return phone;
            }
        }

        /**
         * Activity counts and job expectations; counts such as sendNum are strings and need
         * parsing before arithmetic.
         */
        public static class AUserBean {
            private String sendNum;
            private String talkNum;
            private String comAttention;
            private String lastCompany;
            /*"yyyy-MM-dd HH:mm:ss"*/
            private String lastCompanyStart;
            /**
             * Same text format as lastCompanyStart.
             */
            private String lastCompanyEnd;
            private String credential;
            private String expectCity;
            private String expectArea;
            /**
             * Salary bounds as strings, the same pair the video beans carry.
             */
            private String expectMoneyUp;
            private String expectMoneyDown;

            public String getSendNum() {
                return sendNum;
            }

            public String getTalkNum() {
                return talkNum;
            }

            public String getComAttention() {
                return comAttention;
            }

            public String getLastCompany() {
                return lastCompany;
            }

            public String getLastCompanyStart() {
                return lastCompanyStart;
            }

            public String getLastCompanyEnd() {
                return lastCompanyEnd;
            }

            public String getCredential() {
                return credential;
            }

            public String getExpectCity() {
                return expectCity;
            }

            public String getExpectArea() {
                return expectArea;
            }

            public String getExpectMoneyUp() {
                return expectMoneyUp;
            }

            public String getExpectMoneyDown() {
                return expectMoneyDown;
            }
        }
    }
}
