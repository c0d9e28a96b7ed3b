/*
 * Position category response: a result flag, a message and a list of top-level categories, each
 * with its own child positions. Both levels use name and id string pairs. childArr is null rather
 * than empty if nothing fills it.
 */
package com.bellalor.recruitment.domain;

import java.util.List;

/**
 * 描述:职位分类，一级分类下含子职位
 */
public class JobTypeBean {
    private boolean result;
    private String message;
    private List<Object1Bean> object1;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Object1Bean> getObject1() {
        return object1;
    }

    /**
     * Top-level category; its positionId names the category itself and is separate from its
     * children's ids.
     */
    public static class Object1Bean {
        private String positionName;
        private String positionId;
        private List<ChildArrBean> childArr;

        public String getPositionName() {
            return positionName;
        }

        public String getPositionId() {
            return positionId;
        }

        public List<ChildArrBean> getChildArr() {
            return childArr;
        }

        public static class ChildArrBean {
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
}
