/*
 * Gson target for the Alipay order request; result is its only field.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:支付宝下单返回，result 为签名后的订单串
 */
public class AlipayBean {
    private String result;

    public String getResult() {
        return result;
    }
}
