/*
 * Video list response grouped by position: object1 lists positions, object2 lists per-position
 * video groups, and object3 describes the publisher. A group in object2 links to object1 through
 * its positionId string, and nothing in this class ties the two lists' order together.
 * VideoArrBean is the only Serializable type here, so a single video can be serialized while the
 * enclosing types cannot.
 */
package com.bellalor.recruitment.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:视频列表按职位分组。object1 职位，object2 各职位的视频，object3 视频发布者
 */
public class VideoDetailBean {
    private boolean result;
    private String message;
    private List<Object1Bean> object1;
    /**
     * Video groups, one per position id; each group's videoArr is null if nothing fills it.
     */
    private List<Object2Bean> object2;
    /**
     * A single publisher record rather than a list, shared by every group in object2.
     */
    private Object3Bean object3;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Object1Bean> getObject1() {
        return object1;
    }

    public List<Object2Bean> getObject2() {
        return object2;
    }

    public Object3Bean getObject3() {
        return object3;
    }

    /**
     * Position name and id; the id is the key that a matching Object2Bean carries.
     */
    public static class Object1Bean {
        private String positionName;
        private String positionId;

        public String getPositionName() {
            return positionName;
        }

        public String getPositionId() {
            return positionId;
        }
    }

    /**
     * Videos for one position, keyed by positionId.
     */
    public static class Object2Bean {
        private String positionId;
        private List<VideoArrBean> videoArr;

        public String getPositionId() {
            return positionId;
        }

        public List<VideoArrBean> getVideoArr() {
            return videoArr;
        }

        /**
         * Every field is a String, which is itself serializable, so no member stops an instance
         * from being written out whole.
         */
        public static class VideoArrBean implements Serializable {
            private String videoId;
            private String positionName;
            private String city;
            private String area;
            private String experience;
            private String tag1;
            private String tag2;
            private String tag3;
            /**
             * Counts as strings; unlike IndexVideoInfoBean's VideoBean there are no setters here,
             * so a changed like count cannot be written back into this object.
             */
            private String likeNum;
            private String viewNum;
            private String shareNum;
            private String expectMoneyUp;
            private String expectMoneyDown;
            private String videoUrl;
            /*封面地址*/
            private String videoPage;
            /*时长（秒）*/
            private String videoTime;
            /*审核状态 "0000"审核中 "0101"通过 "0102"未通过*/
            private String auditStatus;

            public String getVideoId() {
                return videoId;
            }

            public String getPositionName() {
                return positionName;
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

            public String getViewNum() {
                return viewNum;
            }

            public String getShareNum() {
                return shareNum;
            }

            public String getExpectMoneyUp() {
                return expectMoneyUp;
            }

            public String getExpectMoneyDown() {
                return expectMoneyDown;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVideoPage() {
                return videoPage;
            }

            /**
             * Duration as seconds text; "75" parses to 75, which is 1 min 15 s, and no formatting
             * happens here.
             */
            public String getVideoTime() {
                return videoTime;
            }

            /**
             * Returns the raw status code; compare it with equals against the code strings, not
             * ==.
             */
            public String getAuditStatus() {
                return auditStatus;
            }
        }
    }

    /**
     * Publisher record; attentionFlag is its only mutable field, so it can be flipped in place
     * after a follow change.
     */
    public static class Object3Bean {
        private String latestVideoId;
        private boolean attentionFlag;
        private String icon;
        private String name;
        /*环信账号*/
        private String hxUserName;

        public String getLatestVideoId() {
            return latestVideoId;
        }

        public boolean isAttentionFlag() {
            return attentionFlag;
        }

        /**
         * Changes the flag on this instance only; other objects for the same publisher, such as
         * IndexVideoInfoBean entries, keep their own values.
         */
        public void setAttentionFlag(boolean attentionFlag) {
            this.attentionFlag = attentionFlag;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getHxUserName() {
            return hxUserName;
        }
    }
}
