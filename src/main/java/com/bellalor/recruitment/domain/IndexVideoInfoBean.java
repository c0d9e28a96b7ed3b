/*
 * Holds the home video feed response: a result flag and three payloads, namely the feed entries,
 * the signed-in account and that account's expected positions. Each feed entry pairs a VideoBean
 * with a job-seeker holder and a company holder, and both holders are declared on every entry.
 * Almost every field has a getter only. The exceptions are the attention flag and like count on
 * VideoBean, which can be changed in memory after the object is filled.
 */
package com.bellalor.recruitment.domain;

import java.util.List;

/**
 * 描述:首页视频列表。object1 视频列表，object2 当前登录者信息，object3 当前登录者的期望职位
 */
public class IndexVideoInfoBean {
    /**
     * Primitive boolean, so it reads false if nothing sets it.
     */
    private boolean result;
    /**
     * Feed entries in the order received; null rather than an empty list if nothing fills it.
     */
    private List<Object1Bean> object1;
    /**
     * Signed-in account, split into a user part and a company part.
     */
    private Object2Bean object2;
    /**
     * Expected positions of the signed-in account as name and id pairs; null if nothing fills it.
     */
    private List<Object3Bean> object3;

    public boolean isResult() {
        return result;
    }

    public List<Object1Bean> getObject1() {
        return object1;
    }

    public Object2Bean getObject2() {
        return object2;
    }

    public List<Object3Bean> getObject3() {
        return object3;
    }

    public static class Object1Bean {
        /**
         * Per-video data for this entry; it holds the only setters in this file.
         */
        private VideoBean vo;
        /*发布视频的求职者*/
        private UserBeanBeanX userBean;
        /*发布视频的企业*/
        private CompanyBeanX company;

        public VideoBean getVo() {
            return vo;
        }

        public UserBeanBeanX getUserBean() {
            return userBean;
        }

        public CompanyBeanX getCompany() {
            return company;
        }

        /**
         * Counts, salary bounds and ids are all strings, so "12" must be parsed to a number before
         * any arithmetic or comparison.
         */
        public static class VideoBean {
            private String videoId;
            /**
             * Mutable through setAttentionFlag, so the follow state can be flipped in place
             * without building a new entry.
             */
            private boolean attentionFlag;
            /**
             * Unlike likeNum, this flag has no setter, so it keeps the value it was filled with.
             */
            private boolean likeFlag;
            private String positionId;
            private String city;
            private String area;
            private String experience;
            private String education;
            /**
             * Up to three tags held as separate fields rather than a list; any of them may be
             * null.
             */
            private String tag1;
            private String tag2;
            private String tag3;
            /**
             * Like count as text; setLikeNum replaces it whole, so adding one means parsing "12",
             * adding and writing back "13".
             */
            private String likeNum;
            private String viewNum;
            private String shareNum;
            private String videoUrl;
            /*封面地址*/
            private String videoPage;
            private String expectMoneyUp;
            private String expectMoneyDown;

            public String getVideoId() {
                return videoId;
            }

            public boolean isAttentionFlag() {
                return attentionFlag;
            }

            /**
             * Changes this instance only; every list item holding this same VideoBean sees the new
             * value.
             */
            public void setAttentionFlag(boolean attentionFlag) {
                this.attentionFlag = attentionFlag;
            }

            public boolean isLikeFlag() {
                return likeFlag;
            }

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

            public String getTag1() {
                return tag1;
            }

            public String getTag2() {
                return tag2;
            }

            public String getTag3() {
                return tag3;
            }

            public String getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(String likeNum) {
                this.likeNum = likeNum;
            }

            public String getViewNum() {
                return viewNum;
            }

            public String getShareNum() {
                return shareNum;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVideoPage() {
                return videoPage;
            }

            public String getExpectMoneyUp() {
                return expectMoneyUp;
            }

            public String getExpectMoneyDown() {
                return expectMoneyDown;
            }
        }

        /**
         * Avatar, name and userId of the entry's job-seeker holder; same shape as the company
         * holder but keyed by userId.
         */
        public static class UserBeanBeanX {
            private String icon;
            private String realName;
            private String userId;

            public String getIcon() {
                return icon;
            }

            public String getRealName() {
                return realName;
            }

            public String getUserId() {
                return userId;
            }
        }

        /**
         * Avatar, name and companyId of the entry's company holder.
         */
        public static class CompanyBeanX {
            private String icon;
            private String name;
            private String companyId;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getCompanyId() {
                return companyId;
            }
        }
    }

    /**
     * Signed-in account; its nested types are separate from the feed entries' holders even where
     * field names match.
     */
    public static class Object2Bean {
        private UserBeanBean userBean;
        private CompanyBean company;

        public UserBeanBean getUserBean() {
            return userBean;
        }

        public CompanyBean getCompany() {
            return company;
        }

        /**
         * Account user fields; unlike UserBeanBeanX it carries an id card instead of an icon.
         */
        public static class UserBeanBean {
            private String idCard;
            private String realName;
            private String userId;

            public String getIdCard() {
                return idCard;
            }

            public String getRealName() {
                return realName;
            }

            public String getUserId() {
                return userId;
            }
        }

        /**
         * auditFlag and reason are plain strings, and this class does not check their values.
         */
        public static class CompanyBean {
            private String auditFlag;
            private String reason;
            private String companyId;

            public String getAuditFlag() {
                return auditFlag;
            }

            public String getReason() {
                return reason;
            }

            public String getCompanyId() {
                return companyId;
            }
        }
    }

    /**
     * One expected position as a name and id pair, the same pair Item holds for positions.
     */
    public static class Object3Bean {
        private String positionName;
        private String positionId;

        public String getPositionName() {
            return positionName;
        }

        public String getPositionId() {
            return positionId;
        }
    }
}
