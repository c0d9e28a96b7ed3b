/*
 * Gson target for the company profile. object1 carries the display data, two counts, the audit
 * state with its reason, contact and location details, and two uploaded images.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:企业中心信息
 */
public class CompanyBean {
    private boolean result;
    private Object1Bean object1;

    public boolean isResult() {
        return result;
    }

    public Object1Bean getObject1() {
        return object1;
    }

    public static class Object1Bean {
        private String name;
        private String icon;
        /**
         * The count fields are strings, so they must be parsed before any arithmetic or
         * comparison.
         */
        private String talkNum;
        private String attentionNum;
        /*审核状态 "0000"审核中 "0101"通过 "0102"未通过，空为未提交*/
        private String auditFlag;
        /*未通过的原因*/
        private String reason;
        /**
         * Contact person and phone number, kept apart from the company's own name.
         */
        private String linkMan;
        private String linkPhone;
        private String address;
        /**
         * A separate field from address, filled independently by the server.
         */
        private String location;
        /*营业执照*/
        private String img1;
        /*招聘申请书*/
        private String img2;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getTalkNum() {
            return talkNum;
        }

        public String getAttentionNum() {
            return attentionNum;
        }

        public String getAuditFlag() {
            return auditFlag;
        }

        public String getReason() {
            return reason;
        }

        public String getLinkMan() {
            return linkMan;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getLocation() {
            return location;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }
    }
}
