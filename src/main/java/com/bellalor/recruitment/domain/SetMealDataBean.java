/*
 * Recharge package list; each entry holds an id, a price and a view count, all as strings, so a
 * price such as "99.00" must be parsed before any sums.
 */
package com.bellalor.recruitment.domain;

import java.util.List;

/**
 * 描述:充值套餐
 */
public class SetMealDataBean {
    private List<Object1Bean> object1;

    public List<Object1Bean> getObject1() {
        return object1;
    }

    public static class Object1Bean {
        private String id;
        /*价格（元）*/
        private String purchasePrice;
        /*查看次数*/
        private String totalnum;

        public String getId() {
            return id;
        }

        public String getPurchasePrice() {
            return purchasePrice;
        }

        public String getTotalnum() {
            return totalnum;
        }
    }
}
