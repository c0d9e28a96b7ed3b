/*
 * Gson target for a company's followed job seekers. object1 lists the position categories and
 * object2 the seekers, each with the ids of the positions they want.
 */
package com.bellalor.recruitment.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:企业关注的求职者列表，object1 为职位分类（"0" 为全部），object2 为求职者
 */
public class CompanyFollowBean {
    private boolean result;
    private List<Object1Bean> object1;
    private List<Object2Bean> object2;

    public boolean isResult() {
        return result;
    }

    public List<Object1Bean> getObject1() {
        return object1;
    }

    public List<Object2Bean> getObject2() {
        return object2;
    }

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
     * Serializable, so a single seeker can be placed in an Intent or a Bundle.
     */
    public static class Object2Bean implements Serializable {
        private String userId;
        private String realName;
        private String icon;
        /*求职者的期望职位id*/
        private List<String> positionTypeArr;

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Position ids that can be compared with Object1Bean.positionId to see which categories a
         * seeker belongs to.
         */
        public List<String> getPositionTypeArr() {
            return positionTypeArr;
        }
    }
}
